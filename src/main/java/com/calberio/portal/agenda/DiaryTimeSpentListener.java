package com.calberio.portal.agenda;

import com.calberio.portal.widget.TimeSpentTypeView;

class DiaryTimeSpentListener implements TimeSpentTypeView.OnTypeChangeListener {
    final String[] options;
    final DiaryItemClickListener owner;

    DiaryTimeSpentListener(DiaryItemClickListener diaryItemClickListener, String[] strArr) {
        owner = diaryItemClickListener;
        options = strArr;
    }

    @Override
    public void onValueChanged(int i) {
        owner.owner.defaultRatio = options[i];
    }
}
