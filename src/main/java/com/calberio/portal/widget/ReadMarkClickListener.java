/*
 * Click handler for a TeacherMsgCell row that acts on the message kind given by type. Type 1 hands
 * the row data to ApiClient and opens NoticeDetailActivity. Types 2, 5 and 6 send a read request,
 * update the item JSON and the row's icons, hide the badge and post Event_AgendaMsgRead on
 * EventBus. Any other type value does nothing beyond the log line.
 */
package com.calberio.portal.widget;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.message.NoticeDetailActivity;
import com.model.ApiClient;
import com.model.EventMessage;
import com.model.EventType;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

class ReadMarkClickListener implements View.OnClickListener{
    final TeacherMsgCell host;
    final JSONObject data;
    final int type;
    final JSONObject item;
    final ImageView checkIcon;
    final TextView badge;
    final View stampView;

    ReadMarkClickListener(TeacherMsgCell host, JSONObject data, int type, JSONObject item, ImageView checkIcon, TextView badge, View stampView){
        this.host = host;
        this.data = data;
        this.type = type;
        this.item = item;
        this.checkIcon = checkIcon;
        this.badge = badge;
        this.stampView = stampView;
    }
    @Override
    public void onClick(View v) {
        System.out.println("===c   "+data.toString());
        switch (this.type){
            case 1:
                // No extras are put on the Intent; the record reaches ApiClient only through
                // setUserInfo, which runs before the activity starts.
                ApiClient.getInstance(host.context).setUserInfo(this.data);
                Intent intent = new Intent(host.context,NoticeDetailActivity.class);
                host.context.startActivity(intent);

                break;
            case 2:
            case 5:
                // The listener is null, so the request's reply is ignored and the row is marked
                // read locally without waiting for the server.
                ApiClient.getInstance(host.context).executeTask(ApiClient.buildAgendaReadParams(data.optString("id")),null);
                try {
                    // item is changed in place, so any code holding the same JSONObject sees
                    // is_read as 1.
                    this.item.put("is_read",1);
                    this.stampView.setBackgroundResource(R.drawable.status_check_stamp);
                    this.stampView.setVisibility(View.VISIBLE);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                // The badge is hidden outside the try block, so it disappears even if updating the
                // JSON or the stamp throws.
                this.badge.setVisibility(View.GONE);
                EventBus.getDefault().post(new EventMessage(EventType.Event_AgendaMsgRead, data));
                break;
            case 6:
                ApiClient.getInstance(host.context).executeTask(ApiClient.buildAgendaReadParams(data.optString("id")),null);
                try {
                    // Type 6 stores confirm as 3 and shows a check icon instead of the stamp, but
                    // sends the same read request and event as types 2 and 5.
                    this.item.put("confirm",3);
                    this.checkIcon.setImageResource(R.drawable.status_check);
                    this.checkIcon.setVisibility(View.VISIBLE);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                this.badge.setVisibility(View.GONE);
                EventBus.getDefault().post(new EventMessage(EventType.Event_AgendaMsgRead, data));
                break;
        }
    }
}
