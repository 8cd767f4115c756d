// Stand-in for MagicFilter's image display (com.seu.magicfilter, the MagicCamera sample library;
// served by no registry). It has no filter engine: the picture passes through unfiltered, shown as
// the surface view's background, and is saved as it is.
package com.seu.magicfilter.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLSurfaceView;

import com.seu.magicfilter.utils.SaveTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MagicImageDisplay {
    private final Context context;
    private final GLSurfaceView surfaceView;
    private Bitmap bitmap;

    public MagicImageDisplay(Context context, GLSurfaceView surfaceView) {
        this.context = context;
        this.surfaceView = surfaceView;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        surfaceView.setBackground(bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap));
    }

    /** Filters pass the picture through unchanged. */
    public void switchFilter(int filterType) {
    }

    public void setFilterLevel(int level, int filterType) {
    }

    /** Writes the picture to file as JPEG and reports it; the path is null when writing failed. */
    public void saveImage(File file, SaveTask.OnPictureSaveListener listener) {
        String path = null;
        if (bitmap != null) {
            try (OutputStream out = new FileOutputStream(file)) {
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    path = file.getPath();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        listener.onSaved(bitmap, path);
    }
}
