package com.calberio.portal.widget;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.message.NoticeListActivity;
import com.model.ApiClient;

import org.json.JSONObject;

/**
 * The status area of a message the user sent opens who has read (or replied to) it, as the
 * read-count ring does. Other users' messages show no such list.
 */
class StatementConfirmListener implements View.OnClickListener {
    final MessageCellView owner;
    final int dataType;
    final JSONObject item;

    StatementConfirmListener(MessageCellView owner, int dataType, JSONObject item) {
        this.owner = owner;
        this.dataType = dataType;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        JSONObject sendUser = item.optJSONObject("send_user");
        if (sendUser == null || !sendUser.optString("id").equalsIgnoreCase(ApiClient.getInstance(owner.context).getUserIdentity() + "")) {
            return;
        }
        boolean replied = dataType == 1 && item.optInt("notice_type") == 1;
        Intent intent = new Intent(owner.context, NoticeListActivity.class);
        intent.putExtra("dataType", dataType);
        intent.putExtra("dataId", item.optInt("id"));
        intent.putExtra("isReplied", replied);
        intent.putExtra("sendNum", item.optInt("send_num"));
        intent.putExtra("groups_id", item.optInt("group_id"));
        intent.putExtra("replyNum", replied ? item.optInt("reply_num") : item.optInt("read_num"));
        owner.context.startActivity(intent);
    }
}
