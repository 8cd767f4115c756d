/*
 * Shrinks each gallery item by the layout manager's ratio: scale = 1 - |ratio| * 0.12, applied
 * equally on both axes. Ratio 0 keeps full size, ±0.5 gives 0.94 and ±1 gives 0.88.
 */
package com.calberio.portal.widget;

import android.view.View;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

class ScaleTransformer implements GalleryLayoutManager.ItemTransformer {
    final AdvertiseDialog popup;

    ScaleTransformer(AdvertiseDialog advertiseDialog) {
        popup = advertiseDialog;
    }

    @Override
    public void transformItem(GalleryLayoutManager galleryLayoutManager, View view, float ratio) {

        float scale = 1 - Math.abs(ratio) * 0.12f;
        Math.abs(ratio);
        view.setScaleX(scale);
        view.setScaleY(scale);

    }
}
