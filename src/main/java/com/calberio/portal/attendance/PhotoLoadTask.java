/*
 * Loads the chosen photos for a leave application and reports progress through the handler, which
 * LeaveApplyHandler turns into dialog and refresh calls. It walks PhotoAlbumState.selectedPaths
 * from the shared currentIndex, so each run continues after the photos that earlier runs handled.
 */
package com.calberio.portal.attendance;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.calberio.portal.photoalbum.PhotoAlbumHelper;
import com.calberio.portal.photoalbum.PhotoAlbumState;

import java.util.ArrayList;

class PhotoLoadTask implements Runnable {
    final LeaveApplyActivity activity;
    final Handler handler;

    PhotoLoadTask(LeaveApplyActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 2;
        this.handler.sendMessage(message);
        while (PhotoAlbumState.currentIndex != PhotoAlbumState.selectedPaths.size()) {
            try {
                String path = PhotoAlbumState.selectedPaths.get(PhotoAlbumState.currentIndex);
                // The second argument is true only for the camera photo, found by comparing the
                // path with cameraImagePath and ignoring case.
                Bitmap loadBitmap =  PhotoAlbumState.loadBitmap(path, path.equalsIgnoreCase(this.activity.cameraImagePath));
                if (this.activity.photoEntries == null) {
                    this.activity.photoEntries = new ArrayList();
                }
                // Each entry is a two-element list holding the bitmap and then the path, the shape
                // PhotoMenuClickListener hands to PhotoViewer.
                ArrayList<Object> entry = new ArrayList();
                entry.add(loadBitmap);
                entry.add(path);
                this.activity.photoEntries.add(entry);
                PhotoAlbumState.bitmaps.add(loadBitmap);
                // Saves under the file name without its extension: /a/b/img.jpg gives img, and
                // /a.b/img, whose last dot lies before the last slash, also gives img.
                PhotoAlbumHelper.saveBitmap(loadBitmap, "" + path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".") > path.lastIndexOf("/") ? path.lastIndexOf(".") : path.length()));
                // The index advances here after every step above succeeded; a failed path is skipped below.
                PhotoAlbumState.currentIndex++;
            } catch (Exception e) {
                e.printStackTrace();
                // Message 3 removes the loading dialog, and the failed path is still passed over
                // so the loop can end.
                Message failedMessage = new Message();
                failedMessage.what = 3;
                this.handler.sendMessage(failedMessage);
                PhotoAlbumState.currentIndex++;
            }
        }
        Message doneMessage = new Message();
        doneMessage.what = 1;
        this.handler.sendMessage(doneMessage);
    }
}
