/*
 * Drives the pull-to-refresh and page-state callbacks of NoticeDetailActivity's list. A refresh
 * fetches the notice's questions only when notice_type is 1, with the activity passed as the
 * callback. For any other type the refresh indicator is stopped at once. Each page-state change
 * logs its code and clears focus from the current view.
 */
package com.calberio.portal.message;

import android.view.View;
import android.widget.AdapterView;

import com.model.ApiClient;
import com.utils.Logger;
import com.utils.widget.FullListView;

class NoticeDetailRefreshListener implements FullListView.Listener {

    final NoticeDetailActivity activity;

    NoticeDetailRefreshListener(NoticeDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onRefresh() {

        // The indicator is stopped here because no request is sent for other notice types.
        if (activity.noticeObj.optInt("notice_type") != 1) {
            activity.listView.stopRefresh();
            return;
        }

        ApiClient.getInstance(activity).executeTask(
                ApiClient.noticeQuestionParams(activity.noticeId), activity);
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onPageChanged(int state) {
        Logger.print("state>>>" + state);
        // Only codes 1, 3, 4, 5 and 100 get a labelled log line; any other code is logged only by
        // the line above.
        switch (state) {
            case 3:
                Logger.print("state>>>" + "向上滑动" + state);
                break;
            case 4:
                Logger.print("state>>>" + "向下滑动" + state);
                break;
            case 5:
                Logger.print("state>>>" + "开始/结束滑动" + state);
                break;
            case 100:
                Logger.print("state>>>" + "停止" + state);
                break;
            case 1:
                Logger.print("state>>>" + "到底了" + state);
                break;
        }
        // Focus is cleared for every state, listed or not.
        View focusView = activity.getCurrentFocus();
        if (focusView != null) {
            focusView.clearFocus();
        }
    }
}
