/*
 * Shrinks and fades gallery items by their distance from the selection, around the item's center:
 * scale drops by 0.2 and alpha by 0.5 per unit of |fraction|.
 */
package com.calberio.portal.community.growth;

import android.view.View;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

class FilterPageTransformer implements GalleryLayoutManager.ItemTransformer {
    final GrowthFilterActivity.ParentLevelAdapter adapter;

    FilterPageTransformer(GrowthFilterActivity.ParentLevelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void transformItem(GalleryLayoutManager layoutManager, View item, float fraction) {
        item.setPivotX((float)item.getWidth() / 2.0F);
        item.setPivotY((float)item.getHeight() / 2.0F);
        // At fraction 0.5 an item is scaled to 0.9 with alpha 0.75, and at fraction 1 it is 0.8
        // with 0.5.
        float scale = 1.0F - Math.abs(fraction) * 0.2F;
        item.setScaleX(scale);
        item.setScaleY(scale);
        item.setAlpha(1.0F - Math.abs(fraction) * 0.5F);
    }
}
