/*
 * Clears the fourth form section of AddNewActivity once the clear dialog is confirmed. It marks
 * the draft as changed, clears the mood id, restores the section icon and removes the mood cell
 * from the content layout.
 */
package com.calberio.portal.message;

import android.content.DialogInterface;

import com.calberio.portal.R;

class AddNewClearForm4Listener implements DialogInterface.OnClickListener {

    final AddNewActivity activity;

    AddNewClearForm4Listener(AddNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (this.activity.editingDiary != null) {
            this.activity.modified = true;
        } else {
            this.activity.hasChanges = true;
        }
        this.activity.moodSet = false;
        // The mood panel is marked hidden along with moodSet, so neither flag can claim that a
        // mood is still shown.
        this.activity.moodPanelVisible = false;
        this.activity.moodId = null;
        this.activity.findViewById(R.id.form_active4).setBackgroundResource(R.drawable.form_icon_4);
        this.activity.contentLayout.removeView(this.activity.moodCell);
        this.activity.contentLayout.postInvalidate();
        this.activity.moodCell = null;
    }
}
