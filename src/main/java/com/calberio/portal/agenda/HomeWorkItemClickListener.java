/*
 * Tap handler for homework agenda items: for items with data_type 3 and type 1 or 2 it opens an
 * AwardDialog on the item, whose callbacks store the time length and note on the fragment and then
 * submit. Every other item ignores the tap.
 */
package com.calberio.portal.agenda;

import android.view.View;

import com.calberio.portal.R;
import com.calberio.portal.widget.AwardDialog;

import org.json.JSONObject;

class HomeWorkItemClickListener implements View.OnClickListener {
    final JSONObject detail;
    final JSONObject item;
    final HomeworkAgendaFragment owner;
    final int type;

    HomeWorkItemClickListener(HomeworkAgendaFragment fragment, JSONObject agendaItem, int itemType, JSONObject detailJson) {
        owner = fragment;
        item = agendaItem;
        type = itemType;
        detail = detailJson;
    }

    @Override
    public void onClick(View view) {
        if (item.optInt("data_type") != 3) {
            return;
        }
        int i = type;
        // Type 3 has no action here, unlike in DiaryItemClickListener.
        if (i == 1 || i == 2) {
            String[] stringArray = owner.getResources().getStringArray(R.array.time_lengths_ten);
            AwardDialog dialog = new AwardDialog(owner.hostActivity, R.layout.dialog_homework, item);
            dialog.setTimeSpentTypeCallback(new HomeWorkTimeSpentListener(this, stringArray));
            dialog.setContentCallback(new HomeWorkAwardTitleListener(this));
            dialog.setTextCallback(new HomeWorkAwardSubmitListener(this));
            dialog.show();
        }
    }
}
