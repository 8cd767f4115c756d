package com.calberio.portal.account;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.calberio.portal.photoalbum.PhotoAlbumHelper;
import com.calberio.portal.photoalbum.PhotoAlbumState;

import java.util.ArrayList;

/**
 * Loads the album picks off the main thread. It reports to the handler with what 2 at the start, 1
 * when all are done, and 3 on each failure.
 */
class PhotoLoadTask implements Runnable {
    final EditUserInfoActivity activity;
    final Handler handler;

    PhotoLoadTask(EditUserInfoActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 2;
        handler.sendMessage(msg);
        // currentIndex is shared static state, so a rerun resumes after the last loaded path
        // instead of starting over.
        while (true) {
            System.out.println("---=====if=" + PhotoAlbumState.currentIndex + ",,>>,," + PhotoAlbumState.selectedPaths.size());
            if (PhotoAlbumState.currentIndex < PhotoAlbumState.selectedPaths.size()) {
                try {
                    System.out.println("---=====f=" + PhotoAlbumState.currentIndex + ",,>>,," + PhotoAlbumState.selectedPaths);
                    String originPath = PhotoAlbumState.selectedPaths.get(PhotoAlbumState.currentIndex);

                    // decodeBitmap is told whether this path is the camera capture.
                    Bitmap bitmapSmall = PhotoAlbumState.loadBitmap(originPath, originPath.equalsIgnoreCase(activity.photoPath));
                    System.out.println("--======2size 64=" + PhotoAlbumState.uploadPaths.size());
                    if (activity.photoItems == null) {
                        activity.photoItems = new ArrayList<Object>();
                    }
                    ArrayList<Object> item = new ArrayList<Object>();
                    item.add(bitmapSmall);
                    item.add(originPath);
                    activity.photoItems.add(item);
                    PhotoAlbumState.bitmaps.add(bitmapSmall);
                    // The saved name is the file name without its extension, so "/a/b/img.jpg"
                    // gives "img". A file name with no dot is kept whole.
                    String fileName = originPath.substring(originPath.lastIndexOf("/") + 1);
                    int dot = fileName.lastIndexOf(".");
                    PhotoAlbumHelper.saveBitmap(bitmapSmall, "" + (dot >= 0 ? fileName.substring(0, dot) : fileName));
                    // The index moves after a success, and in the catch after a failure.
                    PhotoAlbumState.currentIndex++;
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("size--====e==" + PhotoAlbumState.selectedPaths + "__" + PhotoAlbumState.uploadPaths);
                    System.out.println("size--====e>" + e.getMessage());
                    msg = new Message();
                    msg.what = 3;
                    handler.sendMessage(msg);
                    // skip the failed photo so the loop can finish
                    PhotoAlbumState.currentIndex++;
                }
            } else {
                Message finishMsg = new Message();
                finishMsg.what = 1;
                handler.sendMessage(finishMsg);
                return;
            }
        }
    }
}
