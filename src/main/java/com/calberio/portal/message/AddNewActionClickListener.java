/*
 * Forwards a click on a view to the add-new activity's notifyDiaryAdded method and keeps no state
 * of its own.
 */
package com.calberio.portal.message;

import android.view.View;

class AddNewActionClickListener implements View.OnClickListener {
    final AddNewActivity activity;

    AddNewActionClickListener(AddNewActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.notifyDiaryAdded();
    }
}
