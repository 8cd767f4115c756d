/*
 * Turns each selected photo path into a bitmap and reports progress to the handler: 2 before
 * starting, 3 for each failed photo, 1 once all are processed. It walks
 * PhotoAlbumState.selectedPaths from the shared currentIndex rather than from zero. Each loaded
 * photo goes to the activity's photoList as a [bitmap, path] pair, to the shared bitmaps list, and
 * to a saved file named after it.
 */
package com.calberio.portal.attendance;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.calberio.portal.photoalbum.PhotoAlbumHelper;
import com.calberio.portal.photoalbum.PhotoAlbumState;

import java.util.ArrayList;

class PhotoLoadTask2 implements Runnable {
    final AttendanceActivity activity;
    final Handler handler;

    PhotoLoadTask2(AttendanceActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void run() {
        Message message = new Message();
        message.what = 2;
        handler.sendMessage(message);
        // The loop ends only when currentIndex reaches the size of selectedPaths. Both success and
        // failure advance the index.
        while (true) {
            System.out.println("size====max="+PhotoAlbumState.currentIndex+",,"+PhotoAlbumState.selectedPaths);
            if (PhotoAlbumState.currentIndex < PhotoAlbumState.selectedPaths.size()) {
                try {
                    String path = PhotoAlbumState.selectedPaths.get(PhotoAlbumState.currentIndex);
                    boolean cameraTag=false;
                    // A path equal to the camera output path is flagged, so loadBitmap receives
                    // true for the camera shot.
                    if(path.equalsIgnoreCase(activity.photoPath)){
                        cameraTag=true;
                    }
                    Bitmap bitmap = PhotoAlbumState.loadBitmap(path,cameraTag);
                    System.out.println("size=22==="+PhotoAlbumState.selectedPaths+"__"+ PhotoAlbumState.uploadPaths);
                    if (activity.photoList == null) {
                        activity.photoList = new ArrayList<Object>();
                    }
                    ArrayList<Object> objs = new ArrayList<Object>();
                    objs.add(bitmap);
                    objs.add(path);
                    activity.photoList.add(objs);
                    PhotoAlbumState.bitmaps.add(bitmap);
                    // The saved name is the text between the last slash and the last dot. With no
                    // dot after the slash, the whole last segment is used, so "/a/b/img.jpg" and
                    // "/a.b/img" both give "img".
                    PhotoAlbumHelper.saveBitmap(bitmap, path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".") > path.lastIndexOf("/") ? path.lastIndexOf(".") : path.length()) + "");
                    PhotoAlbumState.currentIndex++;
                    System.out.println("size=222==="+"__"+PhotoAlbumState.currentIndex+"___"+PhotoAlbumState.selectedPaths+"__"+ PhotoAlbumState.uploadPaths);
                } catch (Exception e) {
                    System.out.println("size====e=="+PhotoAlbumState.selectedPaths+"__"+ PhotoAlbumState.uploadPaths);
                    System.out.println("size====e>"+e.getMessage());
                    e.printStackTrace();
                    Message failedMessage = new Message();
                    failedMessage.what = 3;
                    handler.sendMessage(failedMessage);
                    // skip the failed photo so the loop can finish
                    PhotoAlbumState.currentIndex++;
                }
            } else {
                Message doneMessage = new Message();
                doneMessage.what = 1;
                handler.sendMessage(doneMessage);
                break;
            }
        }
    }

}
