/*
 * Handles the text submitted from the award dialog of a type-3 message. It submits a diary entry
 * through the agenda fragment, then marks the message handled in the shared JSON and on the cell's
 * views. It reads holder.owner.version, which the click handler presets and the length selector
 * overwrites, so the version sent is the length chosen last.
 */
package com.calberio.portal.widget;

import android.view.View;

import com.calberio.portal.R;
import com.calberio.portal.agenda.AgendaFragment2;
import com.model.EventMessage;
import com.model.EventType;

import de.greenrobot.event.EventBus;

import org.json.JSONException;

class AwardSubmitListener implements AwardDialog.TextCallback {

    final MessageClickListener holder;
    final AwardDialog dialog;


    AwardSubmitListener(MessageClickListener holder, AwardDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onText(final String text) {
        String date = "";
        try {
            // Keeps the first 10 characters of the date. A null or shorter date throws, the
            // exception is caught, and date stays empty.
            date = holder.date.substring(0, 10);
        } catch (Exception e) {
        }
        ((AgendaFragment2) holder.owner.fragment).submitDiary(holder.owner.version, date, dialog.getLabel());
        try {
            // Data type 2 is stamped read in both JSON objects, and type 6 gets confirm 3 and the
            // check icon. Other types only lose the badge below.
            if (holder.data.optInt("data_type") == 2) {
                holder.message.put("is_read", 1);
                holder.data.put("is_read", 1);
                holder.readStamp.setBackgroundResource(R.drawable.status_check_stamp);
                holder.readStamp.setVisibility(View.VISIBLE);
            } else if (holder.data.optInt("data_type") == 6) {
                holder.message.put("confirm", 3);
                holder.statusIcon.setImageResource(R.drawable.status_check);
                holder.statusIcon.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        holder.badge.setVisibility(View.GONE);
        EventBus.getDefault().post(new EventMessage(EventType.Event_AgendaMsgRead, holder.data));

    }
}
