package com.calberio.portal.agenda;

import com.calberio.portal.widget.TimeSpentTypeView;

/**
 * Stores the chosen time length on the fragment, where HomeWorkAwardSubmitListener reads it. index
 * picks from time_lengths_ten.
 */
class HomeWorkTimeSpentListener implements TimeSpentTypeView.OnTypeChangeListener {
    final String[] options;
    final HomeWorkItemClickListener owner;

    HomeWorkTimeSpentListener(HomeWorkItemClickListener homeWorkItemClickListener, String[] timeLengths) {
        owner = homeWorkItemClickListener;
        options = timeLengths;
    }

    @Override
    public void onValueChanged(int index) {
        owner.owner.defaultRatio = options[index];
    }
}
