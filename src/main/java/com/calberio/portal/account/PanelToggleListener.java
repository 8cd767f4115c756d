/*
 * Toggles a panel on EditAchievementActivity between gone and visible and swaps the title_dot1
 * arrow icon to match.
 */
package com.calberio.portal.account;

import android.os.Handler;
import android.view.View;

import com.calberio.portal.R;

class PanelToggleListener implements android.view.View.OnClickListener {
    final EditAchievementActivity activity;
    final View panel;

    PanelToggleListener(EditAchievementActivity activity, View panel) {
        this.activity = activity;
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        if (this.panel.getVisibility() == View.VISIBLE) {
            this.panel.setVisibility(View.GONE);
            this.activity.findViewById(R.id.title_dot1).setBackgroundResource(R.drawable.ico_xiala);
        } else {
            this.activity.findViewById(R.id.title_dot1).setBackgroundResource(R.drawable.ico_xiangshang);
            this.panel.setVisibility(View.VISIBLE);
            (new Handler()).postDelayed(new ScrollToBottomRunnable2(this), 200L);
        }

    }
}
