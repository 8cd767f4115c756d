package com.calberio.portal.community.widget;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

/**
 * Layout manager used by GrowthItemCell; its only override, isAutoMeasureEnabled(), returns true.
 */
class EnabledGalleryLayoutManager extends GalleryLayoutManager {
    EnabledGalleryLayoutManager(GrowthItemCell cell, int orientation) {
        super(orientation);
        this.cell = cell;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    final GrowthItemCell cell;
}
