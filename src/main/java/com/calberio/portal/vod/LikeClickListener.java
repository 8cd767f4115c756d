/*
 * Toggles the like state of the current video in the local JSON, refreshes the like display, then
 * notifies the server through the API client.
 */
package com.calberio.portal.vod;

import android.view.View;

import com.model.ApiClient;

import org.json.JSONException;

class LikeClickListener implements View.OnClickListener {
    final SuperPlayerActivity activity;

    LikeClickListener(SuperPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            boolean isIncrease = false;
            int likeCount = this.activity.videoInfo.optInt("likeVideoCount");
            int hasLiked = this.activity.videoInfo.optInt("hasLikeVideo");
            // A stored flag of 1 means liked: count 5 becomes 4 and the flag becomes 2, while
            // count 0 stays 0. Any other flag, including 0 or a missing one, means unliked: 5
            // becomes 6 and the flag becomes 1.
            if (hasLiked == 1) {
                if (likeCount > 0) {
                    likeCount--;
                }
            } else {
                likeCount++;
                isIncrease = true;
            }
            this.activity.videoInfo.put("hasLikeVideo", isIncrease ? 1 : 2);
            this.activity.videoInfo.put("likeVideoCount", likeCount);
            this.activity.updateLikeState();
            ApiClient.getInstance(this.activity).notifyTask(ApiClient.videoLikeParams(this.activity.videoId), this.activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
