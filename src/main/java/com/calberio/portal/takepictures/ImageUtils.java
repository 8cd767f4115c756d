/*
 * Bitmap helpers for the capture flow: cap height at 800 pixels, rotate by an orientation code,
 * and JPEG-compress to a byte budget before Base64 encoding. The resize and rotate helpers recycle
 * the input whenever they produce a new bitmap, so callers must use only the returned bitmap
 * afterwards. The three compress presets only pick a byte budget, which compressToBase64 maps to a
 * starting quality.
 */
package com.calberio.portal.takepictures;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

public class ImageUtils {
    public static final int DEFAULT_MODE = 0;
    public static final int ALT_MODE = 1;

    public static String compressSmall(Bitmap bitmap) {
        int size = 32000;
        return compressToBase64(bitmap, size);
    }

    public static String compressMedium(Bitmap bitmap) {
        int size = 64000;
        return compressToBase64(bitmap, size);
    }

    public static String compressLarge(Bitmap bitmap) {
        int size = 96000;
        return compressToBase64(bitmap, size);
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static Bitmap limitHeight(Bitmap oldBitmap) {
        int limitHeight = 800;
        int width = oldBitmap.getWidth();
        int height = oldBitmap.getHeight();
        System.out.println("==566==== " + width + "==" + height);
        if (height > limitHeight) {
            // Width shrinks by the same factor as height, using integer math, to keep the aspect
            // ratio; for example, 1200x1600 becomes 600x800.
            width = width * limitHeight / height;
            height = limitHeight;
            Bitmap newBitmap = scaleBitmap(oldBitmap, width, height);

            if (oldBitmap != newBitmap && !oldBitmap.isRecycled()) {
                oldBitmap.recycle();
            }
            oldBitmap = newBitmap;

        }
        return oldBitmap;
    }

    public static byte[] compressToBytes(Bitmap bitmap, int size, int quality) {
        ByteArrayOutputStream baos = null;
        byte[] imgbytes = null;
        try {
            // lower the quality step by step until the data is below size or the quality floor is reached
            do {
                baos = new ByteArrayOutputStream();
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality,
                        baos)) {
                    imgbytes = baos.toByteArray();
                }
                baos.close();
                // Once quality reaches 20 or below, the loop stops whatever the size, so the
                // result can still be over the budget; starting at 60, the qualities tried are 60,
                // 55 and so on down to 20.
                if (quality < 21) {
                    break;
                }
                quality = quality - 5;
            } while (imgbytes.length >= size);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgbytes;
    }

    public static String compressToBase64(Bitmap bitmap, int size) {
        int quality = 75;
        // The starting quality depends on the budget: up to 32000 gives 60, 32001 to 64000 gives
        // 65, 64001 to 96000 gives 70, and larger budgets keep 75, so the small, medium and large
        // presets start at 60, 65 and 70.
        if (size <= 32000) {
            quality = 60;
        } else if (size <= 96000 && size > 64000) {
            quality = 70;
        } else if (size <= 64000 && size > 32000) {
            quality = 65;
        }
        byte[] byteArray = compressToBytes(bitmap, size, quality);
        byte[] content = org.apache.commons.codec.binary.Base64.encodeBase64(byteArray);
        return new String(content);
    }

    /* Use Matrix do the scale */
    public static Bitmap scaleBitmap(Bitmap bitmap, int new_width,
                                     int new_height) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Target sizes are rounded down to a multiple of 10, so the output can be a few pixels
        // smaller than asked; for example, 607x803 becomes 600x800.
        if (new_width % 10 != 0) {
            new_width = new_width - new_width % 10;
        }
        if (new_height % 10 != 0) {
            new_height = new_height - new_height % 10;
        }
        float scaleWidth = ((float) new_width) / width;
        float scaleHeight = ((float) new_height) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true);
        // The identity check keeps the method from recycling the bitmap it is about to return.
        if (bitmap != resizeBitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = resizeBitmap;
        return bitmap;
    }
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        Bitmap newBitmap;
        // Code 1 keeps the bitmap, 3 rotates it 180 degrees, 4 rotates it 270 degrees, and any
        // other value rotates it 90 degrees.
        switch (orientation) {
            case 1:
                newBitmap = bitmap;
                break;
            case 3:
                matrix.setRotate(180);
                newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                break;
            case 4:
                matrix.setRotate(270);
                newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                break;
            default:
                matrix.setRotate(90);
                newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        if (bitmap != newBitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return newBitmap;
    }
}
