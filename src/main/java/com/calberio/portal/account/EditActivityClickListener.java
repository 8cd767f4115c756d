/*
 * Passes every click on its view straight to the activity's edit-permission check.
 */
package com.calberio.portal.account;

import android.view.View;

class EditActivityClickListener implements View.OnClickListener {

    final EditActivityActivity activity;

    EditActivityClickListener(EditActivityActivity a) {
        activity = a;
    }


    @Override
    public void onClick(View view) {
        activity.checkEditPermission();
    }


}
