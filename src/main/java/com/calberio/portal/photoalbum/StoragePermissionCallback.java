package com.calberio.portal.photoalbum;

import com.hjq.permissions.OnPermission;

import java.util.List;

/**
 * The folders are read once storage may be read; without it the album closes.
 */
class StoragePermissionCallback implements OnPermission {
    final PhotoAlbumActivity activity;

    StoragePermissionCallback(PhotoAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void hasPermission(List<String> granted, boolean all) {
        if (all) {
            activity.init();
        }
    }

    @Override
    public void noPermission(List<String> denied, boolean never) {
        activity.finish();
    }
}
