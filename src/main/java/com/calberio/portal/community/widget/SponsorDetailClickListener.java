/*
 * Opens the sponsor detail screen for the sponsor whose JSON SponsorPagerAdapter stored as the
 * clicked view's tag, passing its id as the extra id.
 */
package com.calberio.portal.community.widget;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.community.SponsorDetailActivity;

import org.json.JSONObject;

class SponsorDetailClickListener implements View.OnClickListener {
    final SponsorView sponsorView;

    SponsorDetailClickListener(SponsorView sponsorView) {
        this.sponsorView = sponsorView;
    }

    @Override
    public void onClick(View v) {
        // Unlike content entries, sponsor records carry their key as id, not data_id.
        final JSONObject jsonObject = (JSONObject) v.getTag();

        Intent intent = new Intent(sponsorView.context, SponsorDetailActivity.class);
        intent.putExtra("id", jsonObject.optString("id"));
        sponsorView.context.startActivity(intent);
    }
}
