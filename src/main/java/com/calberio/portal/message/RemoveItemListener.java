/*
 * Click handler that deletes the picture at a fixed position. If imageUrls has an entry at that
 * position, the entry is removed from imageUrls and from pictures, and the grid is refreshed;
 * otherwise the position is passed to removePicture.
 */
package com.calberio.portal.message;

import android.view.View;

import java.util.ArrayList;

class RemoveItemListener implements android.view.View.OnClickListener {

    final AddNewActivity activity;
    final int position;

    RemoveItemListener(AddNewActivity addnewactivity, int position) {
        this.activity = addnewactivity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Null or empty imageUrls, or a position past its end, goes to removePicture.
        if (activity.imageUrls != null && activity.imageUrls.size() > 0 && position < activity.imageUrls.size()) {
            activity.imageUrls.remove(position);

            if (activity.pictures == null) {
                activity.pictures = new ArrayList<Object>();
            }

            Object data = activity.pictures.get(position);
            activity.pictures.remove(data);

            activity.refreshPictures();
        } else {

            activity.removePicture(position);

        }
    }

}
