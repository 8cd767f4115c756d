/*
 * Styles gallery items while they scroll. Items shrink and fade with their distance from the
 * centre, and only the centred item's text view accepts clicks.
 */
package com.calberio.portal.community.growth;

import android.view.View;

import com.calberio.portal.R;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

class GalleryItemTransformer implements GalleryLayoutManager.ItemTransformer {
    final GrowthFilterActivity.ParentLevelAdapter host;

    GalleryItemTransformer(GrowthFilterActivity.ParentLevelAdapter host) {
        this.host = host;

    }

    @Override
    public void transformItem(GalleryLayoutManager me, View itemView, float fraction) {
        // The pivot sits at the view's centre, so scaling shrinks the item toward its middle.
        itemView.setPivotX(itemView.getWidth() / 2f);
        itemView.setPivotY(itemView.getHeight() / 2f);
        // Here fraction is 0 at the centre and uses its absolute value. For example, fraction 1 or
        // -1 gives scale 0.8 and alpha 0.5, and fraction 2 gives scale 0.6 and alpha 0.
        float scale = 1 - Math.abs(fraction) * 0.2f;
        float alpha = 1 - Math.abs(fraction) * 0.5f;
        itemView.setScaleX(scale);
        itemView.setScaleY(scale);
        itemView.setAlpha(alpha);

        // The comparison is exact, so only an item at fraction 0 becomes clickable.
        if (fraction == 0) {
            itemView.findViewById(R.id.text).setClickable(true);
        } else {
            itemView.findViewById(R.id.text).setClickable(false);
        }
    }
}
