/*
 * Empties the notice list's search box and keyword, then starts a list refresh so the notices
 * reload with no search text.
 */
package com.calberio.portal.message;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {

    final NoticeListFragment action;

    ClearTextClickListener(NoticeListFragment action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        this.action.searchEdit.setText("");
        this.action.keyword = "";

        this.action.listView.startRefresh();
    }
}
