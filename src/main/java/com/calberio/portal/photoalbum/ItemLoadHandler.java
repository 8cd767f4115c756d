/*
 * Turns messages from the picture grid into notices on the picture screen. Message 0 shows a short
 * toast whose text is filled in with the current maxCount.
 */
package com.calberio.portal.photoalbum;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calberio.portal.R;

/**
 * Message 0 comes from the grid when a tick would pass PhotoAlbumState.maxCount.
 */
class ItemLoadHandler extends Handler {
    final PhotoAlbumChildActivity activity;

    ItemLoadHandler(PhotoAlbumChildActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // maxCount is read when the message arrives, and concatenating it with an empty string
            // turns the number into a String for format.
            Toast.makeText(activity, String.format(activity.getString(R.string.photoalbum_most_pic),
                    PhotoAlbumState.maxCount + ""), Toast.LENGTH_SHORT).show();
        }
    }
}
