/*
 * Shows the video gallery screen: a tab bar over a pager of VodVideoGalleryFragment pages that
 * cannot be swiped, a search box, and a button that opens a study report or the profile page.
 * userRole chooses the pages and labels: role 1 gets three pages built with 1, 3 and 2, any other
 * role gets two built with 2 and 3. onCreate sets up the views, pager and tab bar, then requests
 * video status. The status response toggles red dots on tab children, and a status event triggers
 * a fresh request.
 */
package com.calberio.portal.vod;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.account.ProfileActivity;
import com.calberio.portal.attendance.StudyReportWebActivity;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.EventMessage;
import com.model.EventType;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;
import com.utils.widget.ScrollViewPager;
import com.utilslibrary.widget.TabBarView;

import java.util.ArrayList;

import org.json.JSONObject;

public class VodVideoGrlleryActivity extends BaseActivity implements View.OnClickListener {

    private TextView searchButton;
    EditText searchEdit;

    private ArrayList<Fragment> fragments;
    ScrollViewPager viewPager;
    TabBarView tabBarView;

    String searchKeyword;

    /**
     * Fragment order here must line up with the tab labels from initTabBar, since both are indexed
     * by position.
     */
    private void initViewPager() {
        fragments = new ArrayList<>();
        if (userRole == 1) {
            fragments.add(VodVideoGalleryFragment.newInstance(1));
            fragments.add(VodVideoGalleryFragment.newInstance(3));
            fragments.add(VodVideoGalleryFragment.newInstance(2));
        } else {
            fragments.add(VodVideoGalleryFragment.newInstance(2));
            fragments.add(VodVideoGalleryFragment.newInstance(3));
        }

        viewPager = (ScrollViewPager)findViewById(R.id.view_pager);
        viewPager.setAdapter(new VideoPagerAdapter(getSupportFragmentManager()));
        // Swiping is turned off, so page changes have to come from code such as the tab listeners.
        viewPager.setScrollble(false);
        viewPager.setOnPageChangeListener(new VodPageChangeListener(this));
    }

    /**
     * Role 1 uses its own tab labels and narrows the side padding to 20dp only outside a Chinese
     * locale; other roles always get 70dp padding around their shorter tab set.
     */
    private void initTabBar() {
        String[] tabArray;
        if (userRole == 1) {
            tabArray = getResources().getStringArray(R.array.vod_tab_t_arr);
            if (!ApiClient.isChineseLocale(this)) {
                findViewById(R.id.tab_layout).setPadding(CommonUtils.dpToPx(this,20), 0, CommonUtils.dpToPx(this, 20), 0);
            }
        } else {
            findViewById(R.id.tab_layout).setPadding(CommonUtils.dpToPx(this,70), 0, CommonUtils.dpToPx(this, 70), 0);
            tabArray = getResources().getStringArray(R.array.vod_tab_p_arr);
        }
        tabBarView = (TabBarView)findViewById(R.id.tabBarView);
        tabBarView.setAdapter(new VodTabAdapter(this, tabArray));
        tabBarView.setOnItemSelectedListener(new VodTabSelectListener(this));
        // Starts on the first tab.
        tabBarView.selectTab(0);
    }

    private void initViews() {
        findViewById(R.id.back_btn).setOnClickListener(this);

        searchEdit = (EditText)findViewById(R.id.et_search);
        searchEdit.setBackground(DrawableUtils.allRoundedColorSelector(this, CommonUtils.dpToPx(this, 10),
                Color.parseColor("#f8f8f8")));

        searchButton = (TextView)findViewById(R.id.search_btn);
        searchButton.setOnClickListener(this);

        initSearchBox();
        // The search button is relabelled as the study-report entry; its click no longer searches.
        searchButton.setText(getString(R.string.study_report));
    }

