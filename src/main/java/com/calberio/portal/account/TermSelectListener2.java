/*
 * Choice-dialog click handler that copies the picked name from the activity's termNames into the
 * text_term view and into achieveTerm. This keeps the shown term and the stored term the same.
 */
package com.calberio.portal.account;

import android.content.DialogInterface;
import android.widget.TextView;

import com.calberio.portal.R;

class TermSelectListener2 implements DialogInterface.OnClickListener {
    TermSelectListener2(EditUserInfoActivity activity){
        this.activity = activity;
    }
    private final EditUserInfoActivity activity;
    @Override
    public void onClick(DialogInterface dialog, int which) {
        TextView textView = this.activity.findViewById(R.id.text_term);
        textView.setText(this.activity.termNames[which]);
        this.activity.achieveTerm = this.activity.termNames[which];
    }
}
