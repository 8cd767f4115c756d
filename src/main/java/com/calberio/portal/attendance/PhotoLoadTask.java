package com.calberio.portal.attendance;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.calberio.portal.photoalbum.PhotoAlbumHelper;
import com.calberio.portal.photoalbum.PhotoAlbumState;

import java.util.ArrayList;

/**
 * Reports only through handler messages: 2 at the start, 3 on a failed path and 1 at the end.
 * Progress is kept in PhotoAlbumState.
 */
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
        // Starts from PhotoAlbumState.currentIndex, so paths already loaded are not loaded again.
        while (PhotoAlbumState.currentIndex != PhotoAlbumState.selectedPaths.size()) {
            try {
                String str = PhotoAlbumState.selectedPaths.get(PhotoAlbumState.currentIndex);
                Bitmap loadBitmap =  PhotoAlbumState.loadBitmap(str, str.equalsIgnoreCase(this.activity.cameraImagePath));
                // Each entry is a [bitmap, path] pair, the form PhotoMenuClickListener hands to
                // the viewer.
                if (this.activity.photoEntries == null) {
                    this.activity.photoEntries = new ArrayList();
                }
                ArrayList<Object> arrayList = new ArrayList();
                arrayList.add(loadBitmap);
                arrayList.add(str);
                this.activity.photoEntries.add(arrayList);
                PhotoAlbumState.bitmaps.add(loadBitmap);
                // The thumbnail is named after the file name without directory or extension, e.g.
                // "/a/b/img.jpg" gives "img".
                PhotoAlbumHelper.saveBitmap(loadBitmap, "" + str.substring(str.lastIndexOf("/") + 1, str.lastIndexOf(".") > str.lastIndexOf("/") ? str.lastIndexOf(".") : str.length()));
                // The index advances here after every step above succeeded; a failed path is skipped below.
                PhotoAlbumState.currentIndex++;
            } catch (Exception e) {
                e.printStackTrace();
                Message message2 = new Message();
                message2.what = 3;
                this.handler.sendMessage(message2);
                PhotoAlbumState.currentIndex++;
            }
        }
        Message message3 = new Message();
        message3.what = 1;
        this.handler.sendMessage(message3);
    }
}
