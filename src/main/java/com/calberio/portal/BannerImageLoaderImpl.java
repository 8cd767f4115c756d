/*
 * Loads each banner image for a FunctionFragment through Glide, tied to the fragment's host
 * activity, showing the same bg_banner_null drawable while loading and when loading fails.
 */
package com.calberio.portal;

import android.content.Context;
import android.widget.ImageView;

import com.utils.widget.banner.loader.BannerImageLoader;

class BannerImageLoaderImpl extends BannerImageLoader {
    final FunctionFragment owner;

    BannerImageLoaderImpl(FunctionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Skips the request once the host activity is destroyed, since Glide.with on a destroyed
        // activity throws; path must be a String or the cast below throws.
        if (!CalberioApp.isActivityDestroyed(this.owner.hostActivity)) {
            ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this.owner.hostActivity).load((String) path)
                    .placeholder(R.drawable.bg_banner_null)).error(R.drawable.bg_banner_null)).into(imageView);
        }
    }
}
