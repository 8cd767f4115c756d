/*
 * Runnable that opens a WebViewActivity for one answer option of the notice shown in
 * NoticeWebActivity. It builds the page URL from the notice id, the user's token, and the option's
 * question and option ids.
 */
package com.calberio.portal.message;

import android.content.Intent;

import com.calberio.portal.WebViewActivity;
import com.model.ApiClient;

import org.json.JSONObject;

class NoticeWebLinkRunnable implements Runnable{
        JSONObject item = null;
        NoticeWebActivity.NoticeJsBridge owner = null;
        NoticeWebLinkRunnable(NoticeWebActivity.NoticeJsBridge owner,JSONObject item){
            this.owner = owner;
            this.item = item;
        }
        @Override
        public void run() {
            String url = "https://app.portal.example/h5/mobile/app-nest/#/WritingReply?noticeId="+owner.activity.noticeData.optString("id")+"&token="+ ApiClient.getInstance(owner.activity).getToken()+"&questionid="+item.optString("questionid")+"&optionid="+item.optString("optionid");
            Intent intent = new Intent(owner.activity,WebViewActivity.class);
            intent.putExtra("url",url);
            // The title is joined from the item's fields. For example, questionIndex "2",
            // optionIndex "1" and title "Yes" give 問題2:選項1:Yes.
            intent.putExtra("title","問題"+item.optString("questionIndex")+":選項"+item.optString("optionIndex")+":"+item.optString("title"));
            owner.activity.startActivity(intent);
        }
    }
