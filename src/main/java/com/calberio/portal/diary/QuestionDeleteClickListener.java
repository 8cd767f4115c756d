/*
 * Click handler on a question row that asks for confirmation before deleting that row's question.
 * The delete itself runs in QuestionDeleteConfirmCallback, which is registered as the dialog's
 * cancel listener.
 */
package com.calberio.portal.diary;

import android.view.View;

import com.calberio.portal.R;
import com.calberio.portal.widget.CustomerMsgDialog;

import org.json.JSONObject;

class QuestionDeleteClickListener implements View.OnClickListener {
    final DiaryQuestionActivity.DiaryQuestionViewHolder holder;
    final JSONObject item;

    QuestionDeleteClickListener(DiaryQuestionActivity.DiaryQuestionViewHolder diaryQuestionViewHolder, JSONObject it) {
        this.holder=diaryQuestionViewHolder;
        this.item=it;
    }

    @Override
    public void onClick(View v) {
        // No title is given; the remaining strings are confirm, cancel and the delete tip, in that
        // order.
        CustomerMsgDialog dialog = new CustomerMsgDialog(holder.context, null, holder.activity.getString(R.string.confirm), holder.activity.getString(R.string.cancel), holder.activity.getString(R.string.addquestion_del_tip));
        dialog.setCancelListener(new QuestionDeleteConfirmCallback(this));
        dialog.showCentered();
    }
}
