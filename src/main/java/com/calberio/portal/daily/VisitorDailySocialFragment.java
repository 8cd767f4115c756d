/*
 * Builds the daily social tab: inflates the header and pager, then requests the daily tag list and
 * the cart count. Visitors (user type 5) get a one-time bind-student tip. Other users with daily
 * or daily-interested enabled but no tags are sent to the interest-select screen. Pages start with
 * two fixed fragments (DailyArticleFragment2, DailyTopicFragment); when the tag list arrives,
 * onTaskResult appends one DailyArticleFragment per tag and links the pager to the tab bar. Header
 * buttons route to cart, search and QR scanning, and tag or record events refresh the two fixed
 * pages.
 */
package com.calberio.portal.daily;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.BaseFragment;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.R;
import com.calberio.portal.bean.DailyConfig;
import com.calberio.portal.bean.FirstUse;
import com.calberio.portal.eshop.ShoppingCartActivity;
import com.calberio.portal.widget.AwardDialog;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.AppPreferences;
import com.model.EventMessage;
import com.model.EventType;
import com.galtevik.camera.MipcaActivityCapture;
import com.utils.CommonUtils;
import com.utils.widget.ScrollViewPager;
import com.utilslibrary.widget.TabBarView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisitorDailySocialFragment extends BaseFragment implements View.OnClickListener {
    DailyArticleFragment2 firstFragment;
    DailyTopicFragment secondFragment;
    TabBarView tabBar;
    /**
     * Ordered page list behind TabPagerAdapter; onCreate adds the two fixed pages before setupTabs
     * appends tag pages, so tag pages start at index 2.
     */
    ArrayList<Fragment> pageFragments = new ArrayList<>();
    ScrollViewPager pager;
    /**
     * Tag list from the daily tags response, where each entry's "id" selects one article page;
     * null until that response arrives.
     */
    JSONArray tabs;
    DailyConfig config;
    AwardDialog awardDialog;

    /**
     * Serves pages from pageFragments by position; getPageTitle returns an empty string for every
     * page, and the visible titles come from the string array given to the tab bar adapter.
     */
    public class TabPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        public TabPagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return VisitorDailySocialFragment.this.pageFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return VisitorDailySocialFragment.this.pageFragments.get(position);
        }

        // Pages stay alive; only positions past the list are destroyed.
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // With 5 pages, positions 0 to 5 are kept; only position 6 or higher reaches the
            // superclass.
            if (position > VisitorDailySocialFragment.this.pageFragments.size()) {
                super.destroyItem(container, position, object);
            }
        }

        /**
         * Adds the page fragment's own view to the pager and returns the fragment as the page key.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(VisitorDailySocialFragment.this.pageFragments.get(position).getView());
            return VisitorDailySocialFragment.this.pageFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    private void setupViews() {
        // Inflates the root view, shows the loading dialog and sends the daily tags request;
        // onTaskResult removes the dialog and builds the tabs when that request returns.
        rootView = (ViewGroup) View.inflate(hostActivity, R.layout.fragment_visitordaily_social_index, null);
        ((BaseActivity) hostActivity).showLoadingDialog(BaseActivity.DIALOG_LOADING);
        ApiClient.getInstance(hostActivity).executeTask(ApiClient.buildDailyTagsParams(false, false), this);
        pager = (ScrollViewPager) rootView.findViewById(R.id.pager);
        ((TextView) rootView.findViewById(R.id.title1_tv)).setText(R.string.community_daily);
        rootView.findViewById(R.id.activity_header_address_select).setVisibility(View.GONE);
        rootView.findViewById(R.id.btn_cart).setOnClickListener(this);
        rootView.findViewById(R.id.activity_header_search).setOnClickListener(this);
        rootView.findViewById(R.id.title_layout).setOnClickListener(this);
        // User types 1 and 2 get no QR button; all other types see it and get the click handler.
        if (ApiClient.getInstance(hostActivity).getUserType() == 1 || ApiClient.getInstance(hostActivity).getUserType() == 2) {
            rootView.findViewById(R.id.activity_header_qr).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.activity_header_qr).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.activity_header_qr).setOnClickListener(this);
        }
        config = ApiClient.getInstance(hostActivity).buildDailyConfig();
        if (ApiClient.getInstance(hostActivity).getUserType() == 5) {
            // Visitors see the bind-student tip only on first use
            int userId = ApiClient.getInstance(hostActivity).getUserId();
            // The flag is cleared and saved before the dialog opens, so the tip shows on one
            // launch only, however the dialog ends.
            FirstUse firstUse = new AppPreferences().getFirstUse(hostActivity, userId);
            if (firstUse.firstLimit) {
                firstUse.firstLimit = false;
                new AppPreferences().saveFirstUse(hostActivity, firstUse);
                awardDialog = new AwardDialog(hostActivity, R.layout.visitor_bindstudent_tip);
                awardDialog.setCanceledOnTouchOutside(false);
                awardDialog.setTextCallback(new AwardDialogResultListener(this));
                awardDialog.showCentered();
            }
        } else {
            // Users with daily or daily-interested enabled but no saved tags are sent to
            // DailyInterestSelectActivity.
            if (config.isHasDaily() || config.isHasDailyInterested()) {
                if (!config.isHasTags()) {
                    startActivity(new Intent(hostActivity, DailyInterestSelectActivity.class));
                }
            }
        }
    }

    private void loadData() {
        // Requests the cart count; the reply arrives in onTaskResult as TaskType_Cart_count and
        // fills the cart badge.
        HashMap<String, Object> params = ApiClient.cartCountParams();
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    /**
     * Shows the daily statement in a centered dialog that closes on an outside touch; its confirm
     * button is handed to DismissDialogClickListener.
     */
    private void showStatementDialog() {
        Dialog dialog = new Dialog(hostActivity, R.style.AwardDialog);
        View view = LayoutInflater.from(hostActivity).inflate(R.layout.dialog_daily_statement, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The dialog is 260dp wide.
        CommonUtils.setDialogLayoutParams(dialog, hostActivity, CommonUtils.dpToPx(hostActivity, 260.0F), Gravity.CENTER, 0, 0);
        view.findViewById(R.id.certain_button).setOnClickListener(new DismissDialogClickListener(this, dialog));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_cart:
                // accountType 0 gets the login prompt instead of the cart.
                if (accountType == 0) {
                    showLoginPrompt();
                    return;
                } else {
                    startActivity(new Intent(hostActivity, ShoppingCartActivity.class));
                    return;
                }
            case R.id.activity_header_search:
                startActivity(new Intent(hostActivity, DailySearchActivity.class));
                return;
            case R.id.activity_header_qr:
                intent = new Intent(hostActivity, MipcaActivityCapture.class);
                // Clears activities above an existing scanner instance; the result returns under
                // request code 1005.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("getNotice", true);
                startActivityForResult(intent, 1005);
                return;
            default:
                return;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fixed pages are added before setupViews sends the tags request, so tag pages appended
        // later always follow them.
        firstFragment = new DailyArticleFragment2();
        secondFragment = new DailyTopicFragment();
        pageFragments.add(firstFragment);
        pageFragments.add(secondFragment);
        setupViews();
        loadData();
        ((BaseActivity) hostActivity).trackEvent("", "", "enter_daily", "");
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        super.onEventMainThread(message);
        // Tag changes or record updates reload the lists of both fixed pages.
        if ((message.event == EventType.Event_Tags) || (message.event == EventType.Event_Update_Record)) {
            firstFragment.listView.startRefresh();
            secondFragment.listView.startRefresh();
        }
        if (message.event == EventType.Event_Cart_Count) {
            ((TextView) rootView.findViewById(R.id.cart_number)).setText(message.extra.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this tab as the app-wide default tab key each time it resumes.
        CalberioApp.defaultTabKey = "community_daily";
    }

    private void setupTabs() {
        // Builds one page per tag after the two fixed pages, then links pager and tab bar both
        // ways: tab clicks go through VisitorTabSelectListener and page changes through
        // VisitorPageChangeListener, with setScrollble(false) applied to the pager.
        String[] tabTitles = getResources().getStringArray(R.array.visitordaily_social_tabs);
        // A missing tag list becomes an empty array, leaving only the two fixed pages.
        if (this.tabs == null) {
            this.tabs = new JSONArray();
        }
        for (int i = 0; i < this.tabs.length(); i++) {
            JSONObject obj = this.tabs.optJSONObject(i);
            // Example: tags with ids "7" and "9" give pages at positions 2 and 3.
            String id = obj.optString("id");
            DailyArticleFragment fragment = DailyArticleFragment.newInstance(id);
            this.pageFragments.add(fragment);
        }

        this.pager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        this.pager.setCurrentItem(0);
        this.pager.setScrollble(false);
        this.tabBar = (TabBarView) this.rootView.findViewById(R.id.tabBarView);
        this.tabBar.setAdapter(new VisitorTabAdapter(this, tabTitles));
        this.tabBar.setOnItemClickListener(new VisitorTabSelectListener(this));
        this.tabBar.selectTab(0);
        this.pager.setOnPageChangeListener(new VisitorPageChangeListener(this));
    }

    @Override
    public void onTaskResult(ApiTask.TaskType type, Object result) {
        super.onTaskResult(type, result);
        // Without a host activity nothing below can reach dialogs or views, so the result is
        // dropped.
        if (this.hostActivity == null) {
            return;
        }
        // The loading dialog belongs to the tags request only, so it is removed for that type even
        // when the result is an error.
        if (type.equals(ApiTask.TaskType.TaskType_GetDailyTagsParams)) {
            this.hostActivity.removeDialog(BaseActivity.DIALOG_LOADING);
        }
        if (result instanceof Error) {
            showToast(((Error) result).getMessage());
            return;
        }
        JSONObject obj = null;
        if ((result instanceof JSONObject)) {
            obj = (JSONObject) result;
        }
        switch (type) {
            case TaskType_GetDailyTagsParams:
                // Stores the tag list and builds the pager and tabs from it.
                this.tabs = obj.optJSONArray("list");
                setupTabs();
                return;
            case TaskType_Cart_count:
                if (obj != null) {
                    ((TextView) this.rootView.findViewById(R.id.cart_number)).setText(obj.optString("cart_count"));
                    return;
                }
                return;
            default:
                return;
        }
    }
}
