/*
 * A Runnable that asks a GalleryAlign to align its items against the sponsor gallery's root view,
 * passing 165 dp and 5 dp converted to pixels for that view's context.
 */
package com.calberio.portal.community.widget;

import com.utils.CommonUtils;
import com.utilslibrary.widget.GalleryAlign;

class GalleryAlignRunnable implements Runnable {
    final SponsorGalleryView cell;
    final GalleryAlign gallery;

    GalleryAlignRunnable(SponsorGalleryView cell, GalleryAlign gallery) {
        this.cell = cell;
        this.gallery = gallery;
    }

    @Override
    public void run() {

        this.gallery.alignItems(this.cell.rootView, CommonUtils.dpToPx(this.cell.context, 165), CommonUtils.dpToPx(this.cell.context, 5));
    }
}
