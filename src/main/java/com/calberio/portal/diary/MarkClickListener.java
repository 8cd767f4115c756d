/*
 * Toggles the mark on one question: it records the question id on DiaryQuestionActivity, shows the
 * loading dialog and sends a mark request whose result goes to that activity.
 */
package com.calberio.portal.diary;

import android.view.View;

import com.calberio.portal.BaseActivity;
import com.model.ApiClient;

import org.json.JSONObject;

class MarkClickListener implements View.OnClickListener {

   final DiaryQuestionActivity.DiaryQuestionViewHolder cellAdapter ;
   final JSONObject item;

     MarkClickListener(DiaryQuestionActivity.DiaryQuestionViewHolder diaryQuestionViewHolder, JSONObject current) {

         cellAdapter = diaryQuestionViewHolder;
         item = current;
     }

     @Override
     public void onClick(View view) {

         // The id is stored in the activity's shared questionId field before the request,
         // replacing any earlier value.
         cellAdapter.activity.questionId = item.optString("id");
         String userId = "" + ApiClient.getInstance(cellAdapter.activity).getCurrentUserId();


         cellAdapter.activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);

         // toggle the mark: a marked question (1) is sent as 2, otherwise as 1
         int markType = 2;
         if(item.optInt("mark") == 1)
             markType = 2;
             else
             markType = 1;

         ApiClient.getInstance(cellAdapter.activity).executeTask(ApiClient.diaryQuestionMarkParams(
                 userId, cellAdapter.activity.questionId , markType), cellAdapter.activity);
     }
 }
