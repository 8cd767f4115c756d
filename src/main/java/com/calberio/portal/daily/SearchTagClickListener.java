/*
 * Runs a search from a tapped tag: copies the tag's text into the search field, then opens
 * CommunitySearchActivity with it and closes the search screen.
 */
package com.calberio.portal.daily;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calberio.portal.community.CommunitySearchActivity;

class SearchTagClickListener implements android.view.View.OnClickListener {
    final DailySearchActivity activity;

    SearchTagClickListener(DailySearchActivity dailySearchActivity) {

        activity = dailySearchActivity;
    }

    @Override
    public void onClick(View view) {
        String search_keyword = ((TextView) view).getText().toString();
        activity.searchInput.setText(search_keyword);
        // Puts the cursor after the filled-in text, e.g. a 5-character tag sets it at index 5; an
        // empty tag fills the field but starts no search.
        activity.searchInput.setSelection(search_keyword.length());
        if (!TextUtils.isEmpty(search_keyword)) {
            Intent intent = new Intent(activity, CommunitySearchActivity.class);
            intent.putExtra("keyword", search_keyword);
            activity.startActivity(intent);
            activity.finish();
        }
    }

}
