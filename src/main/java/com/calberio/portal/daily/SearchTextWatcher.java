/*
 * Keeps the search bar's buttons in step with its text: an empty field shows the search button and
 * hides the delete button, and any text does the reverse.
 */
package com.calberio.portal.daily;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final DailySearchActivity activity;

    SearchTextWatcher(DailySearchActivity dailySearchActivity) {

        activity = dailySearchActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Reads the untrimmed text, so spaces alone count as non-empty and show the delete button.
        if (activity.searchInput.getText().toString().equalsIgnoreCase("")) {
            activity.deleteButton.setVisibility(View.GONE);
            activity.searchButton.setVisibility(View.VISIBLE);
        } else {
            activity.deleteButton.setVisibility(View.VISIBLE);
            activity.searchButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int start, int before, int count) {
    }
}
