/*
 * Reapplies the search in SelectMembersActivity after each edit of the search box. It hides the
 * search hint layout while text is present and refilters the left list. It refilters the right
 * list only once its adapter exists.
 */
package com.calberio.portal.message;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.calberio.portal.R;

class SearchTextWatcher implements TextWatcher {
    final SelectMembersActivity activity;
    final EditText text;

    SearchTextWatcher(SelectMembersActivity selectMembersActivity, EditText editText) {
        this.activity = selectMembersActivity;
        this.text = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String name = this.text.getText().toString();
        // The length is checked on the raw text, so a box holding only spaces hides the hint but
        // filters with an empty string.
        if (name.length() == 0) {
            this.activity.findViewById(R.id.search_layout_text).setVisibility(View.VISIBLE);
        } else {
            this.activity.findViewById(R.id.search_layout_text).setVisibility(View.GONE);
        }
        this.activity.filteredLeft = this.activity.filterLeft(name.trim());
        this.activity.leftAdapter.notifyDataSetChanged();
        // While rightAdapter is null, the right list isn't filtered and memberCache keeps its last
        // value.
        if (this.activity.rightAdapter != null) {
            this.activity.memberCache = this.activity.filterRight(name.trim());
            this.activity.rightAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the final text is used, so the other two callbacks are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
