package com.calberio.portal.photoalbum;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows a decoded picture only if the cell still holds the same picture, since grid cells are
 * reused while scrolling.
 */
class ImageLoadCallback implements BitmapCache.LoadCallback {
    final PhotoGridAdapter adapter;

    ImageLoadCallback(PhotoGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoaded(ImageView imageView, Bitmap bitmap, String path) {
        if (imageView != null && bitmap != null && path != null && path.equals(imageView.getTag())) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
