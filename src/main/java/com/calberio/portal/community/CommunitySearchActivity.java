/*
 * Search screen for the community area. onCreate reads the "keyword" extra, sends a keyword-save
 * request through ApiClient, then builds the views. initViews wires the buttons, fills the search
 * field with the keyword and attaches its watcher and editor listener, then sets up the pages
 * before the tabs. There are seven CommunitySearchFragment pages created with the arguments 1, 2,
 * 3, 7, 6, 4 and 5, in that page order. Tabs are labeled from daily_search_tab_names, and
 * selection changes go to SearchTabSelectListener while page changes go to
 * SearchPageChangeListener.
 */
package com.calberio.portal.community;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.utils.widget.ScrollViewPager;
import com.utilslibrary.widget.TabBarView;

import java.util.ArrayList;
import java.util.HashMap;

public class CommunitySearchActivity extends BaseActivity implements View.OnClickListener{

    TabBarView tabBar;
    ScrollViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private View userHeadView;
    View deleteButton;
    View searchButton;
    /**
     * Set from the intent in onCreate and read through getKeyword.
     */
    public String keyword;
    EditText searchEdit;

    /**
     * Serves the fragments list by index with empty titles. Unlike the collect screen, it passes
     * every destroyItem call on to the base class.
     */
    public class SearchPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        public SearchPagerAdapter(FragmentManager fM) {
            super(fM);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ViewPager pager = (ViewPager) container;
            pager.addView(fragments.get(position).getView());
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    private void initFragments() {
        // Position in this list is the page index, so the argument order 1, 2, 3, 7, 6, 4, 5 fixes
        // which page each tab index opens.
        this.fragments = new ArrayList<Fragment>();
        this.fragments.add(CommunitySearchFragment.newInstance(1));
        this.fragments.add(CommunitySearchFragment.newInstance(2));
        this.fragments.add(CommunitySearchFragment.newInstance(3));
        this.fragments.add(CommunitySearchFragment.newInstance(7));
        this.fragments.add(CommunitySearchFragment.newInstance(6));
        this.fragments.add(CommunitySearchFragment.newInstance(4));
        this.fragments.add(CommunitySearchFragment.newInstance(5));

        this.viewPager = (ScrollViewPager) findViewById(R.id.view_pager);
        this.viewPager.setAdapter(new SearchPagerAdapter(getSupportFragmentManager()));
        this.viewPager.setScrollble(false);
        // The pager's scroll flag is turned off, and page changes are reported to
        // SearchPageChangeListener.
        this.viewPager.setOnPageChangeListener(new SearchPageChangeListener(this));
    }

    private void initTabs() {
        String[] tabDataList = getResources().getStringArray(R.array.daily_search_tab_names);
        this.tabBar = (TabBarView) findViewById(R.id.tabBarView);
        this.tabBar.setAdapter(new SearchTabAdapter(this, tabDataList));
        this.tabBar.setOnItemSelectedListener(new SearchTabSelectListener(this));
        // Runs after initFragments in initViews, so the pager already exists when tab 0 is
        // selected.
        this.tabBar.selectTab(0);
    }
    private void initViews() {
        this.userHeadView = findViewById(R.id.btn_user_head);
        this.userHeadView.setOnClickListener(this);

        this.deleteButton = findViewById(R.id.btn_del);
        this.deleteButton.setOnClickListener(this);

        this.searchButton = findViewById(R.id.btn_search);
        this.searchButton.setOnClickListener(this);

        searchEdit = (EditText) findViewById(R.id.et_search);
        initSearchInput();
        initFragments();
        initTabs();
    }

    private void initSearchInput() {
        // Filled before the TextWatcher is attached, so setting the initial keyword does not reach
        // SearchTextWatcher.
        searchEdit.setText(keyword);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    public String getKeyword(){
        return this.keyword;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the content view is built. The keyboard stays hidden on entry even though the
        // field is prefilled.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_community_search);
        keyword = getIntent().getStringExtra("keyword");
        loadSearch(keyword);
        initViews();
    }

    final void loadSearch(String text) {
        // The request is sent only when the keyword field is non-empty, and results come back to
        // this activity. From onCreate, text is that same field.
        if (!TextUtils.isEmpty(keyword)) {
            HashMap<String, Object> requestParams = ApiClient.buildKeywordSaveParams(text);
            ApiClient.getInstance(this).executeTask(requestParams, this);
        }
    }

    public void selectTab(int position) {
        // Does nothing until initViews has created both the tab bar and the pager.
        if (this.tabBar != null && this.viewPager != null) {
            this.tabBar.selectTab(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_user_head:
                finish();
                break;
            case R.id.btn_del:
                // Clearing the field still passes through SearchTextWatcher, which was attached in
                // initSearchInput.
                searchEdit.setText("");
                break;

            default:
                break;
        }
    }
}
