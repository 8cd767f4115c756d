package com.utils.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Reports MODE_SIX to a FullExpandableListView's Listener when a finger lands on the list. The
 * touch is never consumed.
 */
class ExpandableTouchListener implements View.OnTouchListener {
    final FullExpandableListView owner;

    ExpandableTouchListener(FullExpandableListView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && owner.listener != null) {
            owner.listener.onPageChanged(FullExpandableListView.MODE_SIX);
        }
        return false;
    }
}
