/*
 * Supplies one image view per URL in the notice detail's imageArray for the gallery, and each
 * image opens the full-screen viewer when tapped.
 */
package com.calberio.portal.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.widget.BaseListAdapter;

class NoticeDetailImageAdapter extends BaseListAdapter {

    final NoticeDetailActivity activity;

    NoticeDetailImageAdapter(NoticeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null array counts as zero items, so the gallery shows nothing and getView is never
        // called.
        return this.activity.imageArray == null ? 0 : this.activity.imageArray.length();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new ImageView is built on every call and the recycled view is ignored, so no state
        // carries over from an earlier position.
        ImageView imageView = new ImageView(this.activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each image fills the gallery cell.
        imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
        ImageLoaderUtils.displayImage(this.activity.imageArray.optString(position), imageView);
        // Each image gets its own listener, but that listener always opens the viewer at index 0
        // whichever image was tapped.
        imageView.setOnClickListener(new NoticeDetailImageClickListener(this));
        return imageView;
    }
}
