package com.calberio.portal.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

class GalleryItemSelectListener implements GalleryLayoutManager.d_2 {
    final AdvertiseDialog popup;


    GalleryItemSelectListener(AdvertiseDialog advertiseDialog) {
        popup = advertiseDialog;
    }

    @Override
    public void a(RecyclerView recyclerView, View view, int position) {
        // Passes the position the gallery selected to the dialog's updateIndicator.
        popup.updateIndicator(position);
    }
}
