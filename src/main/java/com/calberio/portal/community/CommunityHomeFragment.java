/*
 * Builds the community home screen: header buttons, an area picker popup, a banner list header and
 * a list fed by CommunityAdapter. Data arrives through onTaskResult as a chain: the home-list
 * response is kept in homeData and triggers both the area-list request and the new-activity
 * request. Only when the activity page arrives is it merged into homeData and turned into typed
 * list cells by fillHomeData. The static areaCode is the shared state that picks the area for the
 * home and activity requests. It is set from the user profile, from the area list and from
 * area-update events.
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

import com.calberio.portal.BaseFragment;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.R;
import com.calberio.portal.community.adapter.AddressPopupAdapter;
import com.calberio.portal.community.adapter.CommunityAdapter;
import com.calberio.portal.community.message.CommunityNewMessageActivity;
import com.calberio.portal.daily.DailySearchActivity;
import com.calberio.portal.eshop.ShoppingCartActivity;
import com.calberio.portal.widget.AdvertiseDialog;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.EventMessage;
import com.model.EventType;
import com.galtevik.camera.MipcaActivityCapture;
import com.utils.CommonUtils;
import com.utils.widget.FullListView;
import com.utils.widget.banner.Banner;
import com.utilslibrary.widget.AddressPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityHomeFragment extends BaseFragment implements View.OnClickListener {
    TextView addressSelect;
    Banner banner;
    FullListView listView;
    CommunityAdapter adapter;
    private JSONObject homeData;
    private TextView searchView;
    private GridView areaGridView;
    private AddressPopupAdapter addressAdapter;
    JSONArray items;
    private RelativeLayout cartButton;
    private RelativeLayout pushButton;
    JSONArray banners;
    /**
     * Static, so the chosen area is shared by all instances of this fragment and outlives any one
     * of them.
     */
    public static String areaCode="";
    private ImageView qrButton;
    private TextView pushNumber;
    /**
     * Guards the one-time addHeaderView in fillHomeData, so later fills update the banner instead
     * of adding a second header.
     */
    private boolean bannerInitialized = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_header_address_select:
                // The area list is requested here only while no response has filled areaList yet,
                // but the popup opens at once either way, possibly before the response reaches the
                // adapter.
                if (areaList == null) {
                    HashMap<String, Object> param = ApiClient.buildActivityAreaListParams();
                    ApiClient.getInstance(hostActivity).executeTask(param, this);
                }
                // The popup is anchored under the rl_top header bar.
                RelativeLayout headerView = (RelativeLayout) rootView.findViewById(R.id.rl_top);
                addressPopup.showAsDropDown(headerView);
                break;
            case R.id.activity_header_qr:
                Intent intent = new Intent(hostActivity, MipcaActivityCapture.class);
                // The scanner is started for a result with request code 1005 and a getNotice extra
                // set to true.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("getNotice", true);
                startActivityForResult(intent, 1005);
                break;
            case R.id.activity_header_search:
                Intent searchIntent = new Intent(hostActivity, DailySearchActivity.class);
                startActivity(searchIntent);
                break;
            case R.id.btn_push:
                // When accountType is 0 the login prompt is shown instead of the screen; the cart
                // button follows the same rule.
                if (accountType == 0) {
                    showLoginPrompt();
                } else {
                    Intent pushIntent = new Intent(hostActivity, CommunityNewMessageActivity.class);
                    startActivity(pushIntent);
                }
                break;
            case R.id.btn_cart:
                if (accountType == 0) {
                    showLoginPrompt();
                } else {
                    Intent eShopIntent = new Intent(hostActivity, ShoppingCartActivity.class);
                    startActivity(eShopIntent);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view is inflated here in onCreate, so initViews can look up the header views
        // and the list before the first refresh starts.
        rootView = (ViewGroup) View.inflate(hostActivity, R.layout.fragment_recommend, null);
        initViews();
        // Starts the list's refresh; the list's listener is the FullListPagingListener set in
        // initListView.
        listView.startRefresh();

        //广告弹窗
        AdvertiseDialog advertiseDialog = new AdvertiseDialog(hostActivity, 1);
        advertiseDialog.onAdvertiseEnd();
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        switch ((EventType) event.event) {
            case Event_Cart_Count:
                TextView cartNum = (TextView) rootView.findViewById(R.id.cart_number);
                // The event's extra holds the new count and is written straight into the cart
                // badge.
                cartNum.setText(event.extra.toString());
                break;
            case Event_UpDate_Area:
                // A new area replaces the shared code and restarts the refresh so the list reloads
                // for it; the null check covers events that arrive before the list exists.
                areaCode = event.extra.toString();
                if (listView != null) {
                    listView.startRefresh();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The push badge is reloaded on every resume, and this tab is recorded as the app's
        // default tab key.
        loadPushCount();
        CalberioApp.defaultTabKey = "community_index";
        showMessage("community_index_id");
    }

    /**
     * Turns the home JSON into a flat array of list cells in a fixed order. The order is sponsors
     * (CellViewType 9), up to four single article rows, class groups (10), hot topics (4), up to
     * eight channels (2), goods (6), curriculum (7), the free-course cell (5) and activities (3).
     * Sections whose array is missing or empty are skipped, except the free-course cell. The
     * result replaces the adapter's data.
     */
    private void fillHomeData(JSONObject json) {
        // Returns once the fragment is detached, since later steps read string resources through
        // hostActivity.
        if (hostActivity == null) {
            return;
        }
        banners = json.optJSONArray("banners");
        // An empty or missing banners array leaves the current banner as it is.
        if (banners != null && banners.length() > 0) {
            List<String> banner_url = new ArrayList<String>();
            List<String> banner_title = new ArrayList<>();
            for (int i = 0; i < banners.length(); i++) {
                banner_url.add(banners.optJSONObject(i).optString("img_url"));
                banner_title.add(banners.optJSONObject(i).optString("title"));
            }
            // The first fill sets images and titles and adds bannerHeader to the list; later fills
            // pass the new lists to update instead.
            if (!bannerInitialized) {
                banner.setImages(banner_url);
                banner.setBannerTitles(banner_title);
                listView.addHeaderView(bannerHeader);
                bannerInitialized = true;
            } else {
                banner.update(banner_url, banner_title);
            }
            // start runs after either branch, so the banner restarts on every fill that has
            // banners.
            banner.start();
        }
        // items is rebuilt from scratch on each fill.
        items = new JSONArray();
        JSONArray newArticle = null;
        JSONArray topicHot = null;
        JSONArray channelNew = null;
        JSONArray activityNew = null;
        JSONArray goodsRecommend = null;
        JSONArray curriculumNew = null;
        JSONArray sponsors = null;
        JSONArray tagClassgroups = null;
        if (json.optJSONArray("new_articles") != null) {
            newArticle = json.optJSONArray("new_articles");
        }
        if (json.optJSONObject("topic_hot_list") != null) {
            // Hot topics sit one level deeper than the other sections, in topic_hot_list.list.
            topicHot = json.optJSONObject("topic_hot_list").optJSONArray("list");
        }
        if (json.optJSONArray("channel_new") != null) {
            channelNew = json.optJSONArray("channel_new");
        }
        if (json.optJSONArray("activity_new") != null) {
            activityNew = json.optJSONArray("activity_new");
        }
        if (json.optJSONArray("goods_recommend") != null) {
            goodsRecommend = json.optJSONArray("goods_recommend");
        }
        if (json.optJSONArray("curriculum_new") != null) {
            curriculumNew = json.optJSONArray("curriculum_new");
        }
        if (json.optJSONArray("sponsors") != null) {
            sponsors = json.optJSONArray("sponsors");
        }
        // Defaults to an empty array but is only read when tagClassGroups exists, and then holds
        // that same array.
        JSONArray tagClassgroupsDate = new JSONArray();
        if (json.optJSONArray("tagClassGroups") != null) {
            tagClassgroups = json.optJSONArray("tagClassGroups");
            tagClassgroupsDate = json.optJSONArray("tagClassGroups");
        }
        //赞助商
        if (sponsors != null && sponsors.length() > 0) {
            JSONObject sponsorsItems = new JSONObject();
            try {
                sponsorsItems.put("CellViewType", 9);
                sponsorsItems.put("items", sponsors);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            items.put(sponsorsItems);
        }
        //最新文章
        if (newArticle != null && newArticle.length() > 0) {
            int length = newArticle.length();
            for (int i = 0; i < length; i++) {
                // Only indices 0 to 3 pass, so at most four articles become rows.
                if (i > 3) {
                    break;
                }
                JSONObject articleItems = newArticle.optJSONObject(i);
                if (articleItems != null) {
                    try {
                        if (articleItems != null) {
                            // Articles become rows of their own, and these keys are written into
                            // the article objects held by homeData itself.
                            articleItems.put("CATE_TITLE_TAG_ID", 4);
                            // Only the first article carries the section title.
                            if (i == 0) {
                                articleItems.put("CATE_TITLE_TAG", hostActivity.getResources().getString(R.string.community_new_artcle));
                            }
                            // 最多显示 4 篇，最后一篇显示的文章带分隔线
                            if (i == Math.min(length, 4) - 1) {
                                // The last shown article is index min(length, 4) - 1. With six
                                // articles that is index 3, which gets both line and divider; with
                                // two it is index 1, which gets only the divider.
                                if (length >= 4) {
                                    articleItems.put("line", true);
                                    articleItems.put("CATE_BOTTOM_DIVIDER", true);
                                } else {
                                    articleItems.put("CATE_BOTTOM_DIVIDER", true);
                                }

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    items.put(articleItems);
                }

            }
        }
        //课程分类
        if (tagClassgroups != null && tagClassgroups.length() > 0) {
            JSONObject tagClassgroupsItems = new JSONObject();
            try {
                tagClassgroupsItems.put("CellViewType", 10);
                // The gpath styling fields come from the top level of the response; optString
                // gives empty strings when they are absent.
                tagClassgroupsItems.put("gpath_font_color", json.optString("gpath_font_color"));
                tagClassgroupsItems.put("gpath_text", json.optString("gpath_text"));
                tagClassgroupsItems.put("gpath_top_image", json.optString("gpath_top_image"));
                tagClassgroupsItems.put("gpath_background_image", json.optString("gpath_background_image"));
                tagClassgroupsItems.put("items", tagClassgroupsDate);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            items.put(tagClassgroupsItems);
        }
        //热门话题
        if (topicHot != null && topicHot.length() > 0) {
            JSONObject topicHotItems = new JSONObject();
            try {
                topicHotItems.put("CellViewType", 4);
                topicHotItems.put("items", topicHot);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            items.put(topicHotItems);
        }
        //最新频道，最多 8 个
        if (channelNew != null && channelNew.length() > 0) {
            int length = channelNew.length();
            JSONObject channelNewItems = new JSONObject();
            JSONArray finalChannelNew = new JSONArray();
            // Caps the section at eight: twelve channels keep indices 0 to 7, five keep all five.
            for (int i = 0; i < (length > 8 ? 8 : length); i++) {
                finalChannelNew.put(channelNew.optJSONObject(i));
            }
            try {
                channelNewItems.put("CellViewType", 2);
                channelNewItems.put("items", finalChannelNew);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            items.put(channelNewItems);
        }
        //推荐商品
        if (goodsRecommend != null && goodsRecommend.length() > 0) {
            JSONObject goodsItems = new JSONObject();
            try {
                goodsItems.put("CellViewType", 6);
                goodsItems.put("items", goodsRecommend);
                goodsItems.put("items_title", getString(R.string.community_goods_recommend));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            items.put(goodsItems);
        }
        //最新课程
        if (curriculumNew != null && curriculumNew.length() > 0) {
            JSONObject curriculumItems = new JSONObject();
            try {
                curriculumItems.put("CellViewType", 7);
                // Curriculum and activity cells carry the current areaCode alongside their items.
                curriculumItems.put("areaCode", areaCode);
                curriculumItems.put("items", curriculumNew);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            items.put(curriculumItems);
        }
        //固定项，总是加入
        JSONObject freeCourseItems = new JSONObject();
        try {
            freeCourseItems.put("CellViewType", 5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Added on every fill, with no data of its own, so items is never empty even when all
        // other sections are.
        items.put(freeCourseItems);

        //活动
        if (activityNew != null && activityNew.length() > 0) {
            int length = activityNew.length();
            JSONObject activityItems = new JSONObject();
            JSONArray finalActivityNew = new JSONArray();
            // No cap here; the array is the accumulated activityNewList that onTaskResult put into
            // homeData.
            for (int i = 0; i < length; i++) {
                finalActivityNew.put(activityNew.optJSONObject(i));
            }
            try {
                activityItems.put("CellViewType", 3);
                activityItems.put("areaCode", areaCode);
                activityItems.put("items", finalActivityNew);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            items.put(activityItems);
        }
        // The adapter's data is replaced as a whole on each fill.
        adapter.setData(items);
    }

    /**
     * Builds the area picker: a grid bound to AddressPopupAdapter inside a full-width popup.
     * Selections go to AreaSelectListener and the popup is later filled by the area-list response.
     */
    private void initAddressPopup() {
        LinearLayout layout = (LinearLayout) View.inflate(hostActivity, R.layout.function_community_address_grid, null);
        areaGridView = (GridView) layout.findViewById(R.id.grid_view);
        addressAdapter = new AddressPopupAdapter(hostActivity);
        areaGridView.setAdapter(addressAdapter);
        addressAdapter.setSelectionListener(new AreaSelectListener(this));
        addressPopup = new AddressPopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //使其聚集
        addressPopup.setFocusable(true);
        //设置背景
        addressPopup.setBackgroundDrawable(new ColorDrawable(0x0));
        //设置点击menu以外其他地方以及返回键退出
        addressPopup.setOutsideTouchable(true);
        // Taps on the view_null part of the layout go to PickerCloseListener.
        layout.findViewById(R.id.view_null).setOnClickListener(new PickerCloseListener(this));
    }

    View bannerHeader;

    private void initBanner() {
        bannerHeader = View.inflate(hostActivity, R.layout.layout_list_header_banner, null);
        banner = (Banner) bannerHeader.findViewById(R.id.banner);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        // Banner height follows a 170:375 ratio to the screen width plus 24dp. On a 1080 px wide
        // screen, 1080 * 170 / 375 is 489 in integer math, and 24dp in pixels is added.
        layoutParams.height = hostActivity.getWindow().getWindowManager().getDefaultDisplay().getWidth() * 170 / 375 + CommonUtils.dpToPx(hostActivity, 24.0F);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        banner.setLayoutParams(layoutParams);
        banner.setAutoPlay(true);
        // Auto-play turns pages every 5000 ms.
        banner.setDelayTime(5000);
        banner.setIndicatorGravity(5);
        // Images are loaded by BannerImageLoader2 and taps go to BannerItemClickListener.
        banner.setImageLoader(new BannerImageLoader2(this));
        banner.setOnBannerListener(new BannerItemClickListener(this));
    }


    private void initListView() {
        listView = (FullListView) rootView.findViewById(R.id.listView);
        listView.setScrollbarFadingEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setReadmoreText(getString(R.string.refresh_more));
        listView.setReadmoreResource(R.drawable.refresh_animation_list);
        // Paging callbacks from the list go to FullListPagingListener; the adapter is created once
        // and reused by every fill.
        listView.setOnListener(new FullListPagingListener(this));
        adapter = new CommunityAdapter(hostActivity);
        listView.setAdapter(adapter);
    }

    private void initViews() {
        addressSelect = (TextView) rootView.findViewById(R.id.activity_header_address_select);
        addressSelect.setOnClickListener(this);
        cartButton = (RelativeLayout) rootView.findViewById(R.id.btn_cart);
        cartButton.setOnClickListener(this);
        searchView = (TextView) rootView.findViewById(R.id.activity_header_search);
        searchView.setOnClickListener(this);
        qrButton = (ImageView) rootView.findViewById(R.id.activity_header_qr);
        qrButton.setOnClickListener(this);
        pushButton = (RelativeLayout) rootView.findViewById(R.id.btn_push);
        pushButton.setOnClickListener(this);
        // The cart button is kept invisible while the push button is shown.
        cartButton.setVisibility(View.INVISIBLE);
        pushButton.setVisibility(View.VISIBLE);
        pushNumber = (TextView) rootView.findViewById(R.id.push_number);
        initAddressPopup();
        initBanner();
        initListView();
        // Users of type 1 or 2 get no QR scan button.
        if (ApiClient.getInstance(hostActivity).getUserType() == 1 || ApiClient.getInstance(hostActivity).getUserType() == 2) {
            qrButton.setVisibility(View.GONE);
        } else {
            qrButton.setVisibility(View.VISIBLE);
        }
        // The shared areaCode starts from the stored user's base_region code. It falls back to
        // 0001 when there is no stored user or region, and becomes an empty string if the region
        // has no code.
        JSONObject userData = ApiClient.getInstance(hostActivity).loadUserInfo();
        JSONObject addr = null;
        if (userData != null && userData.optJSONObject("user") != null) {
            addr = userData.optJSONObject("user").optJSONObject("base_region");
        }
        if (addr == null) {
            areaCode = "0001";
        } else {
            areaCode = addr.optString("code");
        }
    }

    final void loadBanners() {
        // Asks for the home list of the current areaCode; the response starts the chain in
        // onTaskResult.
        HashMap<String, Object> param = ApiClient.getCommunityHomeListParams(areaCode);
        ApiClient.getInstance(hostActivity).executeTask(param, this);
    }
    private void loadHomeData() {
        // Only the cart count is requested here, handled by the TaskType_Cart_count case.
        HashMap<String, Object> eShopParams = ApiClient.cartCountParams();
        ApiClient.getInstance(hostActivity).executeTask(eShopParams, this);
    }

    private void loadPushCount() {
        // The push count is only requested for a logged-in accountType; otherwise the badge is
        // hidden directly.
        if (accountType != 0) {
            HashMap<String, Object> eShopParams = ApiClient.buildPushRemindNumParams();
            ApiClient.getInstance(hostActivity).executeTask(eShopParams, this);
        } else {
            pushNumber.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTaskResult(ApiTask.TaskType type, Object result) {
        super.onTaskResult(type, result);
        if (hostActivity == null) {
            return;
        }
        if (result instanceof Error) {
            listView.stopRefresh();
            showConfirmDialog(((Error) result).getMessage());
            return;
        }
        JSONObject json = null;
        if (result instanceof JSONObject)
            json = (JSONObject) result;
        if (json == null) {
            listView.stopRefresh();
            listView.setRemoreable(false);
            return;
        }
        switch (type) {
            case TaskType_GetCommunityHomeList:
                //区域列表接口
                HashMap<String, Object> param = ApiClient.buildActivityAreaListParams();
                ApiClient.getInstance(hostActivity).executeTask(param, this);

                homeData = json;

                listView.stopRefresh();

                loadActivityNew();

                break;
            case TaskType_Activity_New:
                JSONArray activityNew = json.optJSONArray("list");
                // isRefresh decides replace versus append: a refresh keeps just the new page,
                // otherwise the page is concatenated onto the earlier ones.
                if (isRefresh) {
                    activityNewList = activityNew;
                } else {
                    activityNewList = CommonUtils.concatJsonArrays(activityNewList, activityNew);
                }
                // Load-more stays on only for a full page: 10 items with pageSize 10 enable it, 7
                // items or a missing list disable it.
                if (activityNew != null && activityNew.length() == pageSize) {
                    listView.setRemoreable(true);
                } else {
                    listView.setRemoreable(false);
                }
                listView.stopRefresh();
                // Without a home response there is nothing to merge into, so the activity list is
                // kept but not shown.
                if (homeData == null) {
                    return;
                }
                try {
                    // The accumulated list replaces activity_new in homeData before the screen is
                    // rebuilt.
                    homeData.put("activity_new", activityNewList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                fillHomeData(homeData);
                break;
            case TaskOrMethod_Activity_Area_List:
                if (json != null) {
                    areaList = json.optJSONArray("data");
                    if (areaList != null && areaList.length() > 0) {
                        boolean isSelect = false;
                        // Each area is marked selected or not by comparing its code with areaCode,
                        // and the matching area's name goes into the header.
                        for (int i = 0; i < areaList.length(); i++) {
                            if (areaList.optJSONObject(i).optString("code").equals(areaCode)) {
                                try {
                                    areaList.optJSONObject(i).put("selected", true);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                addressSelect.setText(areaList.optJSONObject(i).optString("name"));
                                isSelect = true;
                            } else {
                                try {
                                    areaList.optJSONObject(i).put("selected", false);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                        // When no area matches, the first one becomes the current area, is marked
                        // selected, and the list refreshes for it.
                        if (isSelect == false) {
                            try {
                                areaCode = areaList.optJSONObject(0).optString("code");
                                addressSelect.setText(areaList.optJSONObject(0).optString("name"));
                                areaList.optJSONObject(0).put("selected", true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            listView.startRefresh();
                        }
                        // The adapter gets the marked list on every area response.
                        addressAdapter.setAddresses(areaList);
                    }
                }
                break;
            case TaskType_Cart_count:
                if (json != null) {
                    TextView cartNum = (TextView) rootView.findViewById(R.id.cart_number);
                    cartNum.setText(json.optString("cart_count"));
                }
                break;
            case TaskType_Pushmsg_Remind_Num:
                if (json != null) {
                    // The badge is shown only for a count above 0.
                    if (json.optInt("data") > 0) {
                        pushNumber.setVisibility(View.VISIBLE);
                    } else {
                        pushNumber.setVisibility(View.GONE);
                    }
                } else {
                    pushNumber.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Stays null until an area response arrives; onClick uses null to decide whether to request
     * it.
     */
    JSONArray areaList;
    private JSONArray activityNewList;

    /**
     * Both values are sent with the activity request; pageSize also sets the full-page test for
     * load-more.
     */
    int pageIndex = 1;
    int pageSize = 10;

    final void loadActivityNew() {
        // Requests one page of new activities for the current areaCode.
        HashMap<String, Object> params = ApiClient.buildNewActivityParams(pageIndex, pageSize, areaCode);
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    AddressPopupWindow addressPopup;
    /**
     * Chooses replace versus append for activity pages in onTaskResult.
     */
    boolean isRefresh;
}
