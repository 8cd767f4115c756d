/*
 * Choice-dialog click handler that shows the picked school in the activity's text_school view. The
 * index it receives has to be valid for the array given at construction.
 */
package com.calberio.portal.account;

import android.content.DialogInterface;
import android.widget.TextView;

import com.calberio.portal.R;

class SchoolSelectListener2 implements DialogInterface.OnClickListener {
    SchoolSelectListener2(EditUserInfoActivity activity, String[] arr){
        this.activity = activity;
        this.schools = arr;
    }
    private final EditUserInfoActivity activity;
    private final String[] schools;
    @Override
    public void onClick(DialogInterface dialog, int which) {
        TextView textView = this.activity.findViewById(R.id.text_school);
        textView.setText(this.schools[which]);
    }
}
