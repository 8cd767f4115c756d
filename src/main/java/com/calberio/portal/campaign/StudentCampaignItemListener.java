/*
 * Opens campaign detail for a student list row. The position is fixed at construction and indexes
 * the activity's campaignList. That entry is passed as a JSON string, and no activity_id extra is
 * added.
 */
package com.calberio.portal.campaign;

import android.content.Intent;
import android.view.View;

class StudentCampaignItemListener implements View.OnClickListener {
    final CampaignAdapter adapter;
    final int position;

    StudentCampaignItemListener(CampaignAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, CampaignDetailActivity.class);
        intent.putExtra("jsonObjectData", adapter.activity.campaignList.optJSONObject(position).toString());
        adapter.activity.context.startActivity(intent);
    }
}
