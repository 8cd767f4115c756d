/*
 * Opens the player screen for one gallery video. The adapter's context starts SuperPlayerActivity
 * with the video's JSON, as text, in the "data" extra and "isBackOpenWindows" set to false.
 */
package com.calberio.portal.vod;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

/**
 * Plays the tapped video of the gallery page.
 */
class VideoItemClickListener implements View.OnClickListener {
    final VodVideoGalleryFragment.VideoGalleryAdapter adapter;
    final JSONObject video;

    VideoItemClickListener(VodVideoGalleryFragment.VideoGalleryAdapter adapter, JSONObject video) {
        this.adapter = adapter;
        this.video = video;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, SuperPlayerActivity.class);
        // The object goes in as a string, so the player gets its contents as they were at the
        // moment of the tap.
        intent.putExtra("data", video.toString());
        intent.putExtra("isBackOpenWindows", false);
        adapter.context.startActivity(intent);
    }
}
