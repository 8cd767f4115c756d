/*
 * Click handler for a search-history entry. It copies the entry's text into the search box. If
 * that text is non-empty, it opens CommunitySearchActivity with the text as keyword and closes the
 * search screen.
 */
package com.calberio.portal.daily;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calberio.portal.community.CommunitySearchActivity;

class DailySearchHistoryClickListener implements View.OnClickListener {
    private final DailySearchActivity activity;

    DailySearchHistoryClickListener(DailySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The clicked view has to be a TextView, since its text is the keyword.
        String text = ((TextView) v).getText().toString();
        this.activity.searchInput.setText(text);
        // The caret goes to the end of the copied text, so further typing appends to it.
        this.activity.searchInput.setSelection(text.length());
        if (!TextUtils.isEmpty(text)) {
            Intent intent = new Intent(this.activity, CommunitySearchActivity.class);
            intent.putExtra("keyword", text);
            this.activity.startActivity(intent);
            this.activity.finish();
        }
    }
}
