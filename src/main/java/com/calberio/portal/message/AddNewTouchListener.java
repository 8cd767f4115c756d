/*
 * Touch listener that closes AddNewActivity's mood panel on every touch and returns false, so the
 * touched view still handles the event as usual.
 */
package com.calberio.portal.message;

import android.view.MotionEvent;
import android.view.View;

class AddNewTouchListener implements View.OnTouchListener {

    final AddNewActivity activity;

    AddNewTouchListener(AddNewActivity a) {
        activity = a;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideMoodPanel();

        return false;
    }
}
