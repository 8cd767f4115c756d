/*
 * Back button handler that finishes GrowthMoreWebActivity and so returns to the previous screen.
 */
package com.calberio.portal.community.growth;

import android.view.View;

class MoreWebBackClickListener implements View.OnClickListener {
    final GrowthMoreWebActivity activity;

    MoreWebBackClickListener(GrowthMoreWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
