/*
 * Collection screen pairing a tab bar with a pager over four fragments: one MerchantGoodsFragment
 * built with argument 2, then three DailyCollectFragment pages of the Collect, Activity and Focus
 * types. onCreate fills the fragments list before initPager, because the pager adapter reads that
 * list for its count and its pages. The back key and the back button both go to onBtnBackClick,
 * which finishes unless hasSubpage is set. onTaskResult handles the interest-tag list reply, drawn
 * by showTags, and the tag-submit reply, which moves on to the interest selection screen.
 */
package com.calberio.portal.community;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.R;
import com.calberio.portal.community.merchants.MerchantGoodsFragment;
import com.calberio.portal.daily.DailyCollectFragment;
import com.calberio.portal.daily.DailyInterestSelectActivity;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.widget.FlowLayout;
import com.utils.widget.ScrollViewPager;
import com.utils.CommonUtils;
import com.utilslibrary.widget.TabBarView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityCollectActivity extends BaseActivity {

    public static final String TAB_TYPE_KEY = "tab_type";
    TabBarView tabBar;
    ScrollViewPager pager;
    JSONArray tags;
    ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Never assigned in this class. While it is true, back submits tags instead of closing the
     * screen.
     */
    public boolean hasSubpage;

    /**
     * Tab labels come from the activity_collect_tab string array. Tab clicks go to
     * CollectTabSelectListener, and tab 0 is selected right away.
     */
    private void initTabs() {
        String[] tabDataList = getResources().getStringArray(R.array.activity_collect_tab);
        tabBar = (TabBarView) findViewById(R.id.tabBarView);
        tabBar.setAdapter(new CollectTabAdapter(this, tabDataList));
        tabBar.setOnItemClickListener(new CollectTabSelectListener(this));
        tabBar.selectTab(0);
    }

    private void showTags() {
        // When the reply holds nothing to draw, any tag views from an earlier reply stay in place.
        if (tags == null || tags.length() == 0)
            return;
        LinearLayout mLayoutFlow = (LinearLayout) findViewById(R.id.layout_flow);
        // Cleared first so that a repeated reply replaces the groups instead of adding them a
        // second time.
        mLayoutFlow.removeAllViews();
        for (int i = 0; i < tags.length(); i++) {
            JSONObject item = tags.optJSONObject(i);
            if (item == null)
                continue;

            // Each group becomes an inflated block titled with its name, with its tags array shown
            // in a FlowLayout. populate runs last, after the adapter, corner radius and padding
            // are set.
            View view = View.inflate(this, R.layout.layout_daily_interest_item, null);
            ((TextView) view.findViewById(R.id.tv_tag_type)).setText(item.optString("name"));
            FlowLayout flowLayout = (FlowLayout) view.findViewById(R.id.flowlayout);
            JSONArray tagList = item.optJSONArray("tags");
            FlowTagAdapter newFlowTagAdapter = new FlowTagAdapter(this, tagList, flowLayout);
            flowLayout.setAdapter(newFlowTagAdapter);
            flowLayout.setCornerRadius(CommonUtils.dpToPx(this, 10.0F));
            flowLayout.setPadding(CommonUtils.dpToPx(this, 10.0F), CommonUtils.dpToPx(this, 5.0F), CommonUtils.dpToPx(this, 10.0F), CommonUtils.dpToPx(this, 5.0F));
            flowLayout.populate();
            mLayoutFlow.addView(view);
        }
    }

    /**
     * Serves the fragments list by index with empty titles. instantiateItem adds the fragment's
     * view straight into the pager and returns the fragment itself as the page key.
     */
    public class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fM) {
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

        // Pages stay alive; only positions beyond the list are passed on
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (position > fragments.size()) {
                super.destroyItem(container, position, object);
            }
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

    private void initPager() {
        // When getUserType returns 5, the user icon is shown and its clicks go to
        // VisitorAccountClickListener; otherwise it keeps its layout visibility.
        if (ApiClient.getInstance(this).getUserType() == 5) {
            findViewById(R.id.user_img).setVisibility(View.VISIBLE);
            findViewById(R.id.user_img).setOnClickListener(new VisitorAccountClickListener(this));
        }
        // Tabs are set up before the pager exists. Page changes are reported to
        // CollectPageChangeListener, the pager starts on page 0 and its scroll flag is turned off.
        initTabs();
        pager = (ScrollViewPager) findViewById(R.id.pager);
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        pager.setOnPageChangeListener(new CollectPageChangeListener(this));
        pager.setCurrentItem(0);
        pager.setScrollble(false);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back acts only on ACTION_DOWN, and its ACTION_UP is consumed too, so it fires once.
        // All other key events are passed on to super.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                    this.onBtnBackClick(null);
                return true;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBtnBackClick(View v) {
        if (!hasSubpage){
            this.finish();
        }else {
            ((DailyCollectFragment)fragments.get(4)).submitInterestTags();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_collect);

        MerchantGoodsFragment firstFragment = MerchantGoodsFragment.newInstance(2);
        fragments.add(firstFragment);

        DailyCollectFragment secondFragment = new DailyCollectFragment();
        secondFragment.setType(DailyCollectFragment.CollectType.Type_Collect);
        fragments.add(secondFragment);

        DailyCollectFragment thirdFragment = new DailyCollectFragment();
        thirdFragment.setType(DailyCollectFragment.CollectType.Type_Activity);
        fragments.add(thirdFragment);

        DailyCollectFragment fourthFragment = new DailyCollectFragment();
        fourthFragment.setType(DailyCollectFragment.CollectType.Type_Focus);
        fragments.add(fourthFragment);
        initPager();
    }

    @Override
    protected void onDestroy() {
        // The activity removes itself from the application's activity list before the base class
        // tears it down.
        CalberioApp app = (CalberioApp) getApplication();
        app.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        removeDialog(DIALOG_LOADING);
        // An Error result shows its message as a toast. Because an Error is not a JSONObject,
        // object stays null for the cases below.
        if (result instanceof Error) {
            Error taskError = (Error) result;
            showToast(taskError.getMessage());
        }
        JSONObject object = null;
        if (result instanceof JSONObject)
            object = (JSONObject) result;
        switch (taskType) {
            case TaskType_GetDailyTagsParams:
                if (object != null) {
                    // The reply's list array becomes tags. A missing list sets tags to null, which
                    // showTags ignores.
                    tags = object.optJSONArray("list");
                    showTags();
                }
                break;
            case TaskType_GetDailySubmitTagsParams:
                // After an Error result the screen stays, so the tags can be sent again.
                if (result instanceof Error)
                    break;
                // On success the interest selection screen opens in user view, and this screen
                // finishes so that back does not return to it.
                startActivity(DailyInterestSelectActivity.createIntentWithViewType(this, DailyInterestSelectActivity.InterestViewType.TYPE_INTEREST_USER));
                finish();
                break;

            default:
                break;
        }
    }
}
