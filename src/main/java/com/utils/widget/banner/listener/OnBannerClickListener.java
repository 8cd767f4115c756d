package com.utils.widget.banner.listener;

/**
 * Told the index of the tapped banner image.
 */
public interface OnBannerClickListener {
    void onBannerClick(int position);
}
