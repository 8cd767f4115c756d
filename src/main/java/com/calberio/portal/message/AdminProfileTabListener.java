package com.calberio.portal.message;

import android.view.View;

import com.utils.widget.FullListView;
import com.utilslibrary.widget.TabBarView;

import org.json.JSONArray;

/**
 * Shows only the list for the selected tab and hides all the others.
 */
class AdminProfileTabListener implements TabBarView.TabSelectListener {

    final AdminProfileFragment fragment;

    AdminProfileTabListener(AdminProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(int position) {
        // tabNames, listViews and adapters are indexed together, so each must hold an entry for
        // every tab.
        for (int i = 0; i < this.fragment.tabNames.length; i++) {
            if (i == position) {
                ((FullListView) this.fragment.listViews.get(i)).setVisibility(View.VISIBLE);
            } else {
                ((FullListView) this.fragment.listViews.get(i)).setVisibility(View.GONE);
            }
        }
        ((AdminProfileFragment.GroupListAdapter) this.fragment.adapters.get(position)).notifyDataSetChanged();
        JSONArray jSONArray = (JSONArray) this.fragment.tabContents.get(position);
        // Data is fetched only when the tab has no content yet, so revisiting a filled tab sends
        // no new request.
        if (jSONArray == null || jSONArray.length() == 0) {
            this.fragment.requestGroupData(position);
        }
    }
}
