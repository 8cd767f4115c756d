/*
 * Broadcasts Event_Update_UserInfo on the default EventBus and then closes the account screen. The
 * event is posted before finish, so subscribers hear of it while the activity is still open.
 */
package com.calberio.portal.account;

import com.calberio.portal.widget.CustomerMsgDialog;
import com.model.EventMessage;
import com.model.EventType;

import de.greenrobot.event.EventBus;

class MyAccountUpdateListener implements CustomerMsgDialog.CancelListener {
    final MyAccountActivity activity;

    MyAccountUpdateListener(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        EventBus.getDefault().post(new EventMessage(EventType.Event_Update_UserInfo));
        activity.finish();
    }
}
