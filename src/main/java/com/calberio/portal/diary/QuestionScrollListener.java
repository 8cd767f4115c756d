/*
 * Every scroll state change on the question list tells the adapter to resume loading; scroll
 * offsets are ignored.
 */
package com.calberio.portal.diary;

import android.widget.AbsListView;

class QuestionScrollListener implements AbsListView.OnScrollListener {

    final DiaryQuestionActivity activity;

    QuestionScrollListener(DiaryQuestionActivity diaryQuestionActivity) {
        activity = diaryQuestionActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        activity.adapter.resumeLoading();
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
