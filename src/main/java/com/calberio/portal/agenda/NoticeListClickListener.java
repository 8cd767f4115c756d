/*
 * Opens NoticeListActivity for a notice item with dataType 3 and the notice's id, send count and
 * group. Notices with notice_type 1 are flagged as replied and pass reply_num as replyNum; all
 * others pass read_num under the same key, so the receiver reads one count either way.
 */
package com.calberio.portal.agenda;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.message.NoticeListActivity;

import org.json.JSONObject;

class NoticeListClickListener implements View.OnClickListener {
    final JSONObject item;
    final HomeworkAgendaFragment owner;

    NoticeListClickListener(HomeworkAgendaFragment fragment, JSONObject notice) {
        owner = fragment;
        item = notice;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.hostActivity, NoticeListActivity.class);
        intent.putExtra("dataType", 3);
        intent.putExtra("dataId", item.optInt("id"));
        intent.putExtra("isReplied", item.optInt("notice_type") == 1);
        intent.putExtra("sendNum", item.optInt("send_num"));
        intent.putExtra("groups_id", item.optInt("group_id"));
        if (item.optInt("notice_type") == 1) {
            intent.putExtra("replyNum", item.optInt("reply_num"));
        } else {
            intent.putExtra("replyNum", item.optInt("read_num"));
        }
        owner.startActivity(intent);
    }
}
