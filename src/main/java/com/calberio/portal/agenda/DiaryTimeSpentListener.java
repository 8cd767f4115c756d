/*
 * Records the time length picked in the award dialog: index selects an entry of the options passed
 * in, time_lengths_ten here, stored as the fragment's defaultRatio for the later submit.
 */
package com.calberio.portal.agenda;

import com.calberio.portal.widget.TimeSpentTypeView;

class DiaryTimeSpentListener implements TimeSpentTypeView.OnTypeChangeListener {
    final String[] options;
    final DiaryItemClickListener owner;

    DiaryTimeSpentListener(DiaryItemClickListener diaryItemClickListener, String[] timeLengths) {
        owner = diaryItemClickListener;
        options = timeLengths;
    }

    @Override
    public void onValueChanged(int index) {
        owner.owner.defaultRatio = options[index];
    }
}
