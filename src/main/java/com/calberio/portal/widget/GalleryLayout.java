/*
 * Gallery layout manager that turns on auto-measure so its RecyclerView sizes from its items, and
 * keeps the AdvertiseDialog it was given.
 */
package com.calberio.portal.widget;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

class GalleryLayout extends GalleryLayoutManager {
	final AdvertiseDialog host;

	/** 构造函数 */
	GalleryLayout(AdvertiseDialog host, int orientation) {
		super(orientation);
		this.host = host;
	}

	@Override
	public boolean isAutoMeasureEnabled() {
		return true;
	}
}
