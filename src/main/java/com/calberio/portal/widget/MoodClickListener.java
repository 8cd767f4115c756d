package com.calberio.portal.widget;

import android.view.View;

class MoodClickListener implements android.view.View.OnClickListener {
    final AwardDialog dialog;

    MoodClickListener(AwardDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // Opens the mood picker as a bottom sheet in the award dialog's context. The choice is
        // handled by HomeworkMoodListener.
        MoodDialog moodDialog = new MoodDialog(dialog.context);
        moodDialog.setListener(new HomeworkMoodListener(this));
        moodDialog.showBottom();
    }
}
