/*
 * Selects sort type 1 on the fragment, then calls updateSortTabs, which restyles both tabs and
 * reloads from page 1.
 */
package com.calberio.portal.vod.fragment;

import android.view.View;

class SpeakSortClickListener implements View.OnClickListener {

    final RaiseHandFragment fragment;

    SpeakSortClickListener(RaiseHandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.sortType = 1;
        fragment.updateSortTabs();
    }
}
