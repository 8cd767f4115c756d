/*
 * Handles a choice in the organisation type list dialog: it shows the chosen name in the type
 * field and stores the chosen index in orgType.
 */
package com.calberio.portal.account;

import android.content.DialogInterface;
import android.widget.TextView;

import com.calberio.portal.R;

class EditUserInfoTypeSelectListener implements DialogInterface.OnClickListener {
    final EditUserInfoActivity editUserInfoActivity;
    final String[] typeNames;

    EditUserInfoTypeSelectListener(EditUserInfoActivity editUserInfoActivity, String[] typeNames) {
        this.editUserInfoActivity = editUserInfoActivity;
        this.typeNames = typeNames;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((TextView) editUserInfoActivity.findViewById(R.id.type)).setText(typeNames[which]);
        // The index is stored as a string, not the name; for example, the third entry gives "2".
        // This only holds if typeNames is in the order the list showed.
        editUserInfoActivity.orgType = which + "";
    }
}
