/*
 * Lines up a gallery's items against the root view of the CommunityHorizonCell it holds. It
 * converts 165 dp and 5 dp to pixels with that owner's context each time run() executes.
 */
package com.calberio.portal.community.widget;

import com.utils.CommonUtils;
import com.utilslibrary.widget.GalleryAlign;

class GalleryAlignRunnable2 implements Runnable {

    final CommunityHorizonCell owner;
    final GalleryAlign gallery;

    GalleryAlignRunnable2(CommunityHorizonCell communityHorizonCell, GalleryAlign gallery) {
        owner = communityHorizonCell;
        this.gallery = gallery;
    }

    @Override
    public void run() {
        gallery.alignItems(owner.rootView, CommonUtils.dpToPx(owner.context, 165.0F), CommonUtils.dpToPx(owner.context, 5.0F));
    }
}
