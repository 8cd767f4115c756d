/*
 * Keeps the activity's tab bar and class label in step with the ViewPager. On each page selection
 * it selects the matching tab, then sets the text_class label: page 0 shows a fixed string
 * resource and every other page shows the second title.
 */
package com.calberio.portal.attendance;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calberio.portal.R;

class AttendancePageChangeListener implements ViewPager.OnPageChangeListener{
    final AttendanceClassesActivity activity;
    final String[]titles;

    AttendancePageChangeListener(AttendanceClassesActivity activity, String[]titles) {
        this.activity = activity;
        this.titles = titles;
    }

    @Override
    public void onPageSelected(int index) {
        activity.tabBar.selectTab(index);
        TextView classNameView = (TextView)activity.findViewById(R.id.text_class);
        if(index == 0){
            classNameView.setText(R.string.att_class_no);
        }else{
            // Any page other than 0 shows titles[1], so titles must hold at least two entries.
            classNameView.setText(titles[1]);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
