package com.calberio.portal.photoalbum;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The picture selection shared by the album, the camera and every screen that adds pictures.
 * selectedPaths holds the picked files in order; the screens load them from currentIndex on into
 * bitmaps, and PhotoAlbumHelper.saveBitmap puts the path of each saved copy in uploadPaths, so
 * bitmaps and uploadPaths stay aligned by position. maxCount is how many pictures the current
 * screen takes; the album stops adding at it.
 */
public class PhotoAlbumState {

    public static int maxCount = 9;

    public static int currentIndex = 0;

    public static List<String> selectedPaths = new ArrayList<String>();

    public static List<Bitmap> bitmaps = new ArrayList<Bitmap>();

    public static List<String> uploadPaths = new ArrayList<String>();

    /**
     * Decodes the file at no more than 1000 px on its longer side. A camera picture is turned by
     * its EXIF orientation first. A file that can't be decoded throws IOException.
     */
    public static Bitmap loadBitmap(String path, boolean fromCamera) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > 1000) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + new File(path).getName());
        }
        if (fromCamera) {
            int angle = PhotoGridAdapter.readRotation(path);
            if (angle != 0) {
                bitmap = PhotoGridAdapter.rotateBitmap(angle, bitmap);
            }
        }
        return bitmap;
    }
}
