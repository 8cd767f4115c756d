/*
 * Runs the student search when the keyboard's search action fires. The list is swapped to
 * filterStudents' result for the typed text and redrawn, and the keyboard is hidden.
 */
package com.calberio.portal.attendance;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.utils.CommonUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener{
    final AttendanceActivity activity;
    final EditText editText;
    SearchEditorActionListener(AttendanceActivity activity,EditText editText){
        this.activity=activity;
        this.editText=editText;
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId== EditorInfo.IME_ACTION_SEARCH){
            activity.filteredStudents=activity.filterStudents(editText.getText().toString());
            activity.mainAdapter.notifyDataSetChanged();
            CommonUtils.hideKeyboard(activity);
            // Returning true consumes the search action.
            return true;
        }
        // Any other action returns false so the editor's default handling still applies.
        return false;
    }

}
