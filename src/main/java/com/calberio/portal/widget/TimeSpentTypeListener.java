/*
 * Updates the award dialog's spent-time label and count when a time-spent type is chosen.
 */
package com.calberio.portal.widget;

import android.widget.TextView;

import com.calberio.portal.R;

class TimeSpentTypeListener implements TimeSpentTypeView.OnTypeChangeListener {

    final AwardDialog dialog;
    final TextView label;
    final String[] names;
    final String[] values;

    TimeSpentTypeListener(AwardDialog dialog, TextView label, String[] names, String[] values) {
        this.dialog = dialog;
        this.label = label;
        this.names = names;
        this.values = values;
    }

    @Override
    public void onValueChanged(int value) {
        // All of this, including the label and count updates, happens only when
        // timeSpentTypeCallback is set. names and values are parallel arrays indexed by value, so
        // value must be a valid index into both.
        if (dialog.timeSpentTypeCallback != null) {
            dialog.timeSpentTypeCallback.onValueChanged(value);
            label.setText(String.format(dialog.context.getString(R.string.spent_time), names[value]));
            dialog.count = values[value];
        }
    }
}
