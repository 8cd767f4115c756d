/*
 * Opens the screen for a message according to its data_type: notice, homework, diary or charge.
 * Notices and paid charges store the message through ApiClient before opening the notice detail
 * screen, while homework and diary pass their data as intent extras. Other types do nothing.
 */
package com.calberio.portal.widget;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.agenda.HomeWorkActivity;
import com.calberio.portal.diary.DiaryDetailActivity;
import com.calberio.portal.message.NoticeDetailActivity;
import com.model.ApiClient;

import org.json.JSONObject;

class MessageOpenListener implements View.OnClickListener{

    final CellWidget owner;
    final JSONObject message;

    MessageOpenListener(CellWidget owner, JSONObject message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onClick(final View v) {

        JSONObject item = message.optJSONObject("item");
        switch (message.optInt("data_type")){
            case 1:
                ApiClient.getInstance(owner.context).setUserInfo(message);
                Intent intent = new Intent(owner.context, NoticeDetailActivity.class);
                owner.context.startActivity(intent);
                break;
            case 3:
                //homework
                if(item != null && item.has("imgs")){
                    Intent homeworkIntent = new Intent(owner.context,HomeWorkActivity.class);
                    homeworkIntent.putExtra("js",message.toString());
                    owner.context.startActivity(homeworkIntent);
                }
                break;
            case 6:
                //diary
                Intent diaryIntent = new Intent(owner.context, DiaryDetailActivity.class);
                // The diary screen receives only the item's id.
                diaryIntent.putExtra("id", message.optJSONObject("item").optString("id"));
                owner.context.startActivity(diaryIntent);
                break;
            case 9:
                //收费
                if(item.optInt("pay_status") == 1){
                    ApiClient.getInstance(owner.context).setUserInfo(message);
                    Intent chargeIntent = new Intent(owner.context, NoticeDetailActivity.class);
                    owner.context.startActivity(chargeIntent);
                }
                break;


        }

    }
}
