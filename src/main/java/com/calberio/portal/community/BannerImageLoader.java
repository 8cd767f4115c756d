/*
 * Loads banner images with Glide, using one drawable as both placeholder and error image, and
 * skips the load once the owning fragment's host activity is destroyed.
 */
package com.calberio.portal.community;

import android.content.Context;
import android.widget.ImageView;

import com.calberio.portal.CalberioApp;
import com.calberio.portal.R;

class BannerImageLoader extends com.utils.widget.banner.loader.BannerImageLoader {
    final CommunityFragment owner;

    BannerImageLoader(CommunityFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Glide refuses to start a load for a destroyed activity, so this check prevents a crash
        // when a banner redraws after the screen is gone.
        if (!CalberioApp.isActivityDestroyed(owner.hostActivity)) {
            com.bumptech.glide.Glide.with(owner.hostActivity).load((String) path).placeholder(R.drawable.bg_banner_null).error(R.drawable.bg_banner_null).into(imageView);
        }
    }

}
