/*
 * Gallery layout manager for GrowthFilterActivity's ParentLevelAdapter with auto-measure switched
 * off, so the RecyclerView's size comes from its measure specs rather than from laying out
 * children.
 */
package com.calberio.portal.community.growth;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

class FilterGalleryLayoutManager extends GalleryLayoutManager {
    final GrowthFilterActivity.ParentLevelAdapter adapter;

    FilterGalleryLayoutManager(GrowthFilterActivity.ParentLevelAdapter adapter, int orientation) {
        super(orientation);
        this.adapter = adapter;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }
}
