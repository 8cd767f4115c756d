/*
 * Swaps the search screen's buttons as text changes: an empty field shows the search button, any
 * text, spaces included, shows the delete button instead.
 */
package com.calberio.portal.community;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final CommunitySearchActivity searchActivity;

    SearchTextWatcher(CommunitySearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The field itself is read rather than s; equalsIgnoreCase with an empty string matches
        // only an empty field.
        if(searchActivity.searchEdit.getText().toString().equalsIgnoreCase("")) {
            searchActivity.deleteButton.setVisibility(View.GONE);
            searchActivity.searchButton.setVisibility(View.VISIBLE);
        } else {
            searchActivity.deleteButton.setVisibility(View.VISIBLE);
            searchActivity.searchButton.setVisibility(View.GONE);
        }
    }
}
