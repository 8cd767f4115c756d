/*
 * Gallery layout manager for GrowthDetailActivity that turns RecyclerView auto-measure on, so a
 * wrap_content list is sized by laying out its children.
 */
package com.calberio.portal.community.growth;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

class DetailGalleryLayoutManager extends GalleryLayoutManager {
    final GrowthDetailActivity activity;

    DetailGalleryLayoutManager(GrowthDetailActivity activity, int orientation) {
        super(orientation);
        this.activity = activity;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
