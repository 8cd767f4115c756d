/*
 * Sends a comment on the diary named by the Intent's "id" extra, then hides the emoji grid and
 * restores the emoji icon.
 */
package com.calberio.portal.diary;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.model.ApiClient;

 class SendClickListener implements View.OnClickListener {

     final DiaryDetailActivity activity ;
     final EditText inputText ;
     final GridView emojiGrid;
     final View toggleButton;

     SendClickListener(DiaryDetailActivity diaryDetailActivity, EditText editText, GridView emojiGridView, View beautyBtn) {
         activity =  diaryDetailActivity;
         inputText = editText;
         emojiGrid = emojiGridView;
         toggleButton = beautyBtn;
     }

     @Override
     public void onClick(View view) {

         String diaryId = activity.getIntent().getStringExtra("id");

         // Empty text is refused with a toast only when no reply is pending; with pendingReplyId
         // set, an empty box still sends the request.
         if (TextUtils.isEmpty(inputText.getText().toString()) && activity.pendingReplyId == null) {

             Toast.makeText(activity, R.string.can_not_null, Toast.LENGTH_SHORT).show();

             return;

         }

         activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);

         // The text and pending reply id go to the comment request and the activity handles the
         // result; the grid is hidden right after sending, not when the reply arrives.
         ApiClient.getInstance(activity).executeTask(
                 ApiClient.diaryCommentParams(diaryId, inputText.getText().toString(), activity.pendingReplyId), activity);

         emojiGrid.setVisibility(View.GONE);
         toggleButton.setBackgroundResource(R.drawable.diary_emoji_selector);

     }
 }
