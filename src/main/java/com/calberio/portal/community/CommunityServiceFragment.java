/*
 * Builds the community screen from a server menu. onCreate inflates the layout, wires the header
 * and requests the menu. The menu reply then drives buildTabs, which assembles pages, labels and
 * icons, requests the area list and cart count, and sets up the area popup, pager and tab bars.
 * Every server reply comes back through onTaskResult, which dismisses the loading dialog and
 * dispatches on the task type. An area change can come from the area-list reply or from an
 * Event_UpDate_Area bus message, and either path can rebroadcast Event_Change_Area to the pages.
 */
package com.calberio.portal.community;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.BaseFragment;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.calberio.portal.community.adapter.AddressPopupAdapter;
import com.calberio.portal.daily.DailySearchActivity;
import com.calberio.portal.eshop.ShoppingCartActivity;
import com.calberio.portal.widget.LoadingDialog;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.EventMessage;
import com.model.EventType;
import com.galtevik.camera.MipcaActivityCapture;
import com.utils.widget.ScrollViewPager;
import com.utilslibrary.widget.AddressPopupWindow;
import com.utilslibrary.widget.TabBarView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the community pager: a recommend page always comes first, then one page per recognised
 * menu code, with two tab bars and an area picker. The tab bars and area fields are static, so
 * they are shared across instances; the area fields outlive this fragment.
 */
