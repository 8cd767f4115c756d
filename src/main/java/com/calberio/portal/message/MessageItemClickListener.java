/*
 * Opens the detail screen that matches a tapped message row's "data_type": 1 opens the notice
 * detail, 3 opens homework and 6 opens the diary detail. Any other type starts nothing.
 */
package com.calberio.portal.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calberio.portal.agenda.HomeWorkActivity;
import com.calberio.portal.diary.DiaryDetailActivity;
import com.model.ApiClient;

import org.json.JSONObject;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final MessageListFragment fragment;
    MessageItemClickListener(MessageListFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject item = fragment.messages.optJSONObject(position);
        Intent intent = null;
        switch (item.optInt("data_type")) {
            case 1://事件通知
                // The whole item is stored in ApiClient before launch, and NoticeDetailActivity
                // receives no extras here.
                ApiClient.getInstance(fragment.hostActivity).setUserInfo(item);
                intent = new Intent(fragment.hostActivity, NoticeDetailActivity.class);
                break;

            case 3://作业本
                intent = new Intent( fragment.hostActivity, HomeWorkActivity.class);
                // Homework receives the full item serialized as a string, while the diary screen
                // receives only its "id".
                intent.putExtra("js", item.toString());
                break;

            case 6:
                intent = new Intent( fragment.hostActivity, DiaryDetailActivity.class);
                intent.putExtra("id", item.optString("id"));
                break;

        }
        if (intent != null) {
            fragment.startActivity(intent);

        }
    }
}
