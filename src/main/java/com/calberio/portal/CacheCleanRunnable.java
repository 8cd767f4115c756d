/*
 * Background job that empties the app's image directory. It gets the directory from StorageUtils
 * for the loading activity's application context and clears it only when the path is non-empty and
 * exists.
 */
package com.calberio.portal;

import com.model.StorageUtils;
import com.utilslibrary.FileSizeUtils;

import java.io.File;

class CacheCleanRunnable implements Runnable {
    final LoadingActivity activity;

    CacheCleanRunnable(LoadingActivity loadingActivity) {
        activity = loadingActivity;
    }

    @Override
    public void run() {
        File imageDir = StorageUtils.getImageDir(activity.getApplicationContext());

        String path = imageDir.getPath();
        if (path != null && !path.equalsIgnoreCase("")) {
            File file = new File(path);
            if (file.exists()) {
                FileSizeUtils.clearFolder(path);
            }
        }
    }
}
