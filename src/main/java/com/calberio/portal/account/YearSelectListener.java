/*
 * Handles a pick in the year dialog. It stores the picked option's id on the activity as
 * selectedTermName and shows the matching label in text_year. It then clears selectedTermId and
 * the term text, so a term must be chosen again after any year change.
 */
package com.calberio.portal.account;

import android.content.DialogInterface;
import android.widget.TextView;

import com.calberio.portal.R;

import org.json.JSONArray;

/**
 * The picked index must address the same year in both options and items, so they share one
 * order.
 */
class YearSelectListener implements DialogInterface.OnClickListener {

    final AddActivityActivity activity;
    final JSONArray options;

    final String[] items;
    YearSelectListener(AddActivityActivity a,JSONArray temp,String[] t) {
        activity = a;
        options = temp;
        items = t;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int index) {
        try {
            activity.selectedTermName = options.optJSONObject(index).optString("id");
            ((TextView) activity.findViewById(R.id.text_year)).setText(items[index]);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even when the lookup above throws, so a failed pick still clears the chosen
        // term.
        activity.selectedTermId =null;
        ((TextView) activity.findViewById(R.id.text_term)).setText("");
    }
}
