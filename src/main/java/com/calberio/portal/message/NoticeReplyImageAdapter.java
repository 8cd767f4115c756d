/*
 * Supplies one image view per URL in the reply screen's imageList for its gallery, and each image
 * opens the full-screen viewer when tapped.
 */
package com.calberio.portal.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.widget.BaseListAdapter;

class NoticeReplyImageAdapter extends BaseListAdapter {

    final NoticeReplyActivity activity;

    NoticeReplyImageAdapter(NoticeReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as zero items, so getView never reads imageList while it is null.
        return this.activity.imageList == null ? 0 : this.activity.imageList.length();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Every call builds a new view and ignores the recycled one, so each cell gets a fresh
        // listener and a fresh image load.
        ImageView imageView = new ImageView(this.activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each image fills the gallery cell.
        imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
        ImageLoaderUtils.displayImage(this.activity.imageList.optString(position), imageView);
        imageView.setOnClickListener(new NoticeReplyImageClickListener(this));
        return imageView;
    }
}
