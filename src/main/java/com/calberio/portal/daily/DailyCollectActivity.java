/*
 * Hosts one DailyCollectFragment in a pager. The tab_type extra (0 to 3) chooses the fragment's
 * type and also indexes the title shown from daily_collect_tabs. Separately, the screen draws
 * groups of interest tags from a tags reply, and after a successful tag submission it opens the
 * interest-select screen and closes. Back presses are routed through onBtnBackClick, which either
 * finishes or hands over to the fragment, depending on fragmentHandlesBack.
 */
package com.calberio.portal.daily;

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
import com.calberio.portal.R;
import com.model.ApiTask;
import com.utils.widget.FlowLayout;
import com.utils.widget.ScrollViewPager;
import com.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyCollectActivity extends BaseActivity{

    /**
     * Filled in onCreate with exactly one fragment when tab_type is 0 to 3; the pager adapter and
     * onBtnBackClick both read from it.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    ScrollViewPager viewPager;

    JSONArray tags;

    /**
     * Defaults to 0 when the intent has no tab_type extra, and must be a valid index into
     * daily_collect_tabs.
     */
    int tabIndex = 0;
    /**
     * Public so it can be set from outside this class; when true, back asks the first fragment to
     * submit its interest tags instead of finishing.
     */
    public boolean fragmentHandlesBack;



    private void setTabTitle(){
        String[] titles = getResources().getStringArray(R.array.daily_collect_tabs);
        ((TextView)findViewById(R.id.tv_title)).setText(titles[tabIndex]);
    }

    public static final String TAB_TYPE = "tab_type";

    /**
     * Keeps the current views when tags is null or empty. Otherwise it clears the container first,
     * so a second reply does not add duplicates, then adds one view per group: the group's "name"
     * and a flow of its "tags". Null groups are skipped.
     */
    private void buildTagFlow(){
        if (tags == null || tags.length() ==0)
            return;

        LinearLayout flowLayout = findViewById(R.id.layout_flow);
        flowLayout.removeAllViews();

        for (int i = 0; i <tags.length(); i++){
            JSONObject jsonObject = tags.optJSONObject(i);
            if (jsonObject == null)
                continue;
            View view = View.inflate(this, R.layout.layout_daily_interest_item, null);
            TextView tv_type = view.findViewById(R.id.tv_tag_type);
            tv_type.setText(jsonObject.optString("name"));

            FlowLayout flowTagLayout = view.findViewById(R.id.flowlayout);
            JSONArray array = jsonObject.optJSONArray("tags");
            CollectTagFlowAdapter adapter = new CollectTagFlowAdapter(this, array, flowTagLayout);

            flowTagLayout.setAdapter(adapter);
            flowTagLayout.setCornerRadius(CommonUtils.dpToPx(this, 10));
            flowTagLayout.setPadding(CommonUtils.dpToPx(this, 10), CommonUtils.dpToPx(this, 5), CommonUtils.dpToPx(this, 10), CommonUtils.dpToPx(this, 5));
            flowTagLayout.populate();

            flowLayout.addView(view);
        }
    }

    private void initPager(){
        // The title is set once from tabIndex, so onCreate must choose tabIndex before calling
        // this method.
        setTabTitle();

        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new DailyCollectPageListener(this));
        // Page 0 is the only page, because fragments holds one entry.
        viewPager.setCurrentItem(0);
        viewPager.setScrollble(false);
    }


    @Override
    public void onTaskResult(ApiTask.TaskType method, Object result) {
        super.onTaskResult(method, result);
        removeDialog(DIALOG_LOADING);

        // There is no return here. An Error leaves json null, and the tag-submit branch below
        // checks for an Error itself.
        if (result instanceof Error) {
            Error error = (Error) result;
            showToast(error.getMessage());
        }

        JSONObject json = null;
        if (result instanceof JSONObject){
            json = (JSONObject)result;
        }

        switch (method){
            case TaskType_GetDailyTagsParams:{
                if (json != null){
                    tags = json.optJSONArray("list");
                    buildTagFlow();
                }
                break;
            }
            // The Error check is repeated here because the error block above does not return; the
            // next screen opens and this one finishes only on success.
            case TaskType_GetDailySubmitTagsParams:{
                if (result instanceof Error)
                    break;

                startActivity(DailyInterestSelectActivity.createIntentWithViewType(this, DailyInterestSelectActivity.InterestViewType.TYPE_INTEREST_USER));
                finish();
                break;
            }
        }
    }

    /**
     * Back key events are reported as handled, so back never reaches default handling; every
     * other key is passed on. Only back on key-down triggers an action.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            onBtnBackClick(null);
        }
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
    }

    /**
     * When fragmentHandlesBack is true, this relies on index 0 of fragments holding a
     * DailyCollectFragment, which onCreate adds for tab_type 0 to 3.
     */
    @Override
    public void onBtnBackClick(View view) {

        if (!fragmentHandlesBack){
            finish();
        }else{
            DailyCollectFragment fragment = (DailyCollectFragment) fragments.get(0);
            fragment.submitInterestTags();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_collect);

        if(getIntent().hasExtra(TAB_TYPE)){
            tabIndex = getIntent().getIntExtra(TAB_TYPE, 0);
        }
        // Tab 0 is Type_Follow, 1 is Type_Collect, 2 is Type_Focus and 3 is Type_Interest; the
        // last case ends the switch without a break.
        switch (tabIndex){
            case 0:{
                DailyCollectFragment dailyCollectFragment= new DailyCollectFragment();
                dailyCollectFragment.setType(DailyCollectFragment.CollectType.Type_Follow);
                fragments.add(dailyCollectFragment);
            }
                break;

            case 1:{
                DailyCollectFragment dailyCollectFragment= new DailyCollectFragment();
                dailyCollectFragment.setType(DailyCollectFragment.CollectType.Type_Collect);
                fragments.add(dailyCollectFragment);
            }
                break;
            case 2:{
                DailyCollectFragment dailyCollectFragment= new DailyCollectFragment();
                dailyCollectFragment.setType(DailyCollectFragment.CollectType.Type_Focus);
                fragments.add(dailyCollectFragment);
            }
                break;
            case 3:{
                DailyCollectFragment dailyCollectFragment= new DailyCollectFragment();
                dailyCollectFragment.setType(DailyCollectFragment.CollectType.Type_Interest);
                fragments.add(dailyCollectFragment);
            }

        }
        initPager();
    }

    /**
     * Serves the fragments list directly: its count is the list size and each position maps to the
     * fragment stored there.
     */
    public class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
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
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // For any position below fragments.size() the super call is skipped, so the pager does
            // not destroy a page here.
            if (position > fragments.size()) {
                super.destroyItem(container, position, object);
            }
        }

        @Override
        public Object instantiateItem(View container, int position) {

            ((ViewPager) container).addView(fragments.get(position)
                    .getView());

            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }
}
