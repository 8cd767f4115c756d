/*
 * Shows the meeting password layout while the switch is checked. When it is unchecked the layout
 * is set to GONE, so the hidden field takes no space.
 */
package com.calberio.portal.message;

import android.view.View;

import com.calberio.portal.widget.SwitchButton;

class AddNewMessageSwitchListener implements SwitchButton.OnCheckedChangeListener {

  AddNewMessageSwitchListener(AddNewMessageActivity activity) {
    this.activity = activity;
  }

  private final AddNewMessageActivity activity;

  @Override
  public void onCheckedChanged(SwitchButton buttonView,
                boolean isChecked) {
    if (isChecked) {
      activity.meetingPasswordLayout.setVisibility(View.VISIBLE);
    } else {
      activity.meetingPasswordLayout.setVisibility(View.GONE);
    }
  }
}
