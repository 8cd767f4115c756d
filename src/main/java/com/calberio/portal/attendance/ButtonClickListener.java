/*
 * Forwards every click on the views it is set on to showPictureDialog, ignoring which view was
 * clicked.
 */
package com.calberio.portal.attendance;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    final StudentProfileActivity activity;

    ButtonClickListener(StudentProfileActivity studentProfileActivity) {
        this.activity = studentProfileActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showPictureDialog();
    }
}
