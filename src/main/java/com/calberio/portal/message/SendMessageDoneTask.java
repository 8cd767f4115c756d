package com.calberio.portal.message;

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


        // -1 equals Activity.RESULT_OK, so the starting screen receives a success result.
        activity.setResult(-1);
        activity.finish();
        // Notifies EventBus subscribers as well, which reaches screens other than the one that
        // gets the result.
        EventBus.getDefault().post(new EventMessage(EventType.Event_Send_Message));
    }
}
