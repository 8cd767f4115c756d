/*
 * Opens a PhotoViewer over the JsInterface's web view, starting at index within the given image
 * URL list.
 */
package com.calberio.portal.community;

import com.calberio.portal.photoview.PhotoViewer;

class ShowPhotoViewerRunnable implements Runnable {
   final int index;
   final ActivityClassDetailActivity.JsInterface owner;
   final String[] photoUrls;

   ShowPhotoViewerRunnable(ActivityClassDetailActivity.JsInterface owner, int index, String[] photoUrls) {
      this.owner = owner;
      this.index = index;
      this.photoUrls = photoUrls;
   }

   @Override
   public void run() {
      // An index past the end, e.g. 3 with three URLs, shows nothing.
      if(this.index < this.photoUrls.length) {
         PhotoViewer viewer = new PhotoViewer(this.owner.activity.context, this.index);
         viewer.setImageUrls(this.photoUrls);
         viewer.show(this.owner.webView);
      }

   }
}
