/*
 * Test screen that pairs a TabLayout with a ViewPager. Two fixed tab labels go to
 * TestPagerAdapter, and setupWithViewPager builds the tabs from the adapter's page titles.
 */
package com.calberio.portal;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    List<Fragment> fragments;

    private void initViews() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewPage);
        fragments = new ArrayList<>();
        List<String> tagList = new ArrayList<>();
        tagList.add("第一");
        tagList.add("第二");

        TestPagerAdapter pagerAdapter = new TestPagerAdapter(this, getSupportFragmentManager(), tagList);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side alive off screen, so neither of the two pages is
        // destroyed when switching between them.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        initViews();
    }
}
