/*
 * Draws the tab labels for SelectMembersActivity's TabBarView from its tabNames. Normal tabs show
 * blue 15sp text on a transparent background. The selected tab shows white text on a blue cap
 * drawable: the left cap for position 0 and the right cap for position 1.
 */
package com.calberio.portal.message;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utilslibrary.widget.TabBarView;

class SelectMembersTabAdapter implements TabBarView.TabAdapter {
    final SelectMembersActivity activity;

    SelectMembersTabAdapter(SelectMembersActivity act) {
        this.activity = act;
    }

    @Override
    public View getNormalView(int position, View view) {
        // A recycled view is reused and must be a TextView; its text and style are rewritten on
        // each call.
        TextView textView = (TextView) (view == null ? new TextView(activity) : view);
        int color = Color.rgb(0, 192, 203);
        textView.setBackgroundColor(color);
        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setTextColor(Color.rgb(0x4A, 0x90, 0xE2));

        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(15f);
        textView.setText(activity.tabNames[position]);

        return textView;
    }

    @Override
    public View getSelectedView(int position, View view) {
        if(view == null){
            view = new TextView(activity);
        }

        TextView textView = (TextView) view;

        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(15f);
        textView.setText(activity.tabNames[position]);

        // Only positions 0 and 1 get a cap drawable; a selected tab at any other position keeps
        // the transparent background set above.
        switch (position) {
            case 0:
                textView.setBackgroundResource(R.drawable.bg_tabbar_blue_left);
                break;
            case 1:
                textView.setBackgroundResource(R.drawable.bg_tabbar_blue_right);
                break;
        }

        return view;
    }

    @Override
    public int getCount() {
        // The tab count equals the length of tabNames, so each position indexes a name.
        return activity.tabNames.length;
    }

    /**
     * Tab state changes need no extra work here.
     */
    @Override
    public void onTabStateChanged(View view, boolean b) {

    }
}
