/*
 * Switches SelectUserActivity between its two list panels when a tab is chosen. Tab 0 shows the
 * left list, filters the group categories by the trimmed search text and makes identifyTabBar
 * selectable. Tab 1 shows the right list, rebuilds userCates from the current selection, refills
 * filteredGroupCates and locks identifyTabBar. Other indexes change nothing.
 */
package com.calberio.portal.message;

import android.view.View;
import android.widget.EditText;

import com.calberio.portal.R;
import com.utilslibrary.widget.TabBarView;

class SelectUserTabListener implements TabBarView.TabSelectListener
{

    SelectUserTabListener(SelectUserActivity selectuseractivity, EditText edittext)
    {
        this.activity = selectuseractivity;
        this.searchText = edittext;
    }

    @Override
    public void onTabSelected(int tabIndex)
    {
        if (tabIndex != 0)
        {
            if (tabIndex == 1)
            {
                activity.rightListView.setVisibility(View.VISIBLE);
                activity.leftListView.setVisibility(View.GONE);
                activity.userCates = activity.getSelectedCates();
                activity.filteredUserCates = activity.filterUserCates(null);
                // With linkSchool set in the launching intent, group categories are filtered by
                // the search_text field; otherwise they come from getUsersByType for the identify
                // bar's position.
                if (activity.getIntent().getBooleanExtra("linkSchool", false))
                {
                    String searchTxt = ((EditText)activity.findViewById(R.id.search_text)).getText().toString().trim();
                    activity.filteredGroupCates = activity.filterGroupCates(searchTxt);
                }
                else
                {
                    int position = activity.identifyTabBar.getCurrentPosition();
                    String s = "";
                    // Positions 1 and 2 map to type "2", position 3 maps to "1", and any other
                    // position, such as 0, maps to an empty string.
                    switch (position)
                    {
                    case 1:
                    case 2:
                        s = "2";
                        break;

                    case 3:
                        s = "1";
                        break;
                    }
                    activity.filteredGroupCates = activity.getUsersByType(s);
                }
                activity.rightAdapter.notifyDataSetChanged();
                // identifyTabBar may be null, so it is checked before it is locked while the right
                // panel shows.
                if (activity.identifyTabBar != null)
                {
                    activity.identifyTabBar.setSelectAble(false);
                }
            }
        }
        else
        {
            this.activity.leftListView.setVisibility(View.VISIBLE);
            activity.rightListView.setVisibility(View.GONE);
            // This tab reads the EditText given at construction, while tab 1 finds the field by
            // its id.
            this.activity.filteredGroupCates = this.activity.filterGroupCates(searchText.getText().toString().trim());
            activity.leftAdapter.notifyDataSetChanged();
            if (activity.identifyTabBar != null)
            {
                activity.identifyTabBar.setSelectAble(true);
            }
        }
    }

    final SelectUserActivity activity;
    final EditText searchText;
}
