/*
 * Forwards a loaded question response to the activity, which displays it with the second argument
 * set to true.
 */
package com.calberio.portal.vod;

import com.calberio.portal.vod.fragment.QuestionFragment;

import org.json.JSONObject;

class ResponseCallback implements QuestionFragment.OnLoadedListener {
    final SuperPlayerActivity activity;

    ResponseCallback(SuperPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(JSONObject response) {
        this.activity.showQuestion(response, true);
    }
}
