// Stand-in for MagicFilter's picture-saving callback (com.seu.magicfilter, the MagicCamera sample
// library; served by no registry).
package com.seu.magicfilter.utils;

import android.graphics.Bitmap;

public final class SaveTask {
    private SaveTask() {
    }

    public interface OnPictureSaveListener {
        /** The saved picture and the path of its file (null when it could not be written). */
        void onSaved(Bitmap bitmap, String path);
    }
}
