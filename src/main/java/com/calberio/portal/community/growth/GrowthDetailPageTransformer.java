/*
 * Scales and fades each detail gallery item around its centre according to its offset from the
 * middle. It also makes the item's text view clickable only while the item is exactly centred.
 */
package com.calberio.portal.community.growth;

import android.view.View;

import com.calberio.portal.R;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

/**
 * Scales and fades growth detail gallery items by their offset from the centre
 */
class GrowthDetailPageTransformer implements GalleryLayoutManager.ItemTransformer {

    private final GrowthDetailActivity activity;

    GrowthDetailPageTransformer(GrowthDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void transformItem(GalleryLayoutManager layoutManager, View item, float position) {
        item.setPivotX(item.getWidth() / 2.0f);
        item.setPivotY(item.getHeight() / 2.0f);
        // At offset 0 the scale and alpha are both 1. At ±1 the scale is 0.8 and the alpha 0.5,
        // and at ±2 the scale is 0.6 and the alpha 0.
        float scale = 1f - Math.abs(position) * 0.2f;
        float alpha = 1f - Math.abs(position) * 0.5f;
        item.setScaleX(scale);
        item.setScaleY(scale);
        item.setAlpha(alpha);
        // only the centred item's text is clickable
        if (position == 0) {
            item.findViewById(R.id.text).setClickable(true);
        } else {
            item.findViewById(R.id.text).setClickable(false);
        }
    }
}
