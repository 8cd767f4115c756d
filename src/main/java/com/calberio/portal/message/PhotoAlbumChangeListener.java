package com.calberio.portal.message;

import android.graphics.Bitmap;

import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.widget.PhotoAlbunmAdapter;

import java.util.ArrayList;

/**
 * Removes the photo at position from the three parallel lists in PhotoAlbumState. These lists must
 * keep the same length and order.
 */
class PhotoAlbumChangeListener implements PhotoAlbunmAdapter.OnPhotoClickListener {

    PhotoAlbumChangeListener(AddNewMessageActivity activity) {
        this.activity = activity;
    }

    private final AddNewMessageActivity activity;

    @Override
    public void onPhotoClick(int position) {
        ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
        ArrayList<String> uriStrList = new ArrayList<String>();
        ArrayList<String> absolutePathList = new ArrayList<String>();
        // skipped counts skipped entries and kept counts kept ones. For example, 3 photos with
        // position 1 gives kept = 2 and skipped = 1.
        int skipped = 0;
        int kept = 0;
        for (int j = 0; j < PhotoAlbumState.bitmaps.size(); j++) {
            if (j != position) {
                kept++;

                Bitmap bitmap = PhotoAlbumState.bitmaps.get(j);
                bitmapList.add(bitmap);
                String uriStr = PhotoAlbumState.selectedPaths.get(j);
                uriStrList.add(uriStr);
                String absolutePath = PhotoAlbumState.uploadPaths.get(j);
                absolutePathList.add(absolutePath);
            } else
                skipped++;
        }

        // This branch runs only when the removed photo was the only one: all lists are emptied and
        // the count goes to 0.
        if (skipped == PhotoAlbumState.bitmaps.size()) {
            if (PhotoAlbumState.selectedPaths.size() != 0) {
                PhotoAlbumState.selectedPaths.clear();
                PhotoAlbumState.selectedPaths = new ArrayList<String>();
            }

            if (PhotoAlbumState.bitmaps.size() != 0) {
                PhotoAlbumState.bitmaps.clear();
                PhotoAlbumState.bitmaps = new ArrayList<Bitmap>();

            }
            if (PhotoAlbumState.uploadPaths.size() != 0) {
                PhotoAlbumState.uploadPaths.clear();
                PhotoAlbumState.uploadPaths = new ArrayList<String>();

            }
            PhotoAlbumState.currentIndex = 0;
            this.activity.photoAdapter.reload();
        } else {
            // If position is outside the lists, nothing is skipped, kept equals the size, and the
            // state is left unchanged.
            if (kept != PhotoAlbumState.bitmaps.size()) {
                // The lists are replaced with new ones rather than edited in place, and
                // currentIndex follows the new size.
                PhotoAlbumState.bitmaps = bitmapList;
                PhotoAlbumState.selectedPaths = uriStrList;
                PhotoAlbumState.uploadPaths = absolutePathList;

                PhotoAlbumState.currentIndex = PhotoAlbumState.bitmaps.size();
                this.activity.photoAdapter.reload();
            }
        }
    }
}
