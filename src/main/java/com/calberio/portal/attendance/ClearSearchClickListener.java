/*
 * Empties the search field and shows the full student list again by pointing filteredStudents back
 * at students. It then redraws the list.
 */
package com.calberio.portal.attendance;

import android.view.View;
import android.widget.EditText;

class ClearSearchClickListener implements View.OnClickListener{
    final AttendanceActivity activity;
    final EditText editText;
    ClearSearchClickListener(AttendanceActivity activity,EditText editText){
        this.activity=activity;
        this.editText=editText;
    }
    @Override
    public void onClick(View v) {
        editText.setText("");
        activity.filteredStudents=activity.students;
        activity.mainAdapter.notifyDataSetChanged();
    }

}
