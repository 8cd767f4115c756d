/*
 * Click listener for one photo in the grid that passes its url back to the dream activity through
 * finishWithPicUrl.
 */
package com.calberio.portal.account;

import android.view.View;

class PhotoClickListener implements View.OnClickListener {
    final String url;
    final PhotoGridAdapter parent;
    PhotoClickListener(PhotoGridAdapter parent, String url) {
        this.parent = parent;
        this.url = url;
    }
    @Override
    public void onClick(View v) {
        parent.activity.finishWithPicUrl(url);
    }
}
