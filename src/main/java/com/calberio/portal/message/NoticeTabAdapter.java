/*
 * Draws the tab labels for NoticeListActivity's TabBarView. Each label is the tab title followed
 * by a count in parentheses: replyCount for tab 0 and unreadCount for every other tab. Normal tabs
 * show blue text on a transparent background. The selected tab shows white text on a pink left or
 * right cap drawable.
 */
package com.calberio.portal.message;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utilslibrary.widget.TabBarView;

class NoticeTabAdapter implements TabBarView.TabAdapter {
    final NoticeListActivity activity;

    NoticeTabAdapter(NoticeListActivity act) {
        this.activity = act;
    }

    @Override
    public View getNormalView(int position, View view) {
        // A passed view is reused and restyled, so it must be a TextView.
        TextView textView = (TextView) (view == null ? new TextView(activity) : view);
        int color = Color.rgb(0, 192, 203);
        textView.setBackgroundColor(color);
        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setTextColor(Color.parseColor("#4A90E2"));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(13.5f);
        // Example: a title T with replyCount 4 reads T(4), and tab 1 with unreadCount 0 reads
        // T(0).
        if(position == 0)
            textView.setText(activity.tabTitles[position]+"("+activity.replyCount+")");
        else
            textView.setText(activity.tabTitles[position]+"("+activity.unreadCount+")");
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
        textView.setTextSize(13.5f);
        // Tab 0 gets the left cap, and any later position gets the right cap.
        if(position == 0) {
            textView.setBackgroundResource(R.drawable.bg_tabbar_pink_left);
            textView.setText(activity.tabTitles[position]+"("+activity.replyCount+")");
        }

        else {
            textView.setBackgroundResource(R.drawable.bg_tabbar_pink_right);
            textView.setText(activity.tabTitles[position]+"("+activity.unreadCount+")");
        }

        return view;
    }

    @Override
    public int getCount() {
        // The tab count follows tabTitles; any position above 1 would still use the right cap and
        // unreadCount.
        return activity.tabTitles.length;
    }

    /**
     * Tab state changes need no extra work; styling comes only from the two view methods.
     */
    @Override
    public void onTabStateChanged(View view, boolean b) {

    }
}
