/*
 * On swipe-to-refresh, resets the question list to pageIndex 0 and reloads the questions through
 * the fragment.
 */
package com.calberio.portal.vod.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class QuestionRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final QuestionFragment fragment;

    QuestionRefreshListener(QuestionFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onRefresh() {
        fragment.pageIndex = 0;
        fragment.loadQuestions();
    }
}
