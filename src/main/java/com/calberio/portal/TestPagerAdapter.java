/*
 * Pager adapter that takes its pages from the activity's fragments list and their titles from
 * titles at the same index. The count comes from fragments, so titles needs at least as many
 * entries, or getPageTitle throws IndexOutOfBoundsException.
 */
package com.calberio.portal;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

class TestPagerAdapter extends FragmentPagerAdapter {
    final TestActivity activity;
    final List titles;

    TestPagerAdapter(TestActivity activity, FragmentManager fm, List titles) {
        super(fm);
        this.activity = activity;
        this.titles = titles;
    }


    @Override
    public int getCount() {
        return activity.fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return activity.fragments.get(i);
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return (CharSequence) titles.get(i);
    }
}
