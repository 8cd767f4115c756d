/*
 * On click, hands the array given at construction to the sponsor activity's onTagsConfirmed.
 */
package com.calberio.portal.community;

import android.view.View;

import org.json.JSONArray;

class SponsorTagClickListener implements View.OnClickListener {
    final SponsorDetailActivity activity;
    final JSONArray array;
    SponsorTagClickListener(SponsorDetailActivity activity, JSONArray array) {
        this.activity = activity;
        this.array = array;
    }

    @Override
    public void onClick(View view) {
        activity.onTagsConfirmed(this.array);
    }
}
