package com.calberio.portal.photoalbum;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the copies of the picked pictures that the screens upload, in one folder that reset
 * empties when a screen starts a new selection.
 */
public class PhotoAlbumHelper {

    static File getDir() {
        return new File(Environment.getExternalStorageDirectory(), "Calberio/photoalbum");
    }

    /**
     * Writes the bitmap as name.jpg and appends that path to PhotoAlbumState.uploadPaths.
     */
    public static void saveBitmap(Bitmap bitmap, String name) throws IOException {
        File dir = getDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } finally {
            out.close();
        }
        PhotoAlbumState.uploadPaths.add(file.getAbsolutePath());
    }

    public static void reset() {
        File[] files = getDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
