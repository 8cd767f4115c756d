/*
 * Loads, records and saves each selected album path in turn and reports to the handler with
 * message codes: 2 at the start, 1 when no paths remain, and 3 when a path fails. Progress is kept
 * in the shared PhotoAlbumState.currentIndex, so a later run continues after the last saved path
 * rather than from the start. Each loaded bitmap goes into the activity's pictureItems and into
 * PhotoAlbumState.bitmaps.
 */
package com.calberio.portal.account;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.calberio.portal.photoalbum.PhotoAlbumHelper;
import com.calberio.portal.photoalbum.PhotoAlbumState;

import java.util.ArrayList;

class PhotoSaveTask implements Runnable {

    final AddActivityActivity activity;
    final Handler handler;

    PhotoSaveTask(AddActivityActivity a, Handler h) {
        activity = a;
        handler = h;
    }

    @Override
    public void run() {


        Message m = new Message();
        m.what = 2;//开始处理
        handler.sendMessage(m);

        // Repeats until currentIndex reaches the size of selectedPaths or a path fails; the size
        // is read again on every pass.
        while (true) {

            System.out.println("---=====if=" + PhotoAlbumState.currentIndex + ",,>>,," + PhotoAlbumState.selectedPaths.size());


            if (PhotoAlbumState.currentIndex < PhotoAlbumState.selectedPaths.size()) {

                try {
                    System.out.println("---=====f=" + PhotoAlbumState.currentIndex + ",,>>,," + PhotoAlbumState.selectedPaths);

                    String imgPath = PhotoAlbumState.selectedPaths.get(PhotoAlbumState.currentIndex);
                    boolean isAddi = false;

                    if (imgPath.equalsIgnoreCase(activity.currentPicturePath)) {
                        isAddi = true;
                    }
                    Bitmap photo = PhotoAlbumState.loadBitmap(imgPath, isAddi);

                    System.out.println("--======2size 64=" + PhotoAlbumState.uploadPaths.size());

                    if (activity.pictureItems == null)
                        activity.pictureItems = new ArrayList<>();

                    // Each item is a two-element list: the bitmap at index 0 and its source path
                    // at index 1.
                    ArrayList<Object> item = new ArrayList<>();


                    item.add(photo);
                    item.add(imgPath);

                    activity.pictureItems.add(item);

                    PhotoAlbumState.bitmaps.add(photo);
                    // Saves under the bare file name, e.g. "/a/b/photo.jpg" becomes "photo". A
                    // file name with no dot is used as it is.
                    String fileName = imgPath.substring(imgPath.lastIndexOf("/") + 1);
                    int dot = fileName.lastIndexOf(".");
                    PhotoAlbumHelper.saveBitmap(photo, "" + (dot < 0 ? fileName : fileName.substring(0, dot)));

                    // The index moves only after a successful save, so a failed path remains at
                    // currentIndex.
                    PhotoAlbumState.currentIndex++;


                } catch (Exception e) {

                    e.printStackTrace();
                    System.out.println("size--====e==" + PhotoAlbumState.selectedPaths + "__" + PhotoAlbumState.uploadPaths);
                    System.out.println("size--====e>" + e.getMessage());
                    Message msg = new Message();
                    msg.what = 3;//图处理出错，中止
                    handler.sendMessage(msg);
                    // One failure ends the run, and the paths after it are left unprocessed.
                    break;
                }

            } else {
                Message message = new Message();
                message.what = 1;//全部处理完成
                handler.sendMessage(message);
                break;
            }
        }
    }
}
