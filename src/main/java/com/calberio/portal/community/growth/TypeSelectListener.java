/*
 * On each gallery selection in GrowthTypeActivity, shows the up and down arrows as the position
 * allows and restarts the two-second timer that hides them. Older timer threads are interrupted,
 * so an earlier timer that is still sleeping ends without hiding the arrows.
 */
package com.calberio.portal.community.growth;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

class TypeSelectListener implements GalleryLayoutManager.OnItemSelectedListener {
    final GrowthTypeActivity activity;

    TypeSelectListener(GrowthTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(RecyclerView recyclerView, View item, int position) {
        // The up arrow hides on the first item and the down arrow on the last, so with 5 types
        // position 4 shows only the up arrow, and a single type hides both.
        if(position == 0) {
            this.activity.arrowUpImg.setVisibility(View.GONE);
        } else {
            this.activity.arrowUpImg.setVisibility(View.VISIBLE);
        }

        // typeArray must be loaded before any selection, since its length marks the last position.
        if(position == this.activity.typeArray.length() - 1) {
            this.activity.arrowDownImg.setVisibility(View.GONE);
        } else {
            this.activity.arrowDownImg.setVisibility(View.VISIBLE);
        }

        if(this.activity.scrollThreads.size() > 0) {
            for(int _thread = 0; _thread < this.activity.scrollThreads.size(); ++_thread) {
                ((Thread)this.activity.scrollThreads.get(_thread)).interrupt();
            }

            this.activity.scrollThreads.clear();
        }

        Thread thread = new Thread(new DelayedHideRunnable(this));
        thread.start();
        this.activity.scrollThreads.add(thread);
    }
}
