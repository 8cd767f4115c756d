/*
 * Live search for AttendanceActivity's student list. On each text change it shows the two reset
 * buttons and the divider only while the box is empty. It then replaces filteredStudents with the
 * activity's filter of the current text and notifies the main adapter.
 */
package com.calberio.portal.attendance;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.calberio.portal.R;

class SearchTextWatcher implements TextWatcher {

    final EditText searchBox;
    final AttendanceActivity activity;


    SearchTextWatcher(AttendanceActivity activity, EditText searchView) {
        this.activity = activity;
        this.searchBox = searchView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (this.searchBox.getText().toString().length() == 0) {
            this.activity.findViewById(R.id.text_all_reset).setVisibility(View.VISIBLE);
            this.activity.findViewById(R.id.text_reset).setVisibility(View.VISIBLE);
            this.activity.findViewById(R.id.view_v_diver).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps their space, so the row does not shift while typing.
            this.activity.findViewById(R.id.text_all_reset).setVisibility(View.INVISIBLE);
            this.activity.findViewById(R.id.text_reset).setVisibility(View.INVISIBLE);
            this.activity.findViewById(R.id.view_v_diver).setVisibility(View.INVISIBLE);
        }

        // Filtering runs on every change, so clearing the box refilters with the empty text.
        this.activity.filteredStudents = this.activity.filterStudents(this.searchBox.getText().toString());
        this.activity.mainAdapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
