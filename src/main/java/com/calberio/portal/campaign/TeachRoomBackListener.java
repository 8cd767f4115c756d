/*
 * Click handler that closes TeachRoomActivity by calling finish on it.
 */
package com.calberio.portal.campaign;

import android.view.View;

class TeachRoomBackListener implements View.OnClickListener {
    final TeachRoomActivity activity;
    TeachRoomBackListener(TeachRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
