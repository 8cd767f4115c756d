/*
 * Opens the student profile for one member row. The member's full JSON and its userid go into the
 * intent, which is built with the fragment's host activity as context and started by the fragment.
 */
package com.calberio.portal.campaign;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.attendance.StudentProfileActivity;

import org.json.JSONObject;

class CampaignMemberClickListener implements View.OnClickListener {
    final CampaignMemberListAdapter adapter;
    final JSONObject member;

    CampaignMemberClickListener(CampaignMemberListAdapter adapter, JSONObject member) {
        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        Intent intent = StudentProfileActivity.createIntent(adapter.fragment.hostActivity, member.toString(), member.optString("userid"), 0);
        adapter.fragment.startActivity(intent);
    }
}
