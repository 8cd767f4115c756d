/*
 * Turns the album's selected image paths into bitmaps for EditAchievementActivity and posts status
 * codes to the given handler; the codes match those AlbumLoadHandler handles. Progress lives in
 * the shared static PhotoAlbumState.currentIndex, so a later run resumes after the last path that
 * loaded. Each loaded image is appended to the activity's pictures list as a bitmap-and-path pair,
 * added to PhotoAlbumState.bitmaps, and passed to PhotoAlbumHelper.saveBitmap.
 */
package com.calberio.portal.account;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.calberio.portal.photoalbum.PhotoAlbumHelper;
import com.calberio.portal.photoalbum.PhotoAlbumState;

import java.util.ArrayList;

/**
 * Loads each path in PhotoAlbumState.selectedPaths from currentIndex onward; reports 2 at start, 1 after
 * the last path, 3 on the first failure.
 */
class AlbumImageLoadTask implements Runnable {
    final Handler handler;
    final EditAchievementActivity activity;

    AlbumImageLoadTask(EditAchievementActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 2;
        this.handler.sendMessage(message);

        while (true) {
            System.out.println("---=====if=" + PhotoAlbumState.currentIndex + ",,>>,," + PhotoAlbumState.selectedPaths.size());
            // The loop ends only here or in the catch. With an empty selection, this check sends 1
            // right after the 2 sent above.
            if (PhotoAlbumState.currentIndex >= PhotoAlbumState.selectedPaths.size()) {
                message = new Message();
                message.what = 1;
                this.handler.sendMessage(message);
                return;
            }

            try {
                System.out.println("---=====f=" + PhotoAlbumState.currentIndex + ",,>>,," + PhotoAlbumState.selectedPaths);
                String path = PhotoAlbumState.selectedPaths.get(PhotoAlbumState.currentIndex);
                boolean isCameraPhoto = false;
                // A path equal to the activity's camera path, ignoring case, is loaded as a camera
                // photo by PhotoAlbumState.loadBitmap.
                if (path.equalsIgnoreCase(this.activity.cameraPath)) {
                    isCameraPhoto = true;
                }

                Bitmap bitmap = PhotoAlbumState.loadBitmap(path, isCameraPhoto);
                System.out.println("--======2size 64=" + PhotoAlbumState.uploadPaths.size());
                // pictures is created on the first load and only appended to afterwards, so
                // entries from earlier runs stay in it.
                if (this.activity.pictures == null) {
                    this.activity.pictures = new ArrayList();
                }

                ArrayList<Object> picture = new ArrayList<>();
                picture.add(bitmap);
                picture.add(path);
                this.activity.pictures.add(picture);
                PhotoAlbumState.bitmaps.add(bitmap);
                // Saved under the file name without directory or extension, e.g. /a/b/IMG_1.jpg
                // gives IMG_1; a file name with no dot is kept whole.
                String fileName = path.substring(path.lastIndexOf("/") + 1);
                int dot = fileName.lastIndexOf(".");
                PhotoAlbumHelper.saveBitmap(bitmap, "" + (dot >= 0 ? fileName.substring(0, dot) : fileName));
                // The index moves on only after the bitmap is stored and saved. A failure leaves
                // currentIndex on the failed path, so the next run starts with that path again.
                ++PhotoAlbumState.currentIndex;
            } catch (Exception e) {
                e.printStackTrace();
                Message errorMessage = new Message();
                errorMessage.what = 3;
                this.handler.sendMessage(errorMessage);
                return;
            }
        }
    }
}
