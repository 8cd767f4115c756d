/*
 * Applies a class picked from the filtered class dialog: which indexes filteredClasses, that
 * entry's name fills the class field, and its id becomes classId.
 */
package com.calberio.portal.account;

import android.content.DialogInterface;

class SubItemSelectListener implements DialogInterface.OnClickListener {
    final ParentRegisterActivity activity;

    SubItemSelectListener(ParentRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.classEdit.setText(this.activity.filteredClasses.optJSONObject(which).optString("name"));
        this.activity.classId = this.activity.filteredClasses.optJSONObject(which).optString("id");
    }
}
