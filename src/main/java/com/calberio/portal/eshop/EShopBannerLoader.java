/*
 * Supplies banner images for EShopIndexActivity through Glide, showing bg_banner_null both while
 * loading and when a load fails.
 */
package com.calberio.portal.eshop;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.R;
import com.utils.widget.banner.loader.BannerImageLoader;

class EShopBannerLoader extends BannerImageLoader {
    final EShopIndexActivity activity;

    EShopBannerLoader(EShopIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Glide refuses to start a load for a destroyed activity, so images requested after
        // teardown are dropped here.
        if (CalberioApp.isActivityDestroyed(this.activity)) {
            return;
        }
        // path must be a String URL; any other type fails the cast.
        Glide.with(this.activity).load((String) path).placeholder(R.drawable.bg_banner_null).error(R.drawable.bg_banner_null).into(imageView);
    }
}
