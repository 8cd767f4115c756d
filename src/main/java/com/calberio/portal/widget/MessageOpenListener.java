package com.calberio.portal.widget;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.agenda.HomeWorkActivity;
import com.calberio.portal.diary.DiaryDetailActivity;
import com.calberio.portal.message.NoticeDetailActivity;
import com.model.ApiClient;

import org.json.JSONObject;

/**
 * Opens a detail screen chosen by the message data_type; data_type values not listed do nothing.
 */
class MessageOpenListener implements View.OnClickListener{

    final CellWidget owner;
    final JSONObject message;

    MessageOpenListener(CellWidget owner, JSONObject message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onClick(final View v) {

        // May be null; the homework branch checks for it.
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
                    Intent intent1 = new Intent(owner.context,HomeWorkActivity.class);
                    intent1.putExtra("js",message.toString());
                    owner.context.startActivity(intent1);
                }
                break;
            case 6:
                //diary
                Intent intent2 = new Intent(owner.context, DiaryDetailActivity.class);
                // Only the item's id is passed to the diary screen.
                intent2.putExtra("id", message.optJSONObject("item").optString("id"));
                owner.context.startActivity(intent2);
                break;
            case 9:
                //收费
                if(item.optInt("pay_status") == 1){
                    ApiClient.getInstance(owner.context).setUserInfo(message);
                    Intent intent3 = new Intent(owner.context, NoticeDetailActivity.class);
                    owner.context.startActivity(intent3);
                }
                break;


        }

    }
}
