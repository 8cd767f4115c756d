/*
 * Loads the URLs queued in CommentAddActivity.imageUrls one at a time. Each finished or failed
 * load appends one path to PhotoAlbumState.selectedPaths, removes the queue head and starts the
 * next URL. When the queue empties, the photo grid is updated with the path count and
 * loadGuessLikeList runs. A cancelled load is restarted with the same URI.
 */
package com.calberio.portal.eshop;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageUploadListener implements ImageLoadingListener {
    final CommentAddActivity activity;
    final ImageView imageView;

    ImageUploadListener(CommentAddActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The cached path comes from the queue head rather than imageUri, so the head must be the
        // URL that just finished.
        PhotoAlbumState.selectedPaths.add(CommentAddActivity.getCachedFilePath(this.activity.imageUrls.get(0)));
        this.activity.imageUrls.remove(0);
        // Example: with three URLs queued, the third completion empties the queue, and the grid is
        // updated with selectedPaths' size, three more than before the run.
        if (this.activity.imageUrls.size() == 0) {
            this.activity.updatePhotoGrid(PhotoAlbumState.selectedPaths.size());
            this.activity.loadGuessLikeList();
            return;
        }
        this.activity.loadImage(this.activity.imageUrls.get(0), this.imageView);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // The queue is left untouched, so a cancelled URL stays at the head until it completes or
        // fails.
        this.activity.loadImage(imageUri, this.imageView);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // An empty entry keeps selectedPaths at one item per URL, so positions stay aligned.
        PhotoAlbumState.selectedPaths.add("");
        this.activity.imageUrls.remove(0);
        if (this.activity.imageUrls.size() == 0) {
            this.activity.updatePhotoGrid(PhotoAlbumState.selectedPaths.size());
            this.activity.loadGuessLikeList();
            return;
        }
        this.activity.loadImage(this.activity.imageUrls.get(0), this.imageView);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }
}
