/*
 * Drives the pull-to-refresh and page-state callbacks of NoticeReplyActivity's list. A refresh
 * requests the notice's questions only when notice_type is 1 and adds the student id to the
 * request; any other type just stops the refresh indicator. Each page-state change logs its code
 * and clears focus.
 */
package com.calberio.portal.message;

import android.view.View;
import android.widget.AdapterView;

import com.model.ApiClient;
import com.utils.Logger;
import com.utils.widget.FullListView;

import java.util.HashMap;

class NoticeReplyListListener implements FullListView.Listener {

	final NoticeReplyActivity activity;

	NoticeReplyListListener(NoticeReplyActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onRefresh() {

		if (activity.noticeData.optInt("notice_type") != 1) {
			activity.listView.stopRefresh();
			return;
		}
		HashMap<String, Object> params = ApiClient.noticeQuestionParams(activity.noticeId);
		// The student id comes from the launching intent's "student_id" extra and is null if that
		// extra was not supplied.
		params.put("params_student_id", activity.getIntent().getStringExtra("student_id"));

		ApiClient.getInstance(activity).executeTask(params, activity);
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
		// Clearing focus applies to every state code, listed or not.
		View focusView = activity.getCurrentFocus();
		if (focusView != null) {
			focusView.clearFocus();
		}
	}
}
