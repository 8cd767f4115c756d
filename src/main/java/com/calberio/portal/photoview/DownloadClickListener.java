package com.calberio.portal.photoview;

import android.view.View;

/**
 * Offers to save the picture on the current page. Pictures picked on this device have no address
 * and nothing is offered for them.
 */
class DownloadClickListener implements View.OnClickListener {
    final PhotoViewer viewer;

    DownloadClickListener(PhotoViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onClick(View v) {
        int position = viewer.viewPager.getCurrentItem();
        String url = null;
        if (viewer.imageUrlArray != null && viewer.imageUrlArray.length() > 0) {
            url = viewer.imageUrlArray.optString(position);
        } else if (viewer.imageUrl != null && viewer.imageUrl.length() > 0) {
            url = viewer.imageUrl;
        } else if (viewer.imageUrls != null && viewer.imageUrls.length > 0) {
            url = viewer.imageUrls[position];
        } else if (viewer.imageObjects != null && viewer.imageObjects.size() > 0
                && viewer.imageObjects.get(position) instanceof String) {
            url = (String) viewer.imageObjects.get(position);
        }
        if (url != null && url.length() > 0) {
            viewer.showSaveDialog(viewer.context, url);
        }
    }
}
