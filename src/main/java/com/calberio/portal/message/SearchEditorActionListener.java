/*
 * Runs a keyword search on the notice list when the soft keyboard's search action fires. The
 * trimmed text becomes the fragment's keyword, the keyboard is hidden and the list starts a
 * refresh. Any other editor action returns false, so the default handling still applies.
 */
package com.calberio.portal.message;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.utils.CommonUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final NoticeListFragment host;

    SearchEditorActionListener(NoticeListFragment host) {
        this.host = host;
    }

    @Override
    public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            host.keyword = host.searchEdit.getText().toString().trim();
            CommonUtils.hideKeyboard(host.hostActivity);
            host.listView.startRefresh();
            // Returning true consumes the action so the editor does not also run its default
            // search handling.
            return true;
        }

        return false;
    }
}
