/*
 * Connects the confirm action of the storage tip dialog to the album screen, which then asks the
 * system for the storage permission.
 */
package com.calberio.portal.photoalbum;

import com.calberio.portal.widget.MsgDialog;

/**
 * Confirming the storage tip asks for the permission.
 */
class PermissionConfirmListener implements MsgDialog.ConfirmCallback {
    final PhotoAlbumActivity activity;

    PermissionConfirmListener(PhotoAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.requestStoragePermission();
    }
}
