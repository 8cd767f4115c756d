/*
 * Runs the community search when the keyboard's search action is pressed. It stores the trimmed
 * keyword, loads results and posts an Event_Search with the current tab position.
 */
package com.calberio.portal.community;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.model.EventMessage;
import com.model.EventType;
import com.utils.CommonUtils;

import de.greenrobot.event.EventBus;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final CommunitySearchActivity searchActivity;

    SearchEditorActionListener(CommunitySearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the search action is consumed; other actions return false and fall through.
        if(actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Blank or whitespace-only input skips the search, but the keyboard is still hidden
            // and the action still counts as handled.
            if(!TextUtils.isEmpty(searchActivity.searchEdit.getText().toString().trim())) {
                searchActivity.keyword = searchActivity.searchEdit.getText().toString().trim();
                searchActivity.loadSearch(searchActivity.keyword);
                EventBus.getDefault().post(new EventMessage(EventType.Event_Search, searchActivity.tabBar.getCurrentPosition()));
            }
            CommonUtils.hideKeyboard(searchActivity);
            handled = true;
        }
        return handled;
    }
}
