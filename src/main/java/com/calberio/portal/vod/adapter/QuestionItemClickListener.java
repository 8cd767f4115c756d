/*
 * Passes a tapped question and its position, found with getPosition on the holder's adapter, to
 * that adapter's answer listener; it does nothing when no listener is registered.
 */
package com.calberio.portal.vod.adapter;

import android.view.View;

import org.json.JSONObject;

class QuestionItemClickListener implements View.OnClickListener {
    final VodQuestionAdapter.QuestionItemHolder holder;
    final JSONObject item;

    QuestionItemClickListener(VodQuestionAdapter.QuestionItemHolder holder, JSONObject item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.answerListener != null) {
            holder.adapter.answerListener.onAnswerClick(item, holder.adapter.getPosition(item));
        }
    }
}
