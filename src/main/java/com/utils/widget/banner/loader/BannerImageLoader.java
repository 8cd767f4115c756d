package com.utils.widget.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads one banner image, given as a path or URL, into its view.
 */
public abstract class BannerImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
