/*
 * Selects sort type 2 on the fragment, then calls updateSortTabs, which restyles both tabs and
 * reloads from page 1.
 */
package com.calberio.portal.vod.fragment;

import android.view.View;

class TimeSortClickListener implements View.OnClickListener {

    final RaiseHandFragment fragment;

    TimeSortClickListener(RaiseHandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.sortType = 2;
        fragment.updateSortTabs();
    }
}
