/*
 * Builds a two-page attendance screen with a date label at the top and a tab bar that works with a
 * pager of two AttendanceClassFragment pages. onCreate inflates the layout and then calls
 * initViews. initViews themes the nav bar, fills the date label and attaches its picker listener,
 * sets up the tab adapter and its listener, then the fragment list and the pager. Tab 0 is
 * selected last, after the pager and the fragment list are in place.
 */
package com.calberio.portal.attendance;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.utils.widget.ScrollViewPager;
import com.utilslibrary.widget.TabBarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AttendanceClassesActivity extends BaseActivity {

    ScrollViewPager viewPager;
    Date today;
    /**
     * Today's date as year-month-day followed by the weekday name, the same text shown in the date
     * label.
     */
    public String dateText;
    /**
     * Pager pages in tab order. FragmentTabAdapter reads this list by position, so its size is the
     * page count.
     */
    private ArrayList<Fragment> fragments;
    TabBarView tabBar;

    private void initDateView() {
        TextView dateView = findViewById(R.id.text_date);
        Calendar calendar = Calendar.getInstance();
        // The pattern gives the numeric date, then the full weekday name in the default locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd EEEE");
        this.today = new Date();
        this.dateText = format.format(this.today);
        dateView.setText(this.dateText);
        dateView.setOnClickListener(
                new DatePickerClickListener(this, calendar, format, dateView));
    }

    private void initViews() {
        findViewById(R.id.navbar_top).setBackgroundColor(getResources().getColor(R.color.attandence_theme));
        ((TextView) findViewById(R.id.navbar_top_title)).setText(getString(R.string.function_student_attendance));
        ((TextView) findViewById(R.id.navbar_top_title)).setTextColor(Color.WHITE);
        findViewById(R.id.go_back).setBackgroundResource(R.drawable.icon_prev_light);
        this.initDateView();
        String[] tabTitles = getResources().getStringArray(R.array.attendance_tab_arr);
        tabBar = findViewById(R.id.tabBarView);
        tabBar.setAdapter(new AttendanceClassTabAdapter(this, tabTitles));
        tabBar.setOnItemSelectedListener(new ClassTabSelectListener(this));
        fragments = new ArrayList<>();
        // Arguments 1 and 2 line up with pager positions 0 and 1.
        fragments.add(AttendanceClassFragment.newInstance(1));
        fragments.add(AttendanceClassFragment.newInstance(2));
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentTabAdapter(this.getSupportFragmentManager()));
        viewPager.setScrollble(false);
        // The page change listener gets the same title array that the tab adapter uses.
        viewPager.setOnPageChangeListener(new AttendancePageChangeListener(this, tabTitles));
        tabBar.selectTab(0);
    }

    /**
     * Serves the prebuilt fragments by position. Every page title is an empty string.
     */
    public class FragmentTabAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        public FragmentTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        /**
         * This is the View-based overload. It adds the fragment's current view straight into the
         * pager and returns the fragment itself as the page object.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ViewPager pViewPager = ((ViewPager)container);
            pViewPager.addView(fragments.get(position).getView());
            return fragments.get(position);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_class);
        this.initViews();
    }
}
