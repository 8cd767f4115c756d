/*
 * Forwards a tap on a question's reply control to the adapter's answer listener, passing the bound
 * item and its position from the adapter; does nothing when no listener is set.
 */
package com.calberio.portal.vod.adapter;

import android.view.View;

import org.json.JSONObject;

class AnswerItemClickListener implements View.OnClickListener {
    final VodQuestionAdapter.QuestionItemHolder holder;
    final JSONObject data;

    AnswerItemClickListener(VodQuestionAdapter.QuestionItemHolder holder, JSONObject data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        if (this.holder.adapter.answerListener != null) {
            this.holder.adapter.answerListener.onAnswerClick(this.data, this.holder.adapter.getPosition(this.data));
        }
    }
}
