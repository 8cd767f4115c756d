/*
 * Scales and fades each filter gallery item around its centre according to its offset from the
 * middle. Its two text views fade out faster than the item itself.
 */
package com.calberio.portal.community.growth;

import android.view.View;

import com.calberio.portal.R;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

/**
 * Scales and fades growth filter gallery items by their offset from the centre
 */
class GrowthFilterPageTransformer implements GalleryLayoutManager.ItemTransformer {

    private final GrowthFilterActivity activity;

    GrowthFilterPageTransformer(GrowthFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void transformItem(GalleryLayoutManager layoutManager, View item, float position) {
        item.setPivotX(item.getWidth() / 2.0f);
        item.setPivotY(item.getHeight() / 2.0f);
        // At offset 0 every value is 1. At ±0.5 the scale is 0.95, the alpha 0.7 and the text
        // alpha 0.5. At ±1 the scale is 0.9, the alpha 0.4 and both text views are fully
        // transparent.
        float scale = 1f - Math.abs(position) * 0.1f;
        float alpha = 1f - Math.abs(position) * 0.6f;
        float tvAlpha = 1f - Math.abs(position) * 1f;
        item.setScaleX(scale);
        item.setScaleY(scale);
        item.setAlpha(alpha);
        item.findViewById(R.id.parent_tv).setAlpha(tvAlpha);
        item.findViewById(R.id.bottom_tv).setAlpha(tvAlpha);
    }
}
