package com.calberio.portal.account;

import android.view.View;
import android.widget.AdapterView;

class AchievementItemClickListener
        implements android.widget.AdapterView.OnItemClickListener
{

    AchievementItemClickListener(EditAchievementActivity editachievementactivity)
    {
        activity = editachievementactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        activity.iconIndex = i;
        activity.iconAdapter.notifyDataSetChanged();
    }

    final EditAchievementActivity activity;
}
