/*
 * Back button handler that finishes GrowthTypeActivity.
 */
package com.calberio.portal.community.growth;

import android.view.View;

class TypeBackClickListener implements View.OnClickListener {
    final GrowthTypeActivity activity;

    TypeBackClickListener(GrowthTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
