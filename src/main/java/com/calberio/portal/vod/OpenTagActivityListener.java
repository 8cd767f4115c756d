package com.calberio.portal.vod;

import android.content.Intent;
import android.view.View;

/**
 * Opens the tag filter; its choice comes back to the gallery page's onActivityResult.
 */
class OpenTagActivityListener implements View.OnClickListener {
    final VodVideoGalleryFragment fragment;

    OpenTagActivityListener(VodVideoGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.startActivityForResult(new Intent(fragment.hostActivity, VodSelectTagActivity.class), 101);
    }
}
