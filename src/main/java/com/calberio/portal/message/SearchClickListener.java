/*
 * Starts a notice search: the search box text becomes the keyword, the soft keyboard is hidden,
 * and a list refresh is started.
 */
package com.calberio.portal.message;

import android.view.View;

import com.utils.CommonUtils;

class SearchClickListener implements View.OnClickListener {

    final NoticeListFragment action;

    SearchClickListener(NoticeListFragment action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        this.action.keyword = this.action.searchEdit.getText().toString();

        CommonUtils.hideKeyboard(this.action.hostActivity);

        this.action.listView.startRefresh();
    }
}
