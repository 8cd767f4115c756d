/*
 * Opens NoticeListActivity for a notice. The extras carry the data type, the notice id, the sent
 * count, the group id, the replied flag and a count chosen by that flag. Before the activity
 * starts, replyInfo is stored in the shared ApiClient instance.
 */
package com.calberio.portal.widget;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.message.NoticeListActivity;
import com.model.ApiClient;

import org.json.JSONObject;

class NoticeListClickListener implements View.OnClickListener {
    final TeacherMsgCell parent;
    final int dataType;
    final JSONObject notice;
    final boolean replied;
    final JSONObject replyInfo;

    NoticeListClickListener(TeacherMsgCell parent, int dataType, JSONObject notice, boolean replied, JSONObject replyInfo) {
        this.parent = parent;
        this.dataType = dataType;
        this.notice = notice;
        this.replied = replied;
        this.replyInfo = replyInfo;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.parent.context, NoticeListActivity.class);
        intent.putExtra("dataType", this.dataType);
        intent.putExtra("dataId", this.notice.optInt("id"));
        intent.putExtra("isReplied", this.replied);
        intent.putExtra("sendNum", this.notice.optInt("send_num"));
        intent.putExtra("groups_id", this.notice.optInt("group_id"));
        // When replied is true, replyNum carries reply_num; otherwise it carries read_num, and the
        // extra's name stays the same in both cases.
        if (this.replied) {
            intent.putExtra("replyNum", this.notice.optInt("reply_num"));
        } else {
            intent.putExtra("replyNum", this.notice.optInt("read_num"));
        }

        // This write to the shared ApiClient instance happens before startActivity.
        ApiClient.getInstance(this.parent.context).setUserInfo(this.replyInfo);
        this.parent.context.startActivity(intent);
    }
}
