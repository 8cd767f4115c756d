/*
 * Refilters the select-user lists as the search text changes, acting only in afterTextChanged. The
 * tab bar's current position chooses the target: position 0 refilters group categories for
 * leftAdapter, and any other position refilters user categories for rightAdapter.
 */
package com.calberio.portal.message;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.calberio.portal.R;

class SelectUserSearchWatcher implements TextWatcher {
  SelectUserSearchWatcher(SelectUserActivity activity) {
    this.activity = activity;
  }

  private final SelectUserActivity activity;

  @Override
  public void afterTextChanged(Editable s) {
    String val = this.activity.searchEditText.getText().toString();
    // Visibility uses the untrimmed length while filtering uses the trimmed text, so typing three
    // spaces hides search_layout_text yet filters with an empty string.
    if (val
            .length() == 0) {
      this.activity.findViewById(
              R.id.search_layout_text)
              .setVisibility(View.VISIBLE);
    } else {
      this.activity.findViewById(
              R.id.search_layout_text)
              .setVisibility(View.GONE);
    }
    if (activity.navTabBar.getCurrentPosition() == 0) {
      this.activity.filteredGroupCates = this.activity.filterGroupCates(val
              .trim());
      this.activity.leftAdapter.notifyDataSetChanged();
    } else{
      this.activity.filteredUserCates = this.activity.filterUserCates(val
              .trim());
      this.activity.rightAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s,
                                int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s,
                            int start, int before, int count) {

  }
}
