/*
 * Loads each banner image URL into its ImageView with Glide for SponsorDetailActivity. It shows
 * the empty-banner drawable while loading and on failure, and does nothing once that activity is
 * destroyed.
 */
package com.calberio.portal.community;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.R;
import com.utils.widget.banner.loader.BannerImageLoader;

class BannerImageLoader3 extends BannerImageLoader {

    final SponsorDetailActivity activity;

    BannerImageLoader3(SponsorDetailActivity a) {
        super();
        this.activity = a;
    }

    @Override
    public void displayImage(Context context, Object uri, ImageView imageView) {
        if (CalberioApp.isActivityDestroyed(this.activity)) return;

        // The uri object is cast to String, so the banner must be given string URLs.
        Glide.with(this.activity).load((String) uri)
                .placeholder(R.drawable.bg_banner_null)
                .error(R.drawable.bg_banner_null)
                .into(imageView);
    }

}
