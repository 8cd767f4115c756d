/*
 * Opens NoticeListActivity for one notice when a message cell is tapped. It passes the data type,
 * the reply flag, and the notice's id, send count and group id from its JSON record as intent
 * extras. Missing JSON keys arrive as 0 because optInt is used.
 */
package com.calberio.portal.widget;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.message.NoticeListActivity;

import org.json.JSONObject;

class NoticeClickListener implements View.OnClickListener {
    
    final MessageCellView owner;
    final int      dataType;
    final JSONObject data;
    final boolean       replied;
    
    NoticeClickListener(MessageCellView owner, int dataType, JSONObject data, boolean replied) {
        this.owner = owner;
        this.dataType = dataType;
        this.data = data;
        this.replied = replied;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.context, NoticeListActivity.class);
        intent.putExtra("dataType", dataType);
        intent.putExtra("dataId", data.optInt("id"));
        intent.putExtra("isReplied", replied);
        intent.putExtra("sendNum",data.optInt("send_num"));
        intent.putExtra("groups_id", data.optInt("group_id"));
        // replyNum carries reply_num for replied notices and read_num otherwise: a record with
        // reply_num 4 and read_num 9 passes 4 when replied is true and 9 when it is false.
        if (replied) {
            intent.putExtra("replyNum",data.optInt("reply_num"));
        } else {
            intent.putExtra("replyNum",data.optInt("read_num"));
        }
        owner.context.startActivity(intent);
    }
  
}
