/*
 * Lines up a gallery's items against the root view of the owning CommunityHorizonView. It passes
 * two dp amounts, 165 and 5, which are converted to pixels with the owner's context when run()
 * executes. CommunityHorizonView.bind posts this runnable to the gallery.
 */
package com.calberio.portal.community.widget;

import com.utils.CommonUtils;
import com.utilslibrary.widget.GalleryAlign;

class CommunityGalleryRunnable implements Runnable {

    final CommunityHorizonView owner;
    final GalleryAlign gallery;

    CommunityGalleryRunnable(CommunityHorizonView communityHorizonView, GalleryAlign gallery) {
        owner = communityHorizonView;
        this.gallery = gallery;
    }

    @Override
    public void run() {
        gallery.alignItems(owner.rootView, CommonUtils.dpToPx(owner.context, 165.0F), CommonUtils.dpToPx(owner.context, 5.0F));
    }
}
