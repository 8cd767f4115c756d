/*
 * Row click handler for the video list. In check mode it toggles the row's isCheck flag, refusing
 * a new check once the count of checked rows reaches the intent's "max" extra, then redraws the
 * list. Outside check mode it opens the player with the row's JSON as a string.
 */
package com.calberio.portal.vod;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.R;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.utils.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class VideoItemClickListener2 implements View.OnClickListener {
     final VodVideoListActivity.VideoAdapter adapter;
     final JSONObject videoObject;

    VideoItemClickListener2(VodVideoListActivity.VideoAdapter videoAdapter, JSONObject videoObject) {
        this.adapter = videoAdapter;
        this.videoObject = videoObject;
    }

    @Override
    public void onClick(View v) {
        if (adapter.activity.isCheckMode) {
            try {
                // Unchecking is always allowed; only adding a check is limited.
                if (videoObject.optBoolean("isCheck")) {
                    videoObject.put("isCheck", false);
                } else {
                    // Counts checks across the whole videoList, not just the visible rows.
                    // Example: with max 3 and 3 already checked, this row stays unchecked and the
                    // toast shows; with 2 checked, it becomes the third.
                    int checkCount = 0;
                    for (int j = 0; j < adapter.activity.videoList.length(); j++) {
                        if (adapter.activity.videoList.optJSONObject(j).optBoolean("isCheck")) {
                            checkCount++;
                        }
                    }
                    // A missing "max" extra defaults to 0, so no row can be checked at all.
                    if (checkCount < adapter.activity.getIntent().getIntExtra("max", 0)) {
                        videoObject.put("isCheck", true);
                    } else {
                        DialogUtils.showToast(adapter.activity.getString(R.string.photoalbum_most_video, "" + PhotoAlbumState.maxCount));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The redraw runs in every check-mode case, so row backgrounds always follow the
            // current isCheck flags.
            adapter.notifyDataSetChanged();
        } else {
            Intent intent = new Intent(adapter.activity, SuperPlayerActivity.class);
            intent.putExtra("data", videoObject.toString());
            intent.putExtra("isBackOpenWindows", false);
            adapter.activity.startActivity(intent);
        }
    }
}
