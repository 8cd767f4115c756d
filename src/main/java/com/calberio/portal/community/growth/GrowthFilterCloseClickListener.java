/*
 * Finishes the growth filter activity when the bound view is clicked.
 */
package com.calberio.portal.community.growth;

import android.view.View;

class GrowthFilterCloseClickListener implements View.OnClickListener {

    private final GrowthFilterActivity activity;

    GrowthFilterCloseClickListener(GrowthFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
