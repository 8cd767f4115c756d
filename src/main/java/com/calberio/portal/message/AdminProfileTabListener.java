/*
 * Switches between the tabs of AdminProfileFragment. It shows only the list view for the selected
 * tab, refreshes that tab's adapter and fetches group data for the tab the first time it is shown
 * or when it is empty.
 */
package com.calberio.portal.message;

import android.view.View;

import com.utilslibrary.widget.TabBarView;

import org.json.JSONArray;

class AdminProfileTabListener implements TabBarView.TabSelectListener {

    final AdminProfileFragment fragment;

    AdminProfileTabListener(AdminProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(int position) {
        // tabNames, listViews, adapters and tabContents are read by the same index, so each of
        // them needs at least one entry per tab name.
        for (int i = 0; i < this.fragment.tabNames.length; i++) {
            if (i == position) {
                this.fragment.listViews.get(i).setVisibility(View.VISIBLE);
            } else {
                this.fragment.listViews.get(i).setVisibility(View.GONE);
            }
        }
        this.fragment.adapters.get(position).notifyDataSetChanged();
        JSONArray content = this.fragment.tabContents.get(position);
        // A tab whose content is null or has zero items triggers requestGroupData, while a tab
        // with cached content is not fetched again.
        if (content == null || content.length() == 0) {
            this.fragment.requestGroupData(position);
        }
    }
}
