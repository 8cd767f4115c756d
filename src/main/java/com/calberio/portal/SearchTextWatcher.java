/*
 * Filters ListViewActivity's members live: after each edit, memberList is replaced by filterByName
 * of the current text and the adapter is redrawn.
 */
package com.calberio.portal;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

class SearchTextWatcher implements TextWatcher {
    final ListViewActivity activity;
    final EditText searchEditText;
    SearchTextWatcher(ListViewActivity listViewActivity, EditText editText) {
        activity = listViewActivity;
        searchEditText = editText;
    }

    public void afterTextChanged(Editable s)
    {
        // Reads the box itself rather than s; both hold the same text.
        String searchWord = this.searchEditText.getText().toString();
        // search_layout is visible only while the box is empty. Clearing the text also runs
        // filterByName, with the empty string.
        if (searchWord.length() == 0)
        {
            this.activity.findViewById(R.id.search_layout).setVisibility(View.VISIBLE);
            this.activity.memberList = this.activity.filterByName(searchWord);
            this.activity.adapter.notifyDataSetChanged();
            return;
        }
        this.activity.findViewById(R.id.search_layout).setVisibility(View.GONE);
        this.activity.memberList = this.activity.filterByName(searchWord);
        this.activity.adapter.notifyDataSetChanged();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
