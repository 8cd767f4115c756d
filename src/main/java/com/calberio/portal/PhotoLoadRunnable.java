package com.calberio.portal;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.calberio.portal.photoalbum.PhotoAlbumHelper;
import com.calberio.portal.photoalbum.PhotoAlbumState;

import java.util.ArrayList;

/**
 * Background worker that loads the selected photos in order. PhotoAlbumState.currentIndex tracks
 * the position, and progress goes to handler as codes 2, 3, then 1.
 */
class PhotoLoadRunnable implements Runnable {

    final WebViewActivity activity;
    final Handler handler;

    PhotoLoadRunnable(WebViewActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 2;
        handler.sendMessage(message);

        // Resumes from currentIndex. The loop ends once every selected path has been counted,
        // whether it loaded or failed.
        while (PhotoAlbumState.currentIndex != PhotoAlbumState.selectedPaths.size()) {
            try {
                String path = PhotoAlbumState.selectedPaths.get(PhotoAlbumState.currentIndex);
                // The flag is true only for the photo just taken by the camera, matched by path
                // ignoring case.
                Bitmap image = PhotoAlbumState.loadBitmap(path, path.equalsIgnoreCase(activity.currentImagePath));
                if (activity.pendingItems == null) {
                    activity.pendingItems = new ArrayList<>();
                }

                ArrayList<Object> item = new ArrayList<>();
                item.add(image);
                item.add(path);

                activity.pendingItems.add(item);
                PhotoAlbumState.bitmaps.add(image);
                // Saved under the base name without extension: "/a/b/IMG_1.jpg" gives "IMG_1".
                PhotoAlbumHelper.saveBitmap(image, "" + path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".") > path.lastIndexOf("/") ? path.lastIndexOf(".") : path.length()));

                PhotoAlbumState.currentIndex++;
            } catch (Exception e) {
                e.printStackTrace();
                // skip the failed photo so the loop can finish
                PhotoAlbumState.currentIndex++;

                Message msg = new Message();
                msg.what = 3;
                handler.sendMessage(msg);
            }
        }

        // Sent even when every photo failed.
        Message doneMsg = new Message();
        doneMsg.what = 1;
        handler.sendMessage(doneMsg);
    }
}
