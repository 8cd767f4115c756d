/*
 * Shrinks GrowthTypeActivity's gallery items slightly and fades them strongly by their distance
 * from the selection, scaling around the item's center.
 */
package com.calberio.portal.community.growth;

import android.view.View;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

class TypePageTransformer implements GalleryLayoutManager.ItemTransformer {
    final GrowthTypeActivity activity;

    TypePageTransformer(GrowthTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void transformItem(GalleryLayoutManager layoutManager, View item, float fraction) {
        item.setPivotX((float)item.getWidth() / 2.0F);
        item.setPivotY((float)item.getHeight() / 2.0F);
        // At fraction 1 an item is scaled to 0.93 with alpha 0.2, and at 0.5 it is 0.965 with 0.6.
        float scale = 1.0F - Math.abs(fraction) * 0.07F;
        float alpha = 1.0F - Math.abs(fraction) * 0.8F;
        item.setScaleX(scale);
        item.setScaleY(scale);
        item.setAlpha(alpha);
    }
}
