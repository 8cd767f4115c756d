/*
 * Dialog list click handler: one index picks both the years entry whose "id" becomes
 * selectedTermName and the matching label shown in text_year, so years and labels must line up
 * index by index.
 */
package com.calberio.portal.account;

import android.content.DialogInterface;
import android.widget.TextView;

import com.calberio.portal.R;

import org.json.JSONArray;

class YearPickerListener implements DialogInterface.OnClickListener {

    final EditAchievementActivity activity;
    final JSONArray years;
    final String[] labels;

    YearPickerListener(EditAchievementActivity activity, JSONArray years, String[] labels) {
        this.activity = activity;
        this.years = years;
        this.labels = labels;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int index) {
        // An out-of-range index throws and is only printed. If only labels is too short,
        // selectedTermName has already changed by then.
        try {
            this.activity.selectedTermName = this.years.optJSONObject(index).optString("id");
            ((TextView) this.activity.findViewById(R.id.text_year)).setText(labels[index]);
        } catch (Exception e){
            e.printStackTrace();
        }

    }
}
