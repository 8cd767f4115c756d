/*
 * Handles a tap on a sponsor class image: it records a tracking event with the page title and the
 * item's id, then opens the sponsor merchant list for that id.
 */
package com.calberio.portal.community.widget;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.R;
import com.calberio.portal.community.ActivityListActivity;

import org.json.JSONObject;

class MerchantClickListener implements View.OnClickListener {
    final SponsorClassAdapter adapter;
    final JSONObject item;

    MerchantClickListener(SponsorClassAdapter adapter, JSONObject jsonObject) {
        this.adapter = adapter;
        this.item = jsonObject;
    }

    /**
     * The detail view's context is cast to BaseActivity, so this listener only works inside such
     * an activity; any other context throws ClassCastException.
     */
    @Override
    public void onClick(View v) {
        ((BaseActivity)this.adapter.detailView.context).trackEvent(CalberioApp.defaultTabKey, this.adapter.pageTitle, "sponsor_content_view_id", this.item.optString("id"));
        Intent intent = ActivityListActivity.newSponsorIntent(this.adapter.detailView.context, this.adapter.detailView.context.getString(R.string.community_merchant),
                ActivityListActivity.CateType.SponsorMerchant, this.adapter.pageTitle, this.item.optString("id"));
        this.adapter.detailView.context.startActivity(intent);
    }
}
