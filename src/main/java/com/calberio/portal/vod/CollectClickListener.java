/*
 * Toggles the video's collect state. The click flips hasCollectVideo in the shared videoInfo JSON,
 * refreshes the bookmark UI from that flag, then sends the collect request with the activity as
 * the result callback.
 */
package com.calberio.portal.vod;

import android.view.View;

import com.model.ApiClient;

import org.json.JSONException;

class CollectClickListener implements View.OnClickListener {
    final SuperPlayerActivity activity;

    CollectClickListener(SuperPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // toggle the collect flag between 1 and 2
            activity.videoInfo.put("hasCollectVideo", activity.videoInfo.optInt("hasCollectVideo") == 1 ? 2 : 1);
            // The UI follows the locally flipped flag before the request is sent. A missing key
            // reads as 0 and becomes 1, 1 becomes 2, and 2 becomes 1.
            activity.updateBookmarkState();
            ApiClient.getInstance(activity).executeTask(ApiClient.getVideoCollectParams(activity.videoId),activity
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