public class CommunityServiceFragment extends BaseFragment implements View.OnClickListener, CommunityFragment.PageSelectListener {
    public static TabBarView firstTabBar;
    public static TabBarView secondTabBar;
    ScrollViewPager pager;
    /**
     * titles, unselectedIcons and selectedIcons are parallel lists. Each holds one more entry than
     * fragments because buildTabs appends a filter label that has no page.
     */
    ArrayList<String> titles;
    ArrayList<Integer> unselectedIcons;
    ArrayList<Integer> selectedIcons;
    AddressPopupWindow addressPopup;
    /**
     * Stays null until the first area-list reply. onClick uses null to decide whether to request
     * the list again.
     */
    JSONArray areaList;
    ArrayList<Fragment> fragments;
    public static String selectedAreaName = "";
    /**
     * Set from the user's base region in buildTabs. It is replaced by Event_UpDate_Area, or by the
     * first area when a reply holds no matching code.
     */
    public static String selectedAreaCode = "";
    TextView addressView;
    private RelativeLayout cartView;
    private TextView searchView;
    private ImageView qrView;
    private LoadingDialog loadingDialog;
    private TextView titleView;
    private GridView addressGrid;
    private AddressPopupAdapter addressAdapter;
    private TabBarView.TabAdapter firstTabAdapter;
    private TabBarView.TabAdapter secondTabAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = (ViewGroup) View.inflate(hostActivity, R.layout.fragment_community_service, null);
        // initHeader must run first because it creates loadingDialog, which requestCommunityMenu
        // shows at once.
        initHeader();
        requestCommunityMenu();
        // Starts on the recommend key. onResume later rewrites it from the type of the visible
        // page.
        CalberioApp.defaultTabKey = "community_plaza_recommend";
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        switch ((EventType) event.event) {
            case Event_Cart_Count:
                TextView cart_number = (TextView) rootView.findViewById(R.id.cart_number);
                // The bus message carries the cart count in extra, shown through toString.
                cart_number.setText(event.extra.toString());
                break;
            case Event_UpDate_Area:
                // The new code is stored before loadAreaList, so the reply marks the matching
                // entry as selected.
                selectedAreaCode = event.extra.toString();
                loadAreaList();
                EventBus.getDefault().post(new EventMessage(EventType.Event_Change_Area));
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // fragments stays null until the menu reply reaches buildTabs, so a resume before that
        // changes nothing.
        if(pager != null && fragments != null && fragments.size() > 0){
            // The current pager index is looked up in fragments. Types 2 to 4 set a key and record
            // a tracking event, and type 1 only sets the key.
            int pageType = ((CommunityFragment)(fragments.get(pager.getCurrentItem()))).getPageType();
            switch (pageType){
                case 1:
                    CalberioApp.defaultTabKey = "community_plaza_recommend";
                    break;
                case 2:
                    CalberioApp.defaultTabKey = "community_plaza_goods";
                    ((BaseActivity)hostActivity).trackEvent("", "","enter_plaza_goods", "");
                    break;
                case 3:
                    CalberioApp.defaultTabKey = "community_plaza_activity";
                    ((BaseActivity)hostActivity).trackEvent("", "","enter_plaza_activity", "");
                    break;
                case 4:
                    CalberioApp.defaultTabKey = "community_plaza_course";
                    ((BaseActivity)hostActivity).trackEvent("", "","enter_plaza_curriculum", "");
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A static bar is cleared only while it still points at this fragment's own view. This
        // keeps a newer instance's bars in place.
        if (firstTabBar != null && firstTabBar == rootView.findViewById(R.id.tabBarView)) {
            firstTabBar = null;
        }
        if (secondTabBar != null && secondTabBar == rootView.findViewById(R.id.tabBarView2)) {
            secondTabBar = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cart:
                // Guests, marked by an accountType of 0, get the login prompt instead of the cart.
                if (accountType == 0) {
                    showLoginPrompt();
                } else {
                    startActivity(new Intent(hostActivity, ShoppingCartActivity.class));
                }
                break;
            case R.id.activity_header_search:
                startActivity(new Intent(hostActivity, DailySearchActivity.class));
                break;
            case R.id.activity_header_qr:
                Intent intent = new Intent();
                intent.setClass(hostActivity, MipcaActivityCapture.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("getNotice", true);
                // The scanner starts with the getNotice extra and request code 1005.
                startActivityForResult(intent, 1005);
                break;
            case R.id.activity_header_address_select:
                // The area list is requested only when it has never arrived. The popup still opens
                // right away with whatever the adapter already holds.
                if (areaList == null) {
                    HashMap<String, Object> params = ApiClient.buildActivityAreaListParams();
                    ApiClient.getInstance(hostActivity).executeTask(params, this);
                }
                RelativeLayout container = (RelativeLayout) rootView.findViewById(R.id.rl_top);
                // addressPopup exists only after buildTabs, so a tap before the menu reply opens
                // nothing.
                if (addressPopup != null) {
                    addressPopup.showAsDropDown(container);
                }
                break;
        }
    }

    private void buildTabs(JSONObject serverData) {
        JSONObject userJson = ApiClient.getInstance(hostActivity).loadUserInfo();
        JSONObject region = null;
        // The region is read from user.base_region in the stored user info. A missing user or
        // region falls back to the fixed code "0001".
        if (userJson != null && userJson.optJSONObject("user") != null) {
            region = userJson.optJSONObject("user").optJSONObject("base_region");
        }
        if (region == null) {
            selectedAreaCode = "0001";
        } else {
            selectedAreaCode = region.optString("code");
        }
        JSONArray menu = serverData.optJSONArray("menu");
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        unselectedIcons = new ArrayList<>();
        selectedIcons = new ArrayList<>();

        // Index 0 is always the recommend page of type 1, whatever the menu contains.
        fragments.add(CommunityFragment.newInstance(1,this));
        titles.add(getString(R.string.community_service_recommend));
        unselectedIcons.add(R.drawable.icon_home_off);
        selectedIcons.add(R.drawable.icon_home_on);
        if (menu != null && menu.length() > 0) {
            for (int i = 0; i < menu.length(); i++) {
                JSONObject item = menu.optJSONObject(i);
                String code = item.optString("code");
                // Only eshop, activity and curriculum codes add a page, in menu order. For
                // example, the menu [activity, news, eshop] gives pages [recommend(1),
                // activity(3), eshop(2)].
                switch (code) {
                    case "eshop":
                        titles.add(item.optString("name"));
                        fragments.add(CommunityFragment.newInstance(2, this));
                        unselectedIcons.add(R.drawable.icon_store_off);
                        selectedIcons.add(R.drawable.icon_store_on);
                        break;
                    case "activity":
                        titles.add(item.optString("name"));
                        fragments.add(CommunityFragment.newInstance(3, this));
                        unselectedIcons.add(R.drawable.icon_active_off);
                        selectedIcons.add(R.drawable.icon_active_on);
                        break;
                    case "curriculum":
                        titles.add(item.optString("name"));
                        fragments.add(CommunityFragment.newInstance(4, this));
                        unselectedIcons.add(R.drawable.icon_couse_off);
                        selectedIcons.add(R.drawable.icon_couse_on);
                        break;
                    default:
                        break;

                }
            }
        }
        // The filter entry goes only into the label and icon lists. Three pages therefore give
        // four labels.
        titles.add(getString(R.string.filter));
        unselectedIcons.add(R.drawable.icon_filter_off);
        selectedIcons.add(R.drawable.icon_filter_on);
        // These two requests are asynchronous. initAddressPopup creates addressAdapter, and the
        // area reply fills it only if the adapter exists by the time the reply arrives.
        loadAreaList();
        loadCartCount();
        initAddressPopup();
        initViewPager();
        initTabBars();
        // The stored child index is applied only when it is inside the page list. For example,
        // index 3 with three pages is ignored. The host is then reset through setSelectedChild(0).
        if(((MainActivity) hostActivity).selectedChildIndex < fragments.size()){pager.setCurrentItem(((MainActivity) hostActivity).selectedChildIndex);}
        ((MainActivity) hostActivity).setSelectedChild(0);
    }

    private void initAddressPopup() {
        LinearLayout linear = (LinearLayout) ViewGroup.inflate(hostActivity, R.layout.function_community_address_grid, null);
        addressGrid = (GridView) linear.findViewById(R.id.grid_view);
        addressAdapter = new AddressPopupAdapter(hostActivity);
        addressGrid.setAdapter(addressAdapter);
        addressAdapter.setSelectionListener(new AreaSelectListener2(this));
        addressPopup = new AddressPopupWindow(linear, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addressPopup.setFocusable(true);
        // A background drawable, here colour 0, together with setOutsideTouchable lets a touch
        // outside the popup close it.
        addressPopup.setBackgroundDrawable(new ColorDrawable(0));
        addressPopup.setOutsideTouchable(true);
        // A tap on the grid's view_null area is passed to DismissTabPopupClickListener.
        linear.findViewById(R.id.view_null).setOnClickListener(new DismissTabPopupClickListener(this));
    }

    private void initTabBars() {
        // The bars are stored in the static fields so other classes can reach them, and onDestroy
        // clears them again.
        firstTabBar = (TabBarView) rootView.findViewById(R.id.tabBarView);
        secondTabBar = (TabBarView) rootView.findViewById(R.id.tabBarView2);
        firstTabAdapter = new CommunityServiceTabProvider(this);
        secondTabBar = (TabBarView) rootView.findViewById(R.id.tabBarView2);
        secondTabAdapter = new CommunityServiceTabAdapter(this);
        firstTabBar.setmLastOnClickListener(new SelectInterestClickListener(this));
        secondTabBar.setmLastOnClickListener(new InterestSelectClickListener(this));
        firstTabBar.setAdapter(firstTabAdapter);
        secondTabBar.setAdapter(secondTabAdapter);
        firstTabBar.setOnItemSelectedListener(new CommunityTabSelectListener(this));
        secondTabBar.setOnItemSelectedListener(new PlazaTabSelectListener(this));
        // Both bars start on their first tab.
        firstTabBar.selectTab(0);
        secondTabBar.selectTab(0);
    }

    private void initHeader() {
        View layout = rootView.findViewById(R.id.title_layout);
        layout.setVisibility(View.GONE);
        String[] titles = getResources().getStringArray(R.array.mainbar_social_names);
        TextView title = (TextView) rootView.findViewById(R.id.title_tv);
        // The title text is the second entry of mainbar_social_names.
        title.setText(titles[1]);
        //初始化控件
        addressView = (TextView) rootView.findViewById(R.id.activity_header_address_select);
        addressView.setOnClickListener(this);
        cartView = (RelativeLayout) rootView.findViewById(R.id.btn_cart);
        cartView.setOnClickListener(this);
        searchView = (TextView) rootView.findViewById(R.id.activity_header_search);
        searchView.setOnClickListener(this);
        qrView = (ImageView) rootView.findViewById(R.id.activity_header_qr);
        qrView.setOnClickListener(this);
        // The QR button is hidden for account types 1 and 2 and shown for every other type,
        // including guests.
        if (this.accountType == 1 || this.accountType == 2) {
            qrView.setVisibility(View.GONE);
        } else {
            qrView.setVisibility(View.VISIBLE);
        }
        titleView = (TextView) rootView.findViewById(R.id.title_tv);
        pager = (ScrollViewPager) rootView.findViewById(R.id.pager);
        titleView.setVisibility(View.VISIBLE);
        loadingDialog = new LoadingDialog(hostActivity);
        // The dialog closes on back but not on a touch outside it.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    private void loadAreaList() {
        HashMap<String, Object> params = ApiClient.buildActivityAreaListParams();
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    private void loadCartCount() {
        HashMap<String, Object> params = ApiClient.cartCountParams();
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    private void requestCommunityMenu() {
        // The dialog stays up until the first reply of any task type reaches onTaskResult.
        loadingDialog.show();
        HashMap<String, Object> params = ApiClient.getCommunityMenuParams();
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    @Override
    public void onPageSelected(int position) {
        // Index 4 shows only the first bar and index 3 only the second. Any other index leaves
        // both bars as they were.
        if(position == 4){
            firstTabBar.setVisibility(View.VISIBLE);
            secondTabBar.setVisibility(View.GONE);
        }else if(position == 3){
            firstTabBar.setVisibility(View.GONE);
            secondTabBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads fragments directly, so the page count and pages follow that list.
     */
    public class CommunityPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        public CommunityPagerAdapter(FragmentManager fm) {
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
            // Only a position past the end of fragments reaches the superclass. For every page in
            // the list, destroyItem leaves the page in place.
            if (position > fragments.size()) {
                super.destroyItem(container, position, object);
            }
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(fragments.get(position).getView());
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No page supplies a title of its own.
            return "";
        }
    }

    public void selectPage(int index) {
        pager.setCurrentItem(index);
    }
    private void initViewPager() {
        pager.setAdapter(new CommunityPagerAdapter(getChildFragmentManager()));
        // Swiping is turned off, so the page changes only through setCurrentItem calls such as
        // selectPage.
        pager.setScrollble(false);//不让滑动
        pager.setOnPageChangeListener(new PlazaPageChangeListener(this));
    }

    @Override
    public void onTaskResult(ApiTask.TaskType task, Object result) {
        super.onTaskResult(task, result);
        // Every reply closes the dialog, including cart and area replies.
        loadingDialog.dismiss();
        // An Error result shows its message and skips all task handling.
        if (result instanceof Error) {
            showConfirmDialog(((Error) result).getMessage());
            return;
        }
        JSONObject resultJSON = null;
        // A reply that is not a JSONObject leaves resultJSON null, and each case then skips its
        // work.
        if (result instanceof JSONObject) {
            resultJSON = (JSONObject) result;
        }
        switch (task) {
            case TaskType_V3_Community_Menu:
                if (resultJSON != null) {
                    buildTabs(resultJSON);
                }
                break;
            case TaskOrMethod_Activity_Area_List:
                if (resultJSON != null) {
                    // Each reply replaces areaList, so selected flags are set on the new objects.
                    areaList = resultJSON.optJSONArray("data");
                    if (areaList != null && areaList.length() > 0) {
                        int count = 0;
                        for (int i = 0; i < areaList.length(); i++) {
                            // Every entry whose code matches is flagged, and the last match sets
                            // the shown name. For example, codes [a, b] with a selected code of b
                            // flag b.
                            if (areaList.optJSONObject(i).optString("code").equals(selectedAreaCode)) {
                                try {
                                    areaList.optJSONObject(i).put("selected", true);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                selectedAreaName = areaList.optJSONObject(i).optString("name_zh");
                                addressView.setText(selectedAreaName);
                                count += 1;
                            }
                        }
                        // With no match, the first area becomes the selection. For example, a
                        // selected code of "0001" against codes [a, b] switches to a, shows its
                        // name and posts Event_Change_Area.
                        if (count == 0) {
                            try {
                                selectedAreaCode = areaList.optJSONObject(0).optString("code");
                                addressView.setText(areaList.optJSONObject(0).optString("name_zh"));
                                areaList.optJSONObject(0).put("selected", true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The pages reload for the area now shown.
                            EventBus.getDefault().post(new EventMessage(EventType.Event_Change_Area));
                        }
                        if (addressAdapter != null) {
                            // The adapter receives the list only after the selected flags are set.
                            addressAdapter.setAddresses(areaList);
                        }
                    }
                }
                break;
            case TaskType_Cart_count:
                if (resultJSON != null) {
                    TextView cart_number = (TextView) rootView.findViewById(R.id.cart_number);
                    // The count is shown as text taken from cart_count.
                    cart_number.setText(resultJSON.optString("cart_count"));
                }
                break;
            default:
                break;
        }
    }
}
