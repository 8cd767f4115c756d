/*
 * Aligns the items of a topic gallery once it runs on the UI thread. It converts 240 dp and 10 dp
 * into pixels for the holder's screen density, then passes them with the holder's root view to the
 * gallery's alignItems.
 */
package com.calberio.portal.widget.daily;

import com.utils.CommonUtils;
import com.utilslibrary.widget.GalleryAlign;

class GalleryAlignRunnable implements Runnable {

    final DailyTopicGalleryView holder;
    final GalleryAlign gallery;

    GalleryAlignRunnable(DailyTopicGalleryView holder, GalleryAlign gallery) {
        this.holder = holder;
        this.gallery = gallery;
    }

    @Override
    public void run() {
        int width = CommonUtils.dpToPx(holder.context,240f);
        gallery.alignItems(holder.rootView, width, CommonUtils.dpToPx(holder.context,10f));
    }
}
