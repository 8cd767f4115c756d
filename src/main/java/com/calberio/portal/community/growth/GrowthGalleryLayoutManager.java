/*
 * GalleryLayoutManager that passes its int argument to the library constructor and turns on
 * auto-measure. Auto-measure lets the RecyclerView size itself from its laid-out children.
 */
package com.calberio.portal.community.growth;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

class GrowthGalleryLayoutManager extends GalleryLayoutManager {
    final GrowthFilterActivity.ParentLevelAdapter host;

    GrowthGalleryLayoutManager(GrowthFilterActivity.ParentLevelAdapter host, int i) {
        super(i);
        this.host = host;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
