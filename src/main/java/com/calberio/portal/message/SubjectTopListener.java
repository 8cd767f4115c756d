/*
 * Asks for the base subject list each time scrolling of the top view stops, with
 * SelectSubjectActivity as the callback; reaching or leaving the top does nothing.
 */
package com.calberio.portal.message;

import com.model.ApiClient;
import com.utils.widget.ChangeTopView;

import java.util.HashMap;

class SubjectTopListener implements ChangeTopView.ScrollStateListener {
    final SelectSubjectActivity activity;

    SubjectTopListener(SelectSubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStop() {
        // Every scroll stop sends a new request.
        HashMap<String, Object> params = ApiClient.getBaseSubjectsParams();
        ApiClient.getInstance(this.activity).executeTask(params, this.activity);
    }

    @Override
    public void onReachTop() {

    }

    @Override
    public void onLeaveTop() {

    }
}
