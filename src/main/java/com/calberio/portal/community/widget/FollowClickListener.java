/*
 * Handles a tap on an author's follow button. Visitors (user type 0) get the cell's login prompt.
 * For other users the row's "followed" flag is flipped, the cell's submitEvent is called with the
 * author id, and the gallery is redrawn.
 */
package com.calberio.portal.community.widget;

import android.view.View;

import com.model.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

class FollowClickListener implements View.OnClickListener {
    final AuthorGalleryAdapter adapter;
    final int position;
    final JSONObject item;

    FollowClickListener(AuthorGalleryAdapter adapter, int position, JSONObject item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        int type = ApiClient.getInstance(adapter.context).getUserType();
        try { if (type == 0) {
            adapter.owner.showLoginPrompt();
            return;
        }

        // A flag of "1" becomes "2"; "2", an empty string or any other value becomes "1".
        String nextSt = item.optString("followed").equalsIgnoreCase("1")?"2":"1";

            // The write goes through the adapter's own array at this position. put may throw
            // JSONException, which the catch below handles.
            adapter.authors.optJSONObject(position).put("followed", nextSt);
            adapter.owner.submitEvent(item.optString("id"));
            adapter.notifyDataSetChanged();
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
