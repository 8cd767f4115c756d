package com.calberio.portal.attendance;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.calberio.portal.photoalbum.PhotoAlbumHelper;
import com.calberio.portal.photoalbum.PhotoAlbumState;

import java.util.ArrayList;

/**
 * Loads the photos in PhotoAlbumState.selectedPaths on a worker thread and reports through handler
 * messages: 2 at start, 1 when all are done, 3 on failure.
 */
class PhotoLoadTask3 implements Runnable {
    final Handler handler;
    final StudentProfileActivity activity;

    PhotoLoadTask3(StudentProfileActivity activity, Handler paramHandler) {
        this.activity = activity;
        this.handler = paramHandler;
    }

    @Override
    public void run() {
        Message startMessage = new Message();
        startMessage.what = 2;
        this.handler.sendMessage(startMessage);

        // Starts at the shared currentIndex, so a later run skips photos that were already loaded.
        while (true) {
            System.out.println("size====max="+PhotoAlbumState.currentIndex+",,"+PhotoAlbumState.selectedPaths);
            if((PhotoAlbumState.currentIndex>=PhotoAlbumState.selectedPaths.size())){
                Message doneMessage = new Message();
                doneMessage.what = 1;
                this.handler.sendMessage(doneMessage);
                break;
            }
            try {
                String photoPath = PhotoAlbumState.selectedPaths.get(PhotoAlbumState.currentIndex);
                // The flag is true only for the path equal to pendingPhotoPath, ignoring case.
                Bitmap bitmap = PhotoAlbumState.loadBitmap(photoPath,
                        photoPath.equalsIgnoreCase(this.activity.pendingPhotoPath));
                System.out.println("size=22===" + PhotoAlbumState.selectedPaths
                        + "__" + PhotoAlbumState.uploadPaths);
                ArrayList<Object> photoItem;
                if (this.activity.photoItems == null) {
                    this.activity.photoItems = new ArrayList<Object>();
                }
                photoItem = new ArrayList<Object>();
                photoItem.add(bitmap);
                photoItem.add(photoPath);
                this.activity.photoItems.add(photoItem);
                PhotoAlbumState.bitmaps.add(bitmap);
                // The key is the file name between the last '/' and the last '.', e.g.
                // "/a/b/img_01.jpg" gives "img_01". A file name with no '.' is kept whole.
                PhotoAlbumHelper.saveBitmap(bitmap,
                        "" + photoPath.substring(photoPath.lastIndexOf("/") + 1, photoPath.lastIndexOf(".") > photoPath.lastIndexOf("/") ? photoPath.lastIndexOf(".") : photoPath.length()));

                // Advanced here after every add succeeds, and in the catch after a failure.
                PhotoAlbumState.currentIndex++;
                System.out.println("size=222===__" + PhotoAlbumState.currentIndex + "___" + PhotoAlbumState.selectedPaths
                        + "__" + PhotoAlbumState.uploadPaths);
            } catch (Exception e) {
                System.out.println("size====e==" + PhotoAlbumState.selectedPaths
                        + "__" + PhotoAlbumState.uploadPaths);
                System.out.println("size====e>" + e.getMessage());
                e.printStackTrace();
                // A failure sends 3 (close the loading dialog) and skips that photo; the loop goes
                // on to the next one.
                Message failMessage = new Message();
                failMessage.what = 3;
                this.handler.sendMessage(failMessage);
                PhotoAlbumState.currentIndex++;
            }
        }
    }
}
