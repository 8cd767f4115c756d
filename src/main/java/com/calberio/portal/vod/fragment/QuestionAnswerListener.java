/*
 * Passes a tapped question to the fragment's listener through onLoaded, storing the tapped
 * position in the fragment's pageIndex first; with no listener the position is not stored.
 */
package com.calberio.portal.vod.fragment;

import com.calberio.portal.vod.adapter.VodQuestionAdapter;

import org.json.JSONObject;

class QuestionAnswerListener implements VodQuestionAdapter.AnswerClickListener {

    final QuestionFragment fragment;

    QuestionAnswerListener(QuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnswerClick(JSONObject data, int index) {
        if (fragment.listener != null) {
            fragment.pageIndex = index;
            fragment.listener.onLoaded(data);
        }
    }
}
