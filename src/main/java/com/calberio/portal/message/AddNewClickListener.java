/*
 * Click handler that opens the owning activity's picture dialog each time its view is tapped.
 */
package com.calberio.portal.message;

import android.view.View;

class AddNewClickListener implements android.view.View.OnClickListener {

    final AddNewActivity activity;

    AddNewClickListener(AddNewActivity addnewactivity) {
        activity = addnewactivity;
    }

    @Override
    public void onClick(View v) {
        activity.showPictureDialog();
    }

}
