/*
 * Reacts to a tab choice on the select-user screen by showing a tip with the tab's title,
 * rebuilding filteredGroupCates and then refreshing leftAdapter. Tab 0 filters groups by the
 * current search text, and so does every tab when the intent's linkSchool extra is true. Otherwise
 * the tab picks a user identity for getUsersByType.
 */
package com.calberio.portal.message;

import android.widget.EditText;

import com.calberio.portal.R;
import com.utilslibrary.widget.TabBarView;

class SelectUserTabSelectedListener implements TabBarView.TabSelectListener {

  SelectUserTabSelectedListener(SelectUserActivity activity, String[] titles) {
    this.activity = activity;
    this.titles = titles;
  }

  private final SelectUserActivity activity;
  private final String[] titles;
  @Override
  public void onTabSelected(int position) {

    // pendingLoad suppresses the tip for one selection and is cleared here, so the next selection
    // shows it.
    if (activity.pendingLoad) {
      activity.pendingLoad = false;
    } else {
      this.activity.new TipPopup(this.activity)
              .showTip(
                      this.activity.identifyTabBar.getChildAt(position),
                      titles[position]);
    }
    if (position == 0) {
      String val = ((EditText) this.activity.findViewById(R.id.search_text))
              .getText().toString()
              .trim();
      this.activity.filteredGroupCates = this.activity.filterGroupCates(val);
    } else {
      if (this.activity.getIntent()
              .getBooleanExtra(
                      "linkSchool", false)) {
        String val = ((EditText) this.activity.findViewById(R.id.search_text))
                .getText().toString()
                .trim();
        this.activity.filteredGroupCates = this.activity.filterGroupCates(val);
      } else {
        String identity = "";
        // Tabs 1 and 2 both map to identity 2 and tab 3 maps to identity 1; any other position
        // keeps the empty string.
        switch (position) {
          case 1:
            identity = "2";
            break;
          case 2:
            identity = "2";
            break;
          case 3:
            identity = "1";
            break;
        }

        this.activity.filteredGroupCates = this.activity
                .getUsersByType(identity);
      }
    }
    this.activity.leftAdapter.notifyDataSetChanged();
  }
}
