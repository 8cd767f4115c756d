/*
 * Shows the activity's pictures in a PhotoViewer, starting at the tapped index and anchored to the
 * clicked view.
 */
package com.calberio.portal.account;

import android.view.View;

import com.calberio.portal.photoview.PhotoViewer;

class EditAchievementPhotoListener implements View.OnClickListener {
    final EditAchievementActivity activity;
    /**
     * Index into pictures of the first photo shown.
     */
    final int position;

    EditAchievementPhotoListener(EditAchievementActivity activity, int tappedIndex) {
        this.activity = activity;
        this.position = tappedIndex;
    }

    @Override
    public void onClick(View v) {
        PhotoViewer viewer = new PhotoViewer(this.activity, this.position);
        viewer.setImageObjects(this.activity.pictures);
        viewer.show(v);
    }
}
