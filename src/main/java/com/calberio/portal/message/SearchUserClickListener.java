/*
 * Starts a user search from the select-user screen. Blank or whitespace-only input does nothing.
 * Otherwise the trimmed text and groups id go to SearchUserListActivity, the keyboard is hidden,
 * and the result returns to the activity under request code 10025.
 */
package com.calberio.portal.message;

import android.content.Intent;
import android.view.View;

import com.utils.CommonUtils;

class SearchUserClickListener implements View.OnClickListener {

  SearchUserClickListener(SelectUserActivity activity) {
    this.activity = activity;
  }

  private final SelectUserActivity activity;
  @Override
  public void onClick(View v) {
    if (this.activity.searchEditText.getText().toString().trim().equals("")) return;
    Intent intent = new Intent(this.activity,SearchUserListActivity.class);
    intent.putExtra("searchName",this.activity.searchEditText.getText().toString().trim());
    intent.putExtra("groups_id",this.activity.groupsId);
    CommonUtils.hideKeyboard(this.activity);
    this.activity.startActivityForResult(intent, 10025);
  }
}
