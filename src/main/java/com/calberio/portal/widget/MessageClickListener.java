/*
 * Click handler for one message cell that holds the cell's JSON and views and acts on the message
 * type. Type 1 stores the message and opens the notice detail screen. Types 2, 5 and 6 report the
 * message read, update the shared JSON and the cell's stamp or icon, and broadcast the change.
 * Type 3 opens the award dialog, whose listeners receive this object to reach the same fields.
 * Other types do nothing.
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

class MessageClickListener implements View.OnClickListener {

    final CellWidget owner;
    final JSONObject data;
    final int type;
    final View readStamp;
    final JSONObject message;
    final ImageView statusIcon;
    final TextView badge;
    final String date;

    MessageClickListener(CellWidget owner, JSONObject data, int type, View readStamp, JSONObject message, ImageView statusIcon, TextView badge, String date) {
        this.owner = owner;
        this.data = data;
        this.type = type;
        this.readStamp = readStamp;
        this.message = message;
        this.statusIcon = statusIcon;
        this.badge = badge;
        this.date = date;
    }

    @Override
    public void onClick(final View v) {

        System.out.println("===c   " + data.toString());
        switch (type) {
            case 1:
                ApiClient.getInstance(owner.context).setUserInfo(data);
                // The detail screen receives no extras and depends on the data stored by
                // setUserInfo just before.
                Intent intent = new Intent(owner.context, NoticeDetailActivity.class);
                owner.context.startActivity(intent);
                break;
            case 5:
            case 6:
            case 2:
                //已读
                ApiClient.getInstance(owner.context).executeTask(ApiClient.buildAgendaReadParams(data.optString("id")), null);
                try {
                    // Types 2 and 5 get is_read and the read stamp; type 6 gets confirm 3 in the
                    // message and the check icon.
                    if(type == 2 || type == 5){
                        data.put("is_read", 1);
                        readStamp.setBackgroundResource(R.drawable.status_check_stamp);
                        readStamp.setVisibility(View.VISIBLE);
                    }else if(type == 6){
                        message.put("confirm", 3);
                        statusIcon.setImageResource(R.drawable.status_check);
                        statusIcon.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                badge.setVisibility(View.GONE);
                EventBus.getDefault().post(new EventMessage(EventType.Event_AgendaMsgRead, data));

                // Only messages whose data_type is 2 also trigger getUserType.
                if(data.optInt("data_type") == 2) {
                    ApiClient.getInstance(owner.context).getUserType();
                }

                break;
            case 3:
                // Starting version for the award, which is used when the user submits without
                // touching the length selector.
                owner.version = "0.5";
                final String[] lengths = owner.context.getResources().getStringArray(R.array.time_lengths_ten);
                final AwardDialog dialog = new AwardDialog(owner.context, R.layout.dialog_homework, data);
                dialog.setTimeSpentTypeCallback(new LengthSelectListener(this, lengths));
                dialog.setTextCallback(new AwardSubmitListener(this, dialog));
                dialog.showCentered();
                break;
        }


    }
}
