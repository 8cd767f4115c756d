/*
 * Clears the fragment's label, close button and tagData, then asks the list to refresh.
 */
package com.calberio.portal.vod;

import android.view.View;

/**
 * Drops the tag filter and reloads the gallery page.
 */
class ClearFilterListener implements View.OnClickListener {
    final VodVideoGalleryFragment fragment;

    ClearFilterListener(VodVideoGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.tagText.setText("");
        fragment.tagCloseView.setVisibility(View.GONE);
        // Cleared before startRefresh, so anything the refresh reads sees no tag.
        fragment.tagData = null;
        fragment.listView.startRefresh();
    }
}
