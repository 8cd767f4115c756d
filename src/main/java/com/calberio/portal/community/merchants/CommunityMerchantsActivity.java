/*
 * Shows one merchant channel as a tab bar over a pager of fragments, plus a cart button with a
 * badge. onCreate reads the channel id from the intent or a "channeldetail" link. It then sends
 * three requests that share this activity as their callback; onTaskResult tells them apart by task
 * type. The menu response builds parallel lists of tab titles and fragments, and only then creates
 * the tabs and the pager. Tab and page selection are kept in step by MerchantTabSelectListener and
 * MerchantPageChangeListener, which reach the tab bar through the static field.
 */
package com.calberio.portal.community.merchants;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.eshop.ShoppingCartActivity;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.EventMessage;
import com.model.EventType;
import com.utils.widget.ScrollViewPager;
import com.utilslibrary.widget.TabBarView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommunityMerchantsActivity extends BaseActivity implements View.OnClickListener {
    private ArrayList<Fragment> fragments;
    ScrollViewPager pager;
    private String channelId;
    private TabBarView.TabAdapter tabAdapter;
    ArrayList<String> titles;
    /**
     * Static so MerchantPageChangeListener can reach the tab bar without holding this activity. It
     * is set in setupTabs and cleared in onDestroy.
     */
    public static TabBarView tabBar = null;

    private void readIntent() {
        // For a link whose host is "channeldetail", the "channelid" query parameter is copied into
        // the "id" extra. That way the line below reads the id from a single place for both entry
        // paths.
        if (getIntent().getData() != null && getIntent().getData().getHost().equalsIgnoreCase("channeldetail")) {
            Uri uri = getIntent().getData();
            getIntent().putExtra("id", uri.getQueryParameter("channelid"));
        }
        this.channelId = getIntent().getStringExtra("id");
        ((TextView) findViewById(R.id.navbar_top_title)).setText(getIntent().getStringExtra("name"));
    }

    private void setupPager() {
        // The adapter reads the fragments list live, so this must run only after buildMenu has
        // filled it.
        this.pager.setAdapter(new MerchantPagerAdapter(getSupportFragmentManager()));
        this.pager.setCurrentItem(0);
        this.pager.setScrollble(false);
        // Page changes from the pager are pushed back to the tab bar through the static tabBar
        // field.
        this.pager.setOnPageChangeListener(new MerchantPageChangeListener(this));
    }

    private void setupTabs() {
        tabBar = (TabBarView) findViewById(R.id.tabBarView);
        CommunityMerchantsTabAdapter communityMerchantsTabAdapter = new CommunityMerchantsTabAdapter(this);
        this.tabAdapter = communityMerchantsTabAdapter;
        tabBar.setAdapter(communityMerchantsTabAdapter);
        tabBar.setOnItemSelectedListener(new MerchantTabSelectListener(this));
        // Selecting tab 0 matches the pager's starting page 0 set in setupPager.
        tabBar.selectTab(0);
    }

    private void initViews() {
        this.isLoadingStyle = true;
        this.pager = (ScrollViewPager) findViewById(R.id.pager);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.btn_cart).setOnClickListener(this);
    }

    private void requestMenu() {
        HashMap<String, Object> params = ApiClient.cartCountParams();
        // The request uses cart-count parameters, and its result arrives in onTaskResult like the
        // other two requests.
        ApiClient.getInstance(this).executeTask(params, this);
    }

    private void requestChannel() {
        HashMap<String, Object> params = ApiClient.buildEShopChannelDataParams(this.channelId);
        ApiClient.getInstance(this.context).executeTask(params, this);
    }

    private void requestDetail() {
        // Only this request opens the loading dialog, but onTaskResult closes it on every result.
        // Whichever of the three responses arrives first therefore dismisses it.
        showLoadingDialog(DIALOG_LOADING);
        HashMap<String, Object> params = ApiClient.getEShopMenuParams(this.channelId);
        ApiClient.getInstance(this).executeTask(params, this);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        int id = v.getId();
        // Back finishes the activity. The cart button opens the cart only when userRole is not 0;
        // role 0 gets the login tip instead. Any other view is ignored.
        if (id != R.id.back_btn) {
            if (id == R.id.btn_cart) {
                if (this.userRole == 0) {
                    showLoginTip();
                    return;
                } else {
                    startActivity(new Intent(this, ShoppingCartActivity.class));
                    return;
                }
            }
            return;
        }
        finish();
    }

    @Override // com.calberio.portal.BaseActivity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_merchants);
        readIntent();
        initViews();
        // The three requests are independent, and their responses may arrive in any order. The
        // title set from the intent in readIntent is overwritten later if the channel-data
        // response carries a channel name.
        requestDetail();
        requestMenu();
        requestChannel();
        trackEvent("", "", "click_channel", this.channelId);
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only if it still points at this activity's own view. This keeps a
        // newer instance, which has already replaced the static reference, from losing its tab
        // bar.
        if (tabBar != null && tabBar == findViewById(R.id.tabBarView)) {
            tabBar = null;
        }
        super.onDestroy();
    }

    @Override // com.calberio.portal.BaseActivity
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        switch ((EventType) event.event) {
            case Event_Cart_Count:
                TextView count = (TextView) findViewById(R.id.cart_number);
                // The cart badge can be updated from this event bus message as well as from the
                // cart-count response in onTaskResult.
                count.setText(event.extra.toString());
                return;
            default:
                return;
        }
    }

    /**
     * Keeps titles and fragments the same length, with index i of one matching index i of the
     * other. A fixed home title and its fragment always come first.
     */
    private void buildMenu(JSONObject response) {
        ArrayList<String> arrayList = new ArrayList<>();
        this.titles = arrayList;
        arrayList.add("首頁");
        this.fragments = new ArrayList<>();
        this.fragments.add(CommunityMerchantsFragment.showMaintenanceDialog(this.channelId));
        JSONArray menuArray = response.optJSONArray("menu");
        // Without a "menu" array the method returns before setupTabs and setupPager, so no tabs
        // are shown and the pager gets no adapter.
        if (menuArray == null) {
            return;
        }
        for (int i = 0; i < menuArray.length(); i++) {
            JSONObject menu = menuArray.optJSONObject(i);
            String code = menu.optString("code");
            int branch = -1;
            // Each menu code maps to a branch, and each branch adds a title and its fragment
            // together. For example, "curriculum" gives branch 2, which adds the menu name and
            // MerchantContentFragment.newInstance(2, channelId). Unknown codes keep branch -1 and
            // add nothing to either list.
            switch (code) {
                case "eshop":
                    branch = 0;
                    break;
                case "activity":
                    branch = 3;
                    break;
                case "curriculum":
                    branch = 2;
                    break;
                case "article":
                    branch = 1;
                    break;
                default:
                    break;
            }
            switch (branch) {
                case 0:
                    this.titles.add(menu.optString("name"));
                    this.fragments.add(MerchantGoodsFragment.newInstance(1, this.channelId));
                    break;
                case 1:
                    this.titles.add(menu.optString("name"));
                    this.fragments.add(MerchantContentFragment.newInstance(4, this.channelId));
                    break;
                case 2:
                    this.titles.add(menu.optString("name"));
                    this.fragments.add(MerchantContentFragment.newInstance(2, this.channelId));
                    break;
                case 3:
                    this.titles.add(menu.optString("name"));
                    this.fragments.add(MerchantContentFragment.newInstance(1, this.channelId));
                    break;
            }
        }
        // Tabs and pager are built only once both lists are complete. Calling them before the loop
        // would size them from the home entry alone.
        setupTabs();
        setupPager();
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        // Runs before the error check, so failed requests also close the loading dialog.
        removeDialog(DIALOG_LOADING);
        if (result instanceof Error) {
            showMessage(((Error) result).getMessage());
            return;
        }
        // A result that is neither an Error nor a JSONObject leaves response null, and every case
        // below then does nothing.
        JSONObject response = null;
        if (result instanceof JSONObject) {
            response = (JSONObject) result;
        }
        switch (taskType) {
            case TaskType_V3_EShop_Memu:
                if (response != null) {
                    buildMenu(response);
                    return;
                }
                return;
            case TaskType_Cart_count:
                if (response != null) {
                    TextView count = (TextView) findViewById(R.id.cart_number);
                    count.setText(response.optString("cart_count"));
                    return;
                }
                return;
            case TaskType_V3_EShop_Channel_Data:
                // The channel's name from the server replaces the title taken from the "name"
                // intent extra.
                if (response != null && response.optJSONObject("channel") != null) {
                    TextView title = (TextView) findViewById(R.id.navbar_top_title);
                    title.setText(response.optJSONObject("channel").optString("name"));
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Pages are not copied into the adapter: both methods read the outer fragments list, which
     * buildMenu fills before the adapter is created.
     */
    public class MerchantPagerAdapter extends FragmentPagerAdapter {
        public MerchantPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return CommunityMerchantsActivity.this.fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return CommunityMerchantsActivity.this.fragments.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            int fragmentCount = CommunityMerchantsActivity.this.fragments.size();
            // The pager only passes positions below the list size, so this returns early every
            // time. The superclass is never asked to destroy a page, and each fragment stays
            // attached.
            if (position <= fragmentCount) {
                return;
            }
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            Fragment fragment = (Fragment) CommunityMerchantsActivity.this.fragments.get(position);
            ((ViewPager) container).addView(fragment.getView());
            return CommunityMerchantsActivity.this.fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels come from the tab bar's own adapter, so the pager supplies no page
            // titles.
            return "";
        }
    }
}
