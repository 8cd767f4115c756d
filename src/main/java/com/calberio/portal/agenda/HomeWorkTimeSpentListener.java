package com.calberio.portal.agenda;

import com.calberio.portal.widget.TimeSpentTypeView;

/**
 * Stores the chosen time length on the fragment, where HomeWorkAwardSubmitListener reads it. i
 * indexes time_lengths_ten.
 */
class HomeWorkTimeSpentListener implements TimeSpentTypeView.OnTypeChangeListener {
    final String[] options;
    final HomeWorkItemClickListener owner;

    HomeWorkTimeSpentListener(HomeWorkItemClickListener homeWorkItemClickListener, String[] strArr) {
        owner = homeWorkItemClickListener;
        options = strArr;
    }

    @Override
    public void onValueChanged(int i) {
        owner.owner.defaultRatio = options[i];
    }
}
