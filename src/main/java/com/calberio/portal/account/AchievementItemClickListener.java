/*
 * Records the tapped position as the activity's selected icon index and tells the icon adapter to
 * redraw, so the displayed choice follows the tap.
 */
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        activity.iconIndex = position;
        activity.iconAdapter.notifyDataSetChanged();
    }

    final EditAchievementActivity activity;
}
