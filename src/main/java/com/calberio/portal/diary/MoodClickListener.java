/*
 * Decides whether a tap on a row's mood cell may open the mood picker, using the row position, the
 * user type and the row's mood JSON. When it opens, MoodSelectListener is attached to send the
 * choice.
 */
package com.calberio.portal.diary;

import android.view.View;

import com.calberio.portal.widget.MoodDialog;
import com.model.ApiClient;

import org.json.JSONObject;

class MoodClickListener implements View.OnClickListener {
    final int position;
    final DiaryFragment.DiaryCellAdapter holder;
    final JSONObject moodJson;

    MoodClickListener(DiaryFragment.DiaryCellAdapter diaryCellAdapter, int position, JSONObject moodJson) {
        this.holder = diaryCellAdapter;
        this.position = position;
        this.moodJson = moodJson;
    }

    @Override
    public void onClick(View view) {
        // Prints the position and the mood JSON to standard output before any check.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("=====s=");
        stringBuilder.append(this.position);
        stringBuilder.append(",obj>");
        stringBuilder.append(this.moodJson);
        System.out.println(stringBuilder.toString());
        // Decide whether the mood of the first row may be edited: user type, then "moodedit" overrides
        Object obj = (this.position == 0 && !this.moodJson.has("moodid") && ApiClient.getInstance(this.holder.diaryFragment.hostActivity).getUserType() == 3) ? 1 : null;
        if (this.position == 0 && ApiClient.getInstance(this.holder.diaryFragment.hostActivity).getUserType() == 2) {
            obj = 1;
        }
        if (this.moodJson.optString("moodedit").equalsIgnoreCase("1")) {
            obj = 1;
        } else if (this.moodJson.optString("moodedit").equalsIgnoreCase("2")) {
            obj = null;
        }
        // An empty or missing "moodid" on the first row turns editing back on even when "moodedit"
        // is "2", since optString returns an empty string for a missing key.
        if (this.position == 0 && this.moodJson.optString("moodid").equalsIgnoreCase("")) {
            obj = 1;
        }
        // Only the first row can ever open the picker. For example, position 0 with type 2, a
        // "moodedit" of "2" and a set "moodid" ends with null, so no dialog opens.
        if (this.position == 0 && obj != null) {
            MoodDialog moodDialog = new MoodDialog(this.holder.diaryFragment.hostActivity);
            moodDialog.showBottom();
            moodDialog.setListener(new MoodSelectListener(this));
        }
    }
}
