/*
 * Clears the third form section of AddNewActivity once the clear dialog is confirmed. It drops
 * both achieve JSON values and the match prize, ranking and icon codes, marks the draft as
 * changed, restores the section icon and takes the match cell out of the content layout.
 */
package com.calberio.portal.message;

import android.content.DialogInterface;

import com.calberio.portal.R;

class AddNewClearForm3Listener implements DialogInterface.OnClickListener {

    final AddNewActivity activity;

    AddNewClearForm3Listener(AddNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The achieve data is cleared before the edit flags are set, so the achieve values and the
        // match fields below end up empty together.
        this.activity.achieveJson = null;
        this.activity.achieveSummaryJson = null;
        if (this.activity.editingDiary != null) {
            this.activity.modified = true;
        } else {
            this.activity.hasChanges = true;
        }
        this.activity.matchSet = false;
        this.activity.matchPrizeName = null;
        this.activity.matchRankingCode = null;
        this.activity.matchIconCode = null;
        this.activity.findViewById(R.id.form_active3).setBackgroundResource(R.drawable.form_icon_3);
        // removeView runs before matchCell is set to null, because the call needs the current
        // reference.
        this.activity.contentLayout.removeView(this.activity.matchCell);
        this.activity.contentLayout.postInvalidate();
        this.activity.matchCell = null;
    }
}
