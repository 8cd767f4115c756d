package com.calberio.portal.message;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.calberio.portal.photoalbum.PhotoAlbumHelper;
import com.calberio.portal.photoalbum.PhotoAlbumState;

import java.util.ArrayList;

/**
 * Loads each path in PhotoAlbumState.selectedPaths, starting at the shared currentIndex. For each path it
 * adds a bitmap to activity.pictures and to PhotoAlbumState.bitmaps, and saves a copy.
 */
class PhotoLoadTask implements Runnable {
    final AddNewActivity activity;
    final Handler handler;
    PhotoLoadTask(AddNewActivity a, Handler b) {
        this.activity = a;
        this.handler = b;

    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 2;
        handler.sendMessage(msg);
        while (true) {
            System.out.println("---=====if=" + PhotoAlbumState.currentIndex + ",,>>,," + PhotoAlbumState.selectedPaths.size());
            // currentIndex is shared state, so running the task again continues after the last
            // loaded path instead of reloading the earlier ones.
            if (PhotoAlbumState.currentIndex < PhotoAlbumState.selectedPaths.size()) {
                try {
                    System.out.println("---=====f=" + PhotoAlbumState.currentIndex + ",,>>,," +
                        PhotoAlbumState.selectedPaths);

                    String path = PhotoAlbumState.selectedPaths.get(PhotoAlbumState.currentIndex);
                    Bitmap bm = PhotoAlbumState.loadBitmap(path, path.equalsIgnoreCase(activity.pendingPhotoPath));
                    System.out.println("--======2size 64=" + PhotoAlbumState.uploadPaths.size());

                    // Each pictures entry is a two-item list: [Bitmap, path].
                    if (activity.pictures == null) {
                        activity.pictures = new ArrayList<Object>();
                    }

                    ArrayList<Object> data = new ArrayList<Object>();
                    data.add(bm);
                    data.add(path);
                    activity.pictures.add(data);
                    PhotoAlbumState.bitmaps.add(bm);

                    // Saved under the file name without its folder or extension: "/a/b/img.jpg"
                    // becomes "img". A file name with no "." is kept whole.
                    PhotoAlbumHelper.saveBitmap(bm, ""
                        + path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".") > path.lastIndexOf("/") ? path.lastIndexOf(".") : path.length()));

                    // The index moves after a path loads, and in the catch after it fails.
                    PhotoAlbumState.currentIndex ++;

                    continue;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    System.out.println("size--====e==" + PhotoAlbumState.selectedPaths + "__" +
                        PhotoAlbumState.uploadPaths);
                    System.out.println("size--====e>" + ex.getMessage());
                    // A failed path is skipped: message 3 closes the dialog and the loop goes on
                    // to the next path.
                    Message failedMsg = new Message();
                    failedMsg.what = 3;
                    handler.sendMessage(failedMsg);
                    PhotoAlbumState.currentIndex ++;
                    continue;

                }

            }

            // All paths are handled, so message 1 refreshes the pictures.
            Message doneMsg = new Message();
            doneMsg.what = 1;
            handler.sendMessage(doneMsg);

            return;
        }
    }
}
