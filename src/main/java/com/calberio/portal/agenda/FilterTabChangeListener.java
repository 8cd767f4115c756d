/*
 * Reacts to a filter tab choice by recording it on the activity, resetting the seek bar to the
 * midpoint and switching the filter engine. The step tab bar is hidden for tab 0 and shown for any
 * other tab.
 */
package com.calberio.portal.agenda;

import android.view.View;
import android.widget.SeekBar;

import com.utilslibrary.widget.TabBarView;

class FilterTabChangeListener implements TabBarView.TabSelectListener {
    final ImageDealActivity activity;
    final SeekBar seekBar;

    FilterTabChangeListener(ImageDealActivity activity, SeekBar seekBar) {
        this.activity = activity;
        this.seekBar = seekBar;
    }

    @Override
    public void onTabSelected(int itemIndex) {
        // Only a change of tab resets things; tab n maps to presetIds[n - 1], so tab 1 uses
        // presetIds[0].
        if (this.activity.lastTabIndex != itemIndex) {
            this.activity.lastTabIndex = itemIndex;
            this.seekBar.setProgress(50);
            if (itemIndex != 0) {
                this.activity.filterEngine.switchFilter(this.activity.presetIds[itemIndex - 1]);
            } else if (this.activity.lastTabIndex == 0) {
                this.activity.filterEngine.setFilterLevel(50, this.activity.presetIds[0]);
            } else {
                this.activity.filterEngine.setFilterLevel(50, this.activity.presetIds[this.activity.lastTabIndex - 1]);
            }
        }
        // Runs on every call, repeated selections included.
        this.activity.progressTabBar.setVisibility(itemIndex == 0 ? View.INVISIBLE : View.VISIBLE);
    }
}
