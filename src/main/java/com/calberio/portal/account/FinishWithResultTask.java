/*
 * Ends EditAchievementActivity with RESULT_OK. It returns the record id as delId and, when
 * present, the activity info serialized as achieveJson.
 */
package com.calberio.portal.account;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

class FinishWithResultTask implements Runnable {
    final EditAchievementActivity activity;

    FinishWithResultTask(EditAchievementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        // activityRecord must be non-null here; its id is sent even when achieveJson is absent.
        intent.putExtra("delId", this.activity.activityRecord.optString("id"));
        JSONObject achieveJson = this.activity.activityInfo;
        if (achieveJson != null) {
            intent.putExtra("achieveJson", achieveJson.toString());
        }

        // The result is set before finish so the extras reach the calling activity.
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
