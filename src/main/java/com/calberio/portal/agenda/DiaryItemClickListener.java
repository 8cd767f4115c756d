/*
 * Handles taps on an agenda item in HomeworkAgendaFragment. Only items whose data_type is 3 react.
 * Type 3 opens DiaryDetailActivity for the detail's diary_id, while types 1 and 2 open an
 * AwardDialog whose three callbacks write the time length and note onto the fragment and then
 * submit. Other types do nothing.
 */
package com.calberio.portal.agenda;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.R;
import com.calberio.portal.diary.DiaryDetailActivity;
import com.calberio.portal.widget.AwardDialog;

import org.json.JSONObject;

class DiaryItemClickListener implements View.OnClickListener {
    final JSONObject detail;
    final JSONObject item;
    final HomeworkAgendaFragment owner;
    final int type;

    DiaryItemClickListener(HomeworkAgendaFragment fragment, JSONObject agendaItem, int itemType, JSONObject detailJson) {
        owner = fragment;
        item = agendaItem;
        type = itemType;
        detail = detailJson;
    }

    @Override
    public void onClick(View view) {
        // optInt gives 0 when data_type is absent, so such items ignore the tap.
        if (item.optInt("data_type") != 3) {
            return;
        }
        int i = type;
        if (i == 3) {
            Intent intent = new Intent(owner.hostActivity, DiaryDetailActivity.class);
            intent.putExtra("id", detail.optString("diary_id"));
            owner.startActivity(intent);
        } else if (i == 1 || i == 2) {
            String[] stringArray = owner.getResources().getStringArray(R.array.time_lengths_ten);
            AwardDialog dialog = new AwardDialog(owner.hostActivity, R.layout.dialog_homework, item);
            dialog.setTimeSpentTypeCallback(new DiaryTimeSpentListener(this, stringArray));
            dialog.setContentCallback(new DiaryAwardTitleListener(this));
            dialog.setTextCallback(new DiaryAwardSubmitListener(this));
            dialog.show();
        }
    }
}
