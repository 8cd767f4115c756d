/*
 * Shows the picture line of the new-message screen when PhotoAlbumState holds any bitmaps and
 * removes it from the layout when that collection is empty.
 */
package com.calberio.portal.message;

import android.view.View;

import com.calberio.portal.R;
import com.calberio.portal.photoalbum.PhotoAlbumState;

class PictureLineUpdater implements Runnable {
    final AddNewMessageActivity activity;
    PictureLineUpdater(AddNewMessageActivity activity) {
        this.activity=activity;
    }

    @Override
    public void run() {
        if(PhotoAlbumState.bitmaps.size()>0){
            activity.findViewById(R.id.picture_line).setVisibility(View.VISIBLE);
        }else{
            // GONE rather than INVISIBLE, so the line takes no space.
            activity.findViewById(R.id.picture_line).setVisibility(View.GONE);
        }
    }
}
