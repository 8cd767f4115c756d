package com.calberio.portal;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.z;

import java.util.List;

class TestPagerAdapter extends z {
    final TestActivity activity;
    final List titles;

    TestPagerAdapter(TestActivity activity, FragmentManager fm, List list) {
        super(fm);
        this.activity = activity;
        titles = list;
    }


    @Override
    public int a() {
        return activity.fragments.size();
    }

    @Override
    public Fragment c(int i) {
        return (Fragment) activity.fragments.get(i);
    }

    @Override
    public CharSequence a(int i) {
        return (CharSequence) titles.get(i);
    }
}
