/*
 * Handles taps on the comment photo grid, whose photo cells are the bitmaps held in
 * PhotoAlbumState. Tapping a photo opens a PhotoViewer at that index, and the cell at the index
 * equal to the bitmap count opens the picture source dialog.
 */
package com.calberio.portal.eshop;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.calberio.portal.R;
import com.calberio.portal.photoalbum.PhotoAlbumState;
import com.calberio.portal.photoview.PhotoViewer;

import java.util.HashMap;

class CommentPhotoItemClickListener implements AdapterView.OnItemClickListener {
    final CommentAddActivity activity;

    CommentPhotoItemClickListener(CommentAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Resets the shared static limit to 9 before comparing. With 9 bitmaps the grid is full,
        // and every tapped cell is treated as a photo.
        PhotoAlbumState.maxCount = 9;
        if (PhotoAlbumState.bitmaps.size() == PhotoAlbumState.maxCount) {
            // Every photo index starts unselected, so 3 photos give {0=false, 1=false, 2=false},
            // and the viewer opens at the tapped index.
            HashMap<Integer, Boolean> selectionMap = new HashMap<Integer, Boolean>();
            for (int i = 0; i < PhotoAlbumState.bitmaps.size(); i++) {
                selectionMap.put(i, false);
            }

            PhotoViewer photoViewer = new PhotoViewer(activity, position);
            photoViewer.setSelectionMap(selectionMap);
            photoViewer.show(view);
        } else {
            // A position equal to the bitmap count is the cell just past the last photo, for
            // example position 4 when 4 photos are held.
            if (position == PhotoAlbumState.bitmaps.size()) {
                if (position == PhotoAlbumState.maxCount) {
                    Toast toast = Toast.makeText(activity,
                            String.format(activity.getResources().getString(R.string.photoalbum_most_pic), PhotoAlbumState.maxCount + ""), Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    activity.showPictureDialog();
                }

            } else {
                HashMap<Integer, Boolean> selectionMap = new HashMap<Integer, Boolean>();
                for (int i = 0; i < PhotoAlbumState.bitmaps.size(); i++) {
                    selectionMap.put(i, false);
                }
                PhotoViewer photoViewer = new PhotoViewer(activity, position);
                photoViewer.setSelectionMap(selectionMap);
                photoViewer.show(view);
            }
        }
    }
}
