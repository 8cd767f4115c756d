/*
 * Reaching the top of the question screen requests questions again for the current user and the
 * activity's cateId, with the activity receiving the result; the other two callbacks do nothing.
 */
package com.calberio.portal.diary;

import com.model.ApiClient;
import com.utils.widget.ChangeTopView;

class QuestionTopChangeListener implements ChangeTopView.ScrollStateListener {

    final DiaryQuestionActivity activity ;

    QuestionTopChangeListener(DiaryQuestionActivity diaryQuestionActivity) {

        activity = diaryQuestionActivity;
    }

    @Override
    public void onReachTop() {

        String userId = "" + ApiClient.getInstance(activity).getCurrentUserId();
        ApiClient.getInstance(activity).executeTask(ApiClient.getDiaryQuestionsParams(userId, activity.cateId), activity);
    }

    @Override
    public void onLeaveTop() {

    }

    @Override
    public void onScrollStop() {

    }
}
