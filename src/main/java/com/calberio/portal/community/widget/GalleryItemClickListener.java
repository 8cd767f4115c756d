package com.calberio.portal.community.widget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calberio.portal.community.ActivityClassDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Opens the detail screen for a tapped gallery entry.
 */
class GalleryItemClickListener implements AdapterView.OnItemClickListener {

    final CommunityHorizonView owner;
    final JSONArray items;

    GalleryItemClickListener(CommunityHorizonView communityHorizonView, JSONArray list) {
        owner = communityHorizonView;
        items = list;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // position indexes the same array the gallery adapter shows. The detail screen gets the id,
        // the whole entry and its type.
        JSONObject obj = items.optJSONObject(position);

        Intent curriculumDetailIntent = ActivityClassDetailActivity.createIntent(owner.context,
                obj.optString("id"), obj, obj.optInt("type"));

            owner.context.startActivity(curriculumDetailIntent);

    }
}
