/*
 * Starts a community search when the keyboard's search action fires. It hides the keyboard and, if
 * the trimmed input is not blank, opens CommunitySearchActivity with that text as "keyword" and
 * closes the search screen.
 */
package com.calberio.portal.daily;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.calberio.portal.community.CommunitySearchActivity;
import com.utils.CommonUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final DailySearchActivity activity;

    SearchEditorActionListener(DailySearchActivity DailySearchActivity) {

        activity = DailySearchActivity;
    }

    @Override
    public boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent) {
        // Other actions return false so default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            CommonUtils.hideKeyboard(activity);
            // Blank or whitespace-only input still consumes the action but keeps the screen open,
            // so the user can keep typing.
            if (!TextUtils.isEmpty(activity.searchInput.getText().toString().trim())) {
                Intent intent = new Intent(activity, CommunitySearchActivity.class);
                intent.putExtra("keyword", activity.searchInput.getText().toString().trim());
                activity.startActivity(intent);
                activity.finish();
            }
            return true;
        } else {
            return false;
        }
    }

}
