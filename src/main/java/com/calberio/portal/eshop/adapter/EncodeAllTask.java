package com.calberio.portal.eshop.adapter;

import android.graphics.Bitmap;

import com.calberio.portal.photoalbum.PhotoAlbumHelper;
import com.calberio.portal.photoalbum.PhotoAlbumState;

/**
 * Loads the picked pictures not yet loaded (from PhotoAlbumState.currentIndex on) into
 * PhotoAlbumState.bitmaps, saves each upload copy, then has the adapter's handler refresh the grid.
 * A picture that can't be read is skipped.
 */
class EncodeAllTask implements Runnable {
    final PhotoCommentAdapter adapter;

    EncodeAllTask(PhotoCommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        while (PhotoAlbumState.currentIndex < PhotoAlbumState.selectedPaths.size()) {
            String path = PhotoAlbumState.selectedPaths.get(PhotoAlbumState.currentIndex);
            try {
                Bitmap bitmap = PhotoAlbumState.loadBitmap(path, false);
                PhotoAlbumState.bitmaps.add(bitmap);
                PhotoAlbumHelper.saveBitmap(bitmap, path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".") > path.lastIndexOf("/") ? path.lastIndexOf(".") : path.length()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            PhotoAlbumState.currentIndex += 1;
        }
        adapter.refreshHandler.sendEmptyMessage(1);
    }
}
