/*
 * Closes the whole photo viewer popup when the image on any page is tapped, reaching the viewer
 * through the pager adapter.
 */
package com.calberio.portal.photoview;

import android.view.View;

class DismissTapListener implements PhotoViewAttacher.OnViewTapListener  {
    final PhotoViewer.PhotoPagerAdapter owner;

        DismissTapListener(PhotoViewer.PhotoPagerAdapter owner) {
            this.owner = owner;
        }

        @Override
        public void onViewTap(View view, float x, float y) {
            this.owner.viewer.dismiss();
        }
    }
