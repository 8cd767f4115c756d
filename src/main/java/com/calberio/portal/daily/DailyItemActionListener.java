/*
 * Author-action handler for the topic adapter's rows. It sends a submitFavUserParams request built
 * from the clicked view's tag, with the adapter's activity as callback.
 */
package com.calberio.portal.daily;

import android.view.View;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.widget.daily.DailyAuthorView;
import com.model.ApiClient;

import java.util.HashMap;

class DailyItemActionListener implements DailyAuthorView.AuthorActionListener {
    final DailyTopicAdapter2 adapter;

    DailyItemActionListener(DailyTopicAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAction(int action, View v) {
        // A userRole of 0 only gets the login tip, and no request is made.
        if (this.adapter.activity.userRole == 0) {
            this.adapter.activity.showLoginTip();
            return;
        }
        this.adapter.activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
        // The view's tag has to be a String or null, or the cast throws. The action code is
        // ignored, and the activity's callback handles the reply.
        HashMap<String, Object> requestParams = ApiClient.submitFavUserParams((String) v.getTag());
        ApiClient.getInstance(this.adapter.activity).executeTask(requestParams, this.adapter.activity);
    }
}
