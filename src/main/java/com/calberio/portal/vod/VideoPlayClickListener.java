/*
 * Cover-image click handler that opens the player even in check mode. It passes the row's JSON as
 * the "data" string extra with isBackOpenWindows set to false, which is the same intent the row
 * handler builds outside check mode.
 */
package com.calberio.portal.vod;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

class VideoPlayClickListener implements View.OnClickListener {
     final VodVideoListActivity.VideoAdapter adapter;
     final JSONObject videoObject;

    VideoPlayClickListener(VodVideoListActivity.VideoAdapter videoAdapter, JSONObject videoObject) {
        this.adapter = videoAdapter;
        this.videoObject = videoObject;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, SuperPlayerActivity.class);
        intent.putExtra("data", videoObject.toString());
        intent.putExtra("isBackOpenWindows", false);
        adapter.activity.startActivity(intent);
    }
}
