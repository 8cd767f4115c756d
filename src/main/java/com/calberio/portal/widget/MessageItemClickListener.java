/*
 * Handles taps in a cell's media gallery. A URL that contains "?fileId" opens SuperPlayerActivity
 * with that file's entry from the item's video_info_json; any other URL opens PhotoViewer at the
 * tapped position over the whole URL array.
 */
package com.calberio.portal.widget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calberio.portal.photoview.PhotoViewer;
import com.calberio.portal.vod.SuperPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final CellWidget parent;
    final String[] urls;

    MessageItemClickListener(CellWidget parent, String[] urls) {
        this.parent = parent;
        this.urls = urls;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.urls[position].contains("?fileId")) {
            // The file id is everything after the first '='; for example, "v.mp4?fileId=abc" gives
            // "abc".
            String fileId = this.urls[position].substring(this.urls[position].indexOf("=") + 1, this.urls[position].length());

            try {
                // If video_info_json does not parse, the error is printed and nothing opens.
                JSONObject videoInfo = new JSONObject(this.parent.item.optString("video_info_json"));
                Intent intent = new Intent(this.parent.context, SuperPlayerActivity.class);
                intent.putExtra("isBackOpenWindows", false);
                // The extra holds the file's entry as a string, or "" when the id has no entry.
                intent.putExtra("data", videoInfo.optString(fileId));
                this.parent.context.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            PhotoViewer photoViewer = new PhotoViewer(this.parent.context, position);
            photoViewer.setImageUrls(this.urls);
            photoViewer.show(view);
        }

    }
}
