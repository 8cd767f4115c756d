/*
 * Keeps the advertisement dialog's page indicator in step with the gallery: each time the layout
 * manager selects an item, its adapter position is passed to updateIndicator.
 */
package com.calberio.portal.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

class GalleryItemSelectListener implements GalleryLayoutManager.OnItemSelectedListener {
    final AdvertiseDialog popup;


    GalleryItemSelectListener(AdvertiseDialog advertiseDialog) {
        popup = advertiseDialog;
    }

    @Override
    public void onItemSelected(RecyclerView recyclerView, View view, int position) {
        popup.updateIndicator(position);
    }
}
