/*
 * Shows the meeting detail section of the add-message screen while the attached button is checked,
 * and removes it from the layout (GONE) when it is unchecked.
 */
package com.calberio.portal.message;

import android.view.View;
import android.widget.CompoundButton;

class CheckVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    final AddNewMessageActivity activity;

    CheckVisibilityListener(AddNewMessageActivity act) {
        this.activity = act;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.meetingDetailLayout.setVisibility(View.VISIBLE);
        } else {
            activity.meetingDetailLayout.setVisibility(View.GONE);
        }
    }
}
