package com.calberio.portal.message;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calberio.portal.BaseFragment;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.utils.widget.ScrollViewPager;
import com.utilslibrary.widget.TabBarView;

import java.util.ArrayList;

public class NoticeTabFragment extends BaseFragment implements NoticeListFragment.OnCountChangedListener {

    /**
     * fragment数组
     */
    private ArrayList<Fragment> fragments;
    /**
     * 切换容器
     */
    ScrollViewPager pager;
    /**
     * 标题切换
     */
    public static TabBarView tabBarView;
    /**
     * 是否展示返回按钮
     */
    private boolean showBackButton;

    private ImageView backButton;

    /**
     * 初始化fragment列表
     *
     */
    private void initPager() {
        this.fragments = new ArrayList<Fragment>();

        this.fragments.add(NoticeListFragment.newInstance(1));

        if (this.accountType == 1) {
            this.fragments.add(NoticeListFragment.newInstance(2));
        } else {
            this.fragments.add(NoticeListFragment.newInstance(4));
        }

        this.fragments.add(NoticeListFragment.newInstance(3));

        for (int ix = 0; ix < this.fragments.size(); ix++) {
            NoticeListFragment fragment = (NoticeListFragment) this.fragments.get(ix);
            fragment.setCountChangedListener(this);
        }

        this.pager = (ScrollViewPager) this.rootView.findViewById(R.id.pager);
        this.pager.setAdapter(new NoticePagerAdapter(this.getChildFragmentManager()));

        this.pager.setScrollble(false);

        this.pager.setOnPageChangeListener(new NoticePageChangeListener(this));
    }


    /**
     * 标题设置
     */
    private void initTabs() {
        String[] tabTitles;

        if (this.accountType == 1) {//教师
            tabTitles = getResources().getStringArray(R.array.noticebar_tea_names);
        } else if (this.accountType == 3 && ApiClient.getInstance(this.hostActivity).isMasterParent()) {//主家长
            tabTitles = getResources().getStringArray(R.array.noticebar_stu_names);
        } else {
            tabTitles = getResources().getStringArray(R.array.noticebar_stu_names2);
        }


        this.tabBarView = (TabBarView) this.rootView.findViewById(R.id.tabBarView);
        this.tabBarView.setIsWeight(true);
        this.tabBarView.setAdapter(new NoticeTabAdapter2(this, tabTitles));
        this.tabBarView.setOnItemSelectedListener(new NoticeTabSelectListener(this));

        this.tabBarView.selectTab(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.rootView = (ViewGroup) View.inflate(this.hostActivity, R.layout.fragment_notice_new, null);
        if (this.showBackButton) {
            backButton = (ImageView) rootView.findViewById(R.id.back_btn);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new CloseClickListener(this));
        }

        this.initPager();
        this.initTabs();
    }

    @Override
    public void onCountChanged(int type, int count) {
        TextView countView = null;

        switch (type) {
            case 1: {
                countView = (TextView) tabBarView.getChildAt(0).findViewById(R.id.red_point);
            }
            break;
            case 2:
            case 4: {
                countView = (TextView) tabBarView.getChildAt(1).findViewById(R.id.red_point);
            }
            break;
            case 3: {

            }
            break;
        }

        if (countView == null)
            return;

        //教师不需要小红点数量提示
        if (this.accountType == 1) {
            return;
        }


        if (count == 0) {
            countView.setVisibility(View.GONE);
        } else {
            if (count > 99) {
                countView.setVisibility(View.VISIBLE);
                countView.setText("99+");
            } else {
                countView.setVisibility(View.VISIBLE);
                countView.setText("" + count);
            }
        }
    }

    /**
     * 显示是返回按钮
     */
    public void enableBackButton() {
        this.showBackButton = true;
    }

    public class NoticePagerAdapter extends FragmentPagerAdapter {

        public NoticePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(fragments.get(position).getView());

            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }
}
