/*
 * Scales and fades each gallery item by its distance from the centre, and lets only the centred
 * item take clicks.
 */
package com.calberio.portal.community.widget;

import android.view.View;

import com.calberio.portal.R;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

class GalleryScaleTransformer implements GalleryLayoutManager.ItemTransformer {
    final GrowthItemCell cell;

    GalleryScaleTransformer(GrowthItemCell cell) {
        this.cell = cell;
    }

    @Override
    public void transformItem(GalleryLayoutManager layoutManager, View item, float fraction) {
        // fraction is the item's offset from the centre. At ±0.5 the scale is 0.95 and alpha is
        // 0.75; at ±1 they are 0.9 and 0.5.
        float scale = 1 - Math.abs(fraction) * 0.1f;
        float alpha = 1 - Math.abs(fraction) * 0.5f;
        item.setScaleX(scale); // X方向的缩放
        item.setScaleY(scale); // Y方向的缩放
        item.setAlpha(alpha);//透明度

        // Only an item at exactly fraction 0 keeps item_layout clickable, so a tap on a side item
        // does nothing.
        if (fraction == 0) {
            item.findViewById(R.id.item_layout).setClickable(true);
        } else {
            item.findViewById(R.id.item_layout).setClickable(false);
        }
    }
}
