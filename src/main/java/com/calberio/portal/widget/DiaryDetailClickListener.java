/*
 * Opens DiaryDetailActivity when the type is 3 and the diary's "isfinish" is 3. The diary's
 * "diary_id" is passed as the "id" extra, and the cell view's context starts the activity. Any
 * other click does nothing.
 */
package com.calberio.portal.widget;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.diary.DiaryDetailActivity;

import org.json.JSONObject;

class DiaryDetailClickListener implements View.OnClickListener {
    final MessageCellView cellView;
    final JSONObject diary;
    final int type;
    
    DiaryDetailClickListener(MessageCellView messageCellView, int position, JSONObject diary) {
        this.cellView = messageCellView;
        // The position argument is stored as type, which onClick compares with 3.
        this.type = position;
        this.diary = diary;
    }

    @Override
    public void onClick(View view) {
        if (this.type == 3 && this.diary.optInt("isfinish") == 3) {
            Intent intent = new Intent(this.cellView.context, DiaryDetailActivity.class);
            intent.putExtra("id", this.diary.optString("diary_id"));
            this.cellView.context.startActivity(intent);
        }
    }
}
