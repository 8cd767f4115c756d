/*
 * Turns a step tab choice into a filter strength and applies it to the current filter preset,
 * doing nothing while filter tab 0 is selected.
 */
package com.calberio.portal.agenda;

import com.utilslibrary.widget.TabBarView;

class SeekBarTabListener implements TabBarView.TabSelectListener {
    final ImageDealActivity activity;

    SeekBarTabListener(ImageDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int itemIndex) {
        if (this.activity.filterTabBar != null && this.activity.filterTabBar.getCurrentPosition() != 0) {
            // Steps of 8 around 50: index 5 gives 50, index 2 gives 26, index 0 gives 10 and index
            // 10 gives 90.
            int level = 0;
            if (itemIndex == 5) {
                level = itemIndex * 10;
            } else if (itemIndex < 5) {
                level = 50 - ((5 - itemIndex) * 8);
            } else if (itemIndex > 5) {
                level = ((itemIndex - 5) * 8) + 50;
            }
            if (this.activity.filterTabBar == null || this.activity.filterTabBar.getCurrentPosition() == 0) {
                return;
            }
            // The preset is taken at lastTabIndex minus one, so lastTabIndex must be 1 or more
            // here.
            this.activity.filterEngine.setFilterLevel(level, this.activity.presetIds[this.activity.lastTabIndex - 1]);
        }
    }
}
