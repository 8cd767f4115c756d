/*
 * Supplies the normal and selected views for a tab bar whose labels come from activity.tabNames.
 * Both getters reuse the view passed in and create a TextView only when none is given. Normal tabs
 * show blue text on a transparent background. The selected tab shows white text on
 * bg_tabbar_blue_left at position 0 and on bg_tabbar_blue_right at position 1. Positions beyond 1
 * keep a transparent background.
 */
package com.calberio.portal.message;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utilslibrary.widget.TabBarView;

class SelectUserTabAdapter2 implements TabBarView.TabAdapter
{

    SelectUserTabAdapter2(SelectUserActivity selectuseractivity)
    {
        activity = selectuseractivity;
    }

    @Override
    public View getNormalView(int position, View view)
    {
        // A reused view is cast straight to TextView, so the bar must pass back views that this
        // adapter created.
        TextView textview = (TextView) (view == null ? new TextView(activity) : view);
        textview.setBackgroundColor(Color.rgb(0, 192, 203));
        textview.setBackgroundColor(Color.TRANSPARENT);
        textview.setTextColor(Color.rgb(74, 144, 226));
        textview.setGravity(Gravity.CENTER);
        textview.setTextSize(15F);
        textview.setText(activity.tabNames[position]);
        return textview;
    }

    @Override
    public void onTabStateChanged(View view, boolean flag)
    {
    }

    @Override
    public View getSelectedView(int position, View view)
    {
        if (view == null)
        {
            view = new TextView(activity);
        }
        TextView textview = (TextView) view;
        textview.setBackgroundColor(Color.TRANSPARENT);
        textview.setTextColor(Color.WHITE);
        textview.setGravity(Gravity.CENTER);
        textview.setTextSize(15F);
        textview.setText(activity.tabNames[position]);
        if (position != 0)
        {
            if (position == 1)
            {
                textview.setBackgroundResource(R.drawable.bg_tabbar_blue_right);
            }
        }
        else
        {
            textview.setBackgroundResource(R.drawable.bg_tabbar_blue_left);
        }
        return view;
    }

    @Override
    public int getCount()
    {
        return activity.tabNames.length;
    }

    final SelectUserActivity activity;
}
