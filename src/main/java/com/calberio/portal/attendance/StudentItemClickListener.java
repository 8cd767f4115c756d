/*
 * Click handler that asks StudentProfileActivity to remove the photo at the index held in grade.
 */
package com.calberio.portal.attendance;

import android.view.View;

class StudentItemClickListener implements View.OnClickListener {

    final StudentProfileActivity activity;
    final int grade;

    StudentItemClickListener(StudentProfileActivity activity, int grade) {
        this.activity = activity;
        this.grade = grade;
    }

    @Override
    public void onClick(View view) {
        this.activity.removePhoto(this.grade);
    }
}
