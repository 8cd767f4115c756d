/*
 * On the keyboard search action, stores the trimmed search text in the activity's keyword,
 * restarts the list refresh and hides the keyboard. Any other action returns false.
 */
package com.calberio.portal.vod;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.utils.CommonUtils;

class VodListEditorListener implements TextView.OnEditorActionListener {
    final VodVideoListActivity activity;

    VodListEditorListener(VodVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // The trimmed keyword is stored before the refresh reads it.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.keyword = activity.searchEdit.getText().toString().trim();
            activity.listView.startRefresh();
            CommonUtils.hideKeyboard(activity);
            // True tells the editor that the search action has been consumed.
            return true;
        }
        return false;
    }
}
