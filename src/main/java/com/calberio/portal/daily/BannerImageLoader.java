/*
 * Loads banner images through Glide into the ImageView that the banner hands over, using one
 * drawable as both the placeholder and the error image.
 */
package com.calberio.portal.daily;

import android.content.Context;
import android.widget.ImageView;

import com.calberio.portal.CalberioApp;
import com.calberio.portal.R;

class BannerImageLoader extends com.utils.widget.banner.loader.BannerImageLoader {
    final DailyArticleFragment2 owner;
    BannerImageLoader(DailyArticleFragment2 fragment) {
        super();
        owner = fragment;
    }
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Glide rejects requests bound to a destroyed activity, so loading stops once the host is
        // gone.
        if(CalberioApp.isActivityDestroyed(owner.hostActivity))
            return;
        // The path must be a String URL; any other type fails the cast.
        com.bumptech.glide.Glide.with(owner.hostActivity).load((String) path)
                .placeholder(R.drawable.bg_banner_null).error(R.drawable.bg_banner_null).into(imageView);
    }
}
