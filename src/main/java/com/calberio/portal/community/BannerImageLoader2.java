/*
 * Loads banner images for the community home fragment with Glide. The fragment's host activity is
 * the Glide context, and bg_banner_null is shown both while loading and on failure.
 */
package com.calberio.portal.community;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.R;
import com.utils.widget.banner.loader.BannerImageLoader;

class BannerImageLoader2 extends BannerImageLoader
{
    final CommunityHomeFragment picker;

    BannerImageLoader2( CommunityHomeFragment a )
    {
        picker = a;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Skips the load once the host activity is destroyed, because Glide.with on a destroyed
        // activity throws.
        if (CalberioApp.isActivityDestroyed(picker.hostActivity)) {
            return;
        }
        // The cast assumes each banner path is a String; any other type throws ClassCastException.
        Glide.with(picker.hostActivity).load((String) path)
                .placeholder(R.drawable.bg_banner_null)
                .error(R.drawable.bg_banner_null)
                .into(imageView);
    }
}
