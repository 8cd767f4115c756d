package com.utils.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Feeds the list's touches to the FullListView's tool bar auto scroll, when it is on. The touch
 * is never consumed.
 */
class ListTouchListener implements View.OnTouchListener {
    final FullListView owner;

    ListTouchListener(FullListView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (owner.autoScroll) {
            owner.handleTouch(v, event);
        }
        return false;
    }
}
