/*
 * Switches SelectMembersActivity between its left list of all entries (tab 0) and its right list
 * of selected members (tab 1). Entering tab 1 rebuilds the selection from getSelectedMembers and
 * resets memberCache through filterRight with a null filter before redrawing.
 */
package com.calberio.portal.message;

import android.view.View;

import com.utilslibrary.widget.TabBarView;

class SelectMembersTabListener implements TabBarView.TabSelectListener {
    final SelectMembersActivity activity;

    SelectMembersTabListener(SelectMembersActivity selectMembersActivity) {
        this.activity = selectMembersActivity;
    }

    @Override
    public void onTabSelected(int position) {
        if (position == 0) {
            this.activity.leftList.setVisibility(View.VISIBLE);
            this.activity.rightList.setVisibility(View.GONE);
            this.activity.leftAdapter.notifyDataSetChanged();
        } else if (position == 1) {
            this.activity.rightList.setVisibility(View.VISIBLE);
            this.activity.leftList.setVisibility(View.GONE);
            this.activity.filteredRight = this.activity.getSelectedMembers();
            this.activity.memberCache = this.activity.filterRight(null);
            this.activity.rightAdapter.notifyDataSetChanged();
        }
    }
}
