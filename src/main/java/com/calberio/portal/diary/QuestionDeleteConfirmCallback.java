/*
 * Runs the question delete when the dialog reports through its cancel listener: it shows a loading
 * dialog, records the question id on the activity, then sends the delete request with the current
 * user id.
 */
package com.calberio.portal.diary;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.widget.CustomerMsgDialog;
import com.model.ApiClient;

class QuestionDeleteConfirmCallback implements CustomerMsgDialog.CancelListener {
    final QuestionDeleteClickListener holder;

    QuestionDeleteConfirmCallback(QuestionDeleteClickListener questionDeleteClickListener) {
        this.holder=questionDeleteClickListener;
    }

    @Override
    public void onCancel() {
        // Concatenating with "" turns the id into a String whatever its numeric type.
        String userId = ApiClient.getInstance(holder.holder.activity).getCurrentUserId() + "";
        holder.holder.activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
        // The id is kept on the activity, which is also the task's receiver, and the request reads
        // it back from there.
        holder.holder.activity.deletedQuestionId = holder.item.optString("id");
        ApiClient.getInstance(holder.holder.activity).executeTask(ApiClient.buildDiaryQuestionDelParams(holder.holder.activity.deletedQuestionId, userId), holder.holder.activity);
    }
}
