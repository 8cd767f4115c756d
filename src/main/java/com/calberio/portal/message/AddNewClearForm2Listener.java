/*
 * Clears the second form section of AddNewActivity once the user confirms the clear dialog. It
 * marks the draft as changed, restores the section icon, removes the address cell and resets the
 * stored address name, subtitle and coordinates to null and zero.
 */
package com.calberio.portal.message;

import android.content.DialogInterface;

import com.calberio.portal.R;

class AddNewClearForm2Listener implements DialogInterface.OnClickListener {

    final AddNewActivity activity;

    AddNewClearForm2Listener(AddNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // A diary that is being edited raises modified, and a new entry raises hasChanges, so each
        // clear sets exactly one of the two flags.
        if (this.activity.editingDiary != null) {
            this.activity.modified = true;
        } else {
            this.activity.hasChanges = true;
        }
        this.activity.addressSet = false;
        this.activity.findViewById(R.id.form_active2).setBackgroundResource(R.drawable.form_icon_2);
        // The cell is removed from the layout while the activity still holds it, and only then is
        // the field cleared to null.
        this.activity.contentLayout.removeView(this.activity.addressCell);
        this.activity.contentLayout.postInvalidate();
        this.activity.addressCell = null;
        this.activity.addressName = null;
        this.activity.addressSubtitle = null;
        this.activity.latitude = 0.0d;
        this.activity.longitude = 0.0d;
    }
}
