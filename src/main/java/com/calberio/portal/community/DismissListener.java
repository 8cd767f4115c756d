/*
 * Click handler that dismisses the activity's classPopupWindow.
 */
package com.calberio.portal.community;

import android.view.View;

class DismissListener implements View.OnClickListener {

    final ActivityListActivity activity;
    DismissListener(ActivityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.classPopupWindow.dismiss();
    }
}
