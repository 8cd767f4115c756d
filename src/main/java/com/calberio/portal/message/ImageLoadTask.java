/*
 * Reads the "imgs" path array from the activity's intent, loads each path with
 * PhotoAlbumState.loadBitmap, and appends a two-element list of bitmap then path to
 * activity.pictures, creating that list when null. Paths that throw or give no bitmap are skipped.
 * Entries are appended, not replaced, so each run adds to what is there. After the loop the
 * activity redraws its pictures and removes the loading dialog.
 */
package com.calberio.portal.message;

import android.graphics.Bitmap;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.photoalbum.PhotoAlbumState;

import java.io.IOException;
import java.util.ArrayList;

class ImageLoadTask implements Runnable {
    final AddNewActivity activity;

    ImageLoadTask(AddNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String[] paths = activity.getIntent().getStringArrayExtra("imgs");
        if(paths != null && paths.length > 0) {

            if(this.activity.pictures == null) {
                this.activity.pictures = new ArrayList();
            }

            String[] pathArray = paths;
            int count = paths.length;

            for(int i = 0; i < count; ++i) {
                String path = pathArray[i];
                Bitmap bitmap = null;

                try {
                    bitmap = PhotoAlbumState.loadBitmap(path,false);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if(bitmap != null) {
                    ArrayList picture = new ArrayList();
                    picture.add(bitmap);
                    picture.add(path);
                    this.activity.pictures.add(picture);
                }
            }
        }

        // Runs even when there are no paths, so the loading dialog is always removed.
        activity.refreshPictures();
        activity.removeDialog(BaseActivity.DIALOG_LOADING);
    }
}
