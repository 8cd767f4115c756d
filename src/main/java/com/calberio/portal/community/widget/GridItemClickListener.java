/*
 * Listens for item taps on CommunityGridView. It reads the owner's mode and sponsorId at tap time.
 */
package com.calberio.portal.community.widget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.community.ActivityClassDetailActivity;

import org.json.JSONArray;

/**
 * Opens the detail screen for a tapped grid entry. The tapped position indexes the same array the
 * adapter shows.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {

    final JSONArray items;
    final CommunityGridView owner;

    GridItemClickListener(CommunityGridView communityGridView, JSONArray list) {
        owner = communityGridView;
        this.items = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Only the two sponsor modes, 3 and 4, record an event, and they do so before the detail
        // screen opens. The event carries the sponsor id and the tapped entry's "id". In these
        // modes the context must be a BaseActivity for the cast to succeed.
        if(owner.mode  == CommunityGridView.MODE_SPONSOR_ACTIVITY || owner.mode  == CommunityGridView.MODE_SPONSOR_CLASS) {
            ((BaseActivity) owner.context).trackEvent(CalberioApp.defaultTabKey, owner.sponsorId, "sponsor_content_view_id", items.optJSONObject(position).optString("id"));
        }
        // The detail screen gets the entry's "id", the entry itself and its "type". The type
        // becomes 0 when missing.
        Intent curriculumDetailIntent = ActivityClassDetailActivity.createIntent(owner.context,
                items.optJSONObject(position).optString("id"), items.optJSONObject(position), items.optJSONObject(position).optInt("type"));

        owner.context.startActivity(curriculumDetailIntent);

    }

}