    /**
     * Clears the text, then attaches the watcher; the IME action is set to search and handled by
     * VodGalleryEditorListener.
     */
    private void initSearchBox() {
        searchEdit.setText("");
        searchEdit.addTextChangedListener(new VodSearchTextWatcher(this));

        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEdit.setOnEditorActionListener(new VodGalleryEditorListener(this));
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    /**
     * Runs without the loading dialog; the response updates the tab red dots.
     */
    public void loadVideoStatus() {
        ApiClient.getInstance(this).executeTask(ApiClient.getVideoFindStatusParams(), this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;

            // Role 1 opens a web report page whose URL passes the current token and school code as
            // query parameters; other roles open the profile screen.
            case R.id.search_btn:
                if (userRole == 1) {
                    Intent intent = new Intent(this, StudyReportWebActivity.class);
                    intent.putExtra("title", "整體 學習報告");
                    String url = "https://app.school-portal.example/portal_h5/mobile/app-nest/#/AllReport?token=" + ApiClient.getInstance(this).getToken() + "&schoolCode=" + ApiClient.getInstance(this).getSchoolCode();
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ProfileActivity.class);
                    // Item 2 is passed only when the account has video, otherwise the profile
                    // opens with no item extra.
                    if (ApiClient.getInstance(this).hasVideo()) {
                        intent.putExtra("item", 2);
                    }
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry and pans instead of resizing the layout when it
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_vod_video_grllery);

        initViews();
        initViewPager();
        // The tab bar has to exist before loadVideoStatus, because the status response reads
        // tabBarView's children by index.
        initTabBar();

        loadVideoStatus();
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        switch ((EventType)event.event) {
            case Event_Video_Status:
                loadVideoStatus();
                break;
        }
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        removeDialog(DIALOG_LOADING);
        if (result instanceof Error) {
            showMessage(((Error)result).getMessage());
            return;
        }

        JSONObject rstObj = null;
        if (result instanceof JSONObject) {
            rstObj = (JSONObject)result;
        }
        if (rstObj == null) return;

        switch (taskType) {
            case TaskType_Video_FindVideoStatus:
                // The dot mapping follows tab order: for role 1, public_video marks tab 1 and
                // receive_video tab 2; for others, receive_video marks tab 0 and public_video tab
                // 1. Only a value of 1 shows a dot, and any other or missing value hides it.
                if (userRole == 1) {
                    int pVideo = rstObj.optInt("public_video");
                    if (pVideo == 1) {
                        tabBarView.getChildAt(1).findViewById(R.id.red_point).setVisibility(View.VISIBLE);
                    } else {
                        tabBarView.getChildAt(1).findViewById(R.id.red_point).setVisibility(View.GONE);
                    }

                    int tVideo = rstObj.optInt("receive_video");
                    if (tVideo == 1) {
                        tabBarView.getChildAt(2).findViewById(R.id.red_point).setVisibility(View.VISIBLE);
                    } else {
                        tabBarView.getChildAt(2).findViewById(R.id.red_point).setVisibility(View.GONE);
                    }
                } else {
                    int tVideo = rstObj.optInt("receive_video");
                    if (tVideo == 1) {
                        tabBarView.getChildAt(0).findViewById(R.id.red_point).setVisibility(View.VISIBLE);
                    } else {
                        tabBarView.getChildAt(0).findViewById(R.id.red_point).setVisibility(View.GONE);
                    }
                    int pVideo = rstObj.optInt("public_video");
                    if (pVideo == 1) {
                        tabBarView.getChildAt(1).findViewById(R.id.red_point).setVisibility(View.VISIBLE);
                    } else {
                        tabBarView.getChildAt(1).findViewById(R.id.red_point).setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * Serves the prebuilt fragments list by position, so the page count always equals
     * fragments.size().
     */
    public class VideoPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        public VideoPagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        /**
         * Adds the fragment's existing view to the container and returns that same fragment as the
         * page key.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager)container).addView(fragments.get(position).getView());
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }
}
