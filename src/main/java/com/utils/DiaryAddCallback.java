/*
 * Turns a ShareDataHelper result into an app-wide event. It posts an Event_Add_Diary message
 * carrying the stored diary JSON on the default EventBus, so subscribers are told about the diary
 * whatever the request's outcome.
 */
package com.utils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import com.model.EventMessage;
import com.model.EventType;

class DiaryAddCallback implements ShareDataHelper.ResultCallback {
    final JSONObject diaryData;
    final ShareHelper sharePanel;

    DiaryAddCallback(ShareHelper helper, JSONObject jsObj) {
        this.sharePanel = helper;
        this.diaryData = jsObj;
    }

    @Override
    public void onSuccess(Object result) {
        EventBus.getDefault().post(new EventMessage(EventType.Event_Add_Diary, diaryData));
    }

    @Override
    public void onFailure(Object failureMessage) {
        // Failure posts the same event and payload as success, and the failure message is not
        // passed on.
        EventBus.getDefault().post(new EventMessage(EventType.Event_Add_Diary, diaryData));
    }
}
