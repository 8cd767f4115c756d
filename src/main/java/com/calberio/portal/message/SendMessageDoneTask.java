/*
 * Closes the new-message screen after a send, returns RESULT_OK to the caller and posts
 * Event_Send_Message on the default EventBus.
 */
package com.calberio.portal.message;

import android.app.Activity;

import com.model.EventMessage;
import com.model.EventType;

import de.greenrobot.event.EventBus;

class SendMessageDoneTask implements Runnable {
    final AddNewMessageActivity activity;
    SendMessageDoneTask(AddNewMessageActivity activity) {
        this.activity=activity;
    }

    @Override
    public void run() {


        // The result is set before finish, so the caller receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        EventBus.getDefault().post(new EventMessage(EventType.Event_Send_Message));
    }
}
