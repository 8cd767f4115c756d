package com.calberio.portal.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.model.ApiClient;

import org.json.JSONObject;

class NoticeItemClickListener implements AdapterView.OnItemClickListener {

        final NoticeFragment owner;

        NoticeItemClickListener(NoticeFragment owner){
            this.owner = owner;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Position 0 is skipped, and position n reads element n-1, so notices start one row
            // down. For example, position 3 opens messages[2].
            if(owner.messages == null || position == 0){
                return;
            }
            JSONObject sub = owner.messages.optJSONObject(position - 1);
            // The chosen notice is stored on ApiClient before NoticeDetailActivity starts.
            ApiClient.getInstance(owner.hostActivity).setUserInfo(sub);

            //跳轉到公告詳情頁
            Intent intent = new Intent(owner.hostActivity, NoticeDetailActivity.class);
            owner.startActivity(intent);
        }
    }
