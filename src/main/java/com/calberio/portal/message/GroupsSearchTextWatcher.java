/*
 * Filters GroupsLayersActivity's categories as the user types. After each edit it replaces
 * displayData with filterCates of the trimmed text and redraws the list.
 */
package com.calberio.portal.message;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.calberio.portal.R;

class GroupsSearchTextWatcher implements TextWatcher {
    final GroupsLayersActivity activity;
    final EditText text;
    GroupsSearchTextWatcher(GroupsLayersActivity actv, EditText edit){
        this.activity = actv;
        this.text = edit;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String keyword = text.getText().toString();
        // search_layout shows only when the field is completely empty. An entry of only spaces
        // hides it, yet after trimming it filters by an empty keyword.
        if(keyword.length() == 0){
            activity.findViewById(R.id.search_layout).setVisibility(View.VISIBLE);
        }
        else
            activity.findViewById(R.id.search_layout).setVisibility(View.GONE);
        // The filter result replaces displayData outright, so the adapter redraw must follow it.
        activity.displayData = activity.filterCates(keyword.trim());
        activity.adapter.notifyDataSetChanged();
    }
}
