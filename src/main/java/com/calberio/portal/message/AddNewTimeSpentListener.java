/*
 * Reacts to value changes on the time-spent selector by writing the chosen value back into the
 * activity and updating the textview_timespent_head label. The label's text, the stored value and
 * the label's position depend on the activity's timeSpentType, and its colour depends on whether
 * the value reaches timeSegments. A change is marked as unsaved only when no diary is being
 * edited.
 */
package com.calberio.portal.message;

import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.widget.TimeSpentTypeView;
import com.utils.CommonUtils;

class AddNewTimeSpentListener implements TimeSpentTypeView.OnTypeChangeListener {
    final AddNewActivity activity;

    AddNewTimeSpentListener(AddNewActivity addNewActivity) {
        this.activity = addNewActivity;
    }

    @Override
    public void onValueChanged(int value) {
        // hasChanges is set only when editingDiary is null; while a diary is being edited the flag
        // is left as it is.
        if (this.activity.editingDiary == null) {
            this.activity.hasChanges = true;
        }
        RelativeLayout.LayoutParams lp;
        // Any timeSpentType other than 0 or 1 leaves the text, the stored value and the position
        // unchanged, and only the colour below is applied.
        switch (this.activity.timeSpentType) {
            case 0 :
                // Type 0 stores the index itself as a string, so value 3 becomes "3".
                this.activity.timeSpentValue = value + "";
                ((TextView) this.activity.findViewById(R.id.textview_timespent_head)).setText(this.activity.timeSpentNames[value]);
                // For type 0 the label always stays centred.
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                this.activity.findViewById(R.id.textview_timespent_head).setLayoutParams(lp);
                break;
            // Type 1 stores timeLengthNames[value] rather than the index. Values 0 and 9 are
            // handled as the two ends of the scale.
            case 1 :
                ((TextView) this.activity.findViewById(R.id.textview_timespent_head)).setText(this.activity.timeSpentNamesTen[value]);
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The end ticks pin the label to the parent's left or right
                // edge. Middle ticks centre it over tickPositions[value], plus 5dp. For example, a
                // tick at 200px with a 60px-wide label gives leftMargin 170px + 5dp.
                if (value == 0) {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else if (value == 9) {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    // getWidth gives the label's width from its last layout pass, which is zero
                    // before the label has been laid out.
                    lp.leftMargin = (this.activity.tickPositions[value] - (((TextView) this.activity.findViewById(R.id.textview_timespent_head)).getWidth() / 2)) + CommonUtils.dpToPx(this.activity, 5.0f);
                }
                this.activity.timeSpentValue = this.activity.timeLengthNames[value];
                this.activity.findViewById(R.id.textview_timespent_head).setLayoutParams(lp);
                break;
        }
        // Values at or above timeSegments use progressColor, and lower values use a fixed light
        // blue. With timeSegments 5, value 5 gets progressColor and value 4 gets blue.
        if (value >= this.activity.timeSegments) {
            ((TextView) this.activity.findViewById(R.id.textview_timespent_head)).setTextColor(this.activity.progressColor);
        } else {
            ((TextView) this.activity.findViewById(R.id.textview_timespent_head)).setTextColor(Color.parseColor("#77b6ff"));
        }
    }
}
