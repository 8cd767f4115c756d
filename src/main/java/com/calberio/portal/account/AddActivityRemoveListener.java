/*
 * Handles a remove tap for one picture slot. Entries still held in pendingPaths are dropped from
 * both pendingPaths and pictureItems and the grid is redrawn. Any other slot goes through the
 * activity's removePicture after the edit-permission check.
 */
package com.calberio.portal.account;

import android.view.View;

import java.util.ArrayList;

class AddActivityRemoveListener implements View.OnClickListener {
    final AddActivityActivity activity;
    final int index;

    AddActivityRemoveListener(AddActivityActivity activity, int deleteIndex) {
        this.activity = activity;
        this.index = deleteIndex;
    }

    @Override
    public void onClick(View view) {
        // The same index addresses pendingPaths and pictureItems, so one tap removes the matching
        // entry from each list.
        if (this.activity.pendingPaths != null && this.activity.pendingPaths.size() > 0 && this.index < this.activity.pendingPaths.size()) {
            this.activity.pendingPaths.remove(this.index);
            if (this.activity.pictureItems == null) {
                this.activity.pictureItems = new ArrayList();
            }
            Object obj = this.activity.pictureItems.get(this.index);
            this.activity.pictureItems.remove(obj);
            this.activity.refreshPictureGrid();
            return;
        }

        // Stops here when termInitPending is false and checkEditPermission returns true.
        if (!this.activity.termInitPending && this.activity.checkEditPermission()) {
            return;
        }

        this.activity.removePicture(this.index);
    }
}
