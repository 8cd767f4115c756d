/*
 * Shows a two-column grid of goods in one of two modes chosen by the "page_type" argument.
 * PAGE_TYPE_WITH_CLASS lists a channel's goods with a class filter popup and hot/new/price sort
 * controls, while any other value lists favorite goods. onCreate builds the views and issues the
 * first request, and every request goes through ApiClient with this fragment as the callback, so
 * onTaskResult dispatches on the task type. The page counter is shared between the request
 * builders and the result handler: refresh sets it to 1, and each list response that is JSON
 * clears the grid on page 1, appends the items and moves to the next page.
 */
package com.calberio.portal.community.merchants;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.calberio.portal.BaseFragment;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utilslibrary.widget.AddressPopupWindow;
import com.utils.widget.recycler.decoration.SpaceItemDecoration;
import com.utils.widget.ycrefreshviewlib.view.YCRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MerchantGoodsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These are the values stored under "page_type". refresh compares against PAGE_TYPE_WITH_CLASS
     * alone, so PAGE_TYPE_PLAIN and any other value load favorites.
     */
    public static final int PAGE_TYPE_WITH_CLASS = 1;
    public static final int PAGE_TYPE_PLAIN = 2;

    /**
     * This is null when the fragment comes from newInstance(int), which sets no "channel_id". It
     * is read only by the channel goods and goods types requests, and within this file both are
     * issued only in class mode.
     */
    private String channelId;
    int pageType;

    /**
     * Next page to request, counting from 1. refresh resets it, and it advances only after a list
     * response that is a JSONObject.
     */
    int page = 1;

    private TextView emptyView;
    private ImageView sortImg;
    ImageView closeImg;
    private LinearLayout classLayout;
    private TextView hotTv, newTv, priceTv;
    private GridView classGridView;

    private YCRefreshView recyclerView;
    private ClassPopupAdapter classAdapter;

    GoodsListAdapter goodsAdapter;

    /**
     * Items per request, sent together with page in both list requests.
     */
    private int pageSize = 10;
    /**
     * Package-private and empty by default; it is sent as the keyword of each channel goods
     * request.
     */
    String keyword = "";
    /**
     * sortTag is "" (no sort), "hot", "new" or "price", with one tab active at a time. sortOrder
     * flips between "0" and "1" through sort_img. Both go into each channel goods request, and
     * favorites ignore them.
     */
    private String sortTag = "", sortOrder = "0";

    AddressPopupWindow classPopup;
    LinearLayout termLayout;
    ImageView classArrowImg;
    /**
     * Last types array from the server, which is also handed to the class popup adapter.
     */
    JSONArray classTypes;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.class_layout:
                // Opening the class popup shows the close control, hides the term row and drops
                // the popup below the class_line view.
                closeImg.setVisibility(View.VISIBLE);
                termLayout.setVisibility(View.GONE);
                classArrowImg.setImageResource(R.drawable.arrow_down_b);
                classPopup.showAsDropDown(rootView.findViewById(R.id.class_line));
                break;
            case R.id.hot_tv: // 热门
                // Tapping the active tab clears the sort and greys the tab; tapping another tab
                // makes it the only highlighted one. Either way the list reloads from page 1. The
                // new and price tabs below follow the same pattern.
                if (sortTag.equals("hot")) {
                    sortTag = "";
                    hotTv.setTextColor(Color.parseColor("#282828"));
                } else {
                    sortTag = "hot";
                    hotTv.setTextColor(Color.parseColor("#E99D3D"));
                    newTv.setTextColor(Color.parseColor("#282828"));
                    priceTv.setTextColor(Color.parseColor("#282828"));
                }
                refresh();
                break;
            case R.id.new_tv: // 新品
                if (sortTag.equals("new")) {
                    sortTag = "";
                    newTv.setTextColor(Color.parseColor("#282828"));
                } else {
                    sortTag = "new";
                    hotTv.setTextColor(Color.parseColor("#282828"));
                    newTv.setTextColor(Color.parseColor("#E99D3D"));
                    priceTv.setTextColor(Color.parseColor("#282828"));
                }
                refresh();
                break;
            case R.id.price_tv: // 价格
                if (sortTag.equals("price")) {
                    sortTag = "";
                    priceTv.setTextColor(Color.parseColor("#282828"));
                } else {
                    sortTag = "price";
                    hotTv.setTextColor(Color.parseColor("#282828"));
                    newTv.setTextColor(Color.parseColor("#282828"));
                    priceTv.setTextColor(Color.parseColor("#E99D3D"));
                }
                refresh();
                break;
            case R.id.sort_img:
                // The order toggles between "0" and "1" with a matching icon, then the list
                // reloads from page 1 using the current sortTag.
                if (sortOrder.equals("0")) {
                    sortImg.setImageResource(R.drawable.icon_goods_nosort);
                    sortOrder = "1";
                } else {
                    sortOrder = "0";
                    sortImg.setImageResource(R.drawable.icon_goods_sort);
                }
                refresh();
                break;
            case R.id.close_img:
                // This only dismisses the popup; any follow-up is left to the dismiss listener set
                // in setupClassPopup.
                classPopup.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The whole view tree is inflated here from the host activity, which is what lets the
        // lookups below run inside onCreate.
        rootView = (ViewGroup) View.inflate(hostActivity, R.layout.fragment_community_mer_goods, null);
        channelId = getArguments().getString("channel_id");
        pageType = getArguments().getInt("page_type");

        emptyView = (TextView) rootView.findViewById(R.id.goods_null);
        // The empty message is formatted with the goods label as its argument.
        emptyView.setText(getString(R.string.content_message_null, "商品"));

        // Class views and the class popup exist only in class mode. In plain mode classAdapter,
        // classPopup and the sort views stay null, and this fragment is registered as a click
        // listener on no view.
        if (pageType == PAGE_TYPE_WITH_CLASS) {
            bindClassViews();

            setupClassPopup();
        }

        // The recycler view must be set up before refresh, which turns on its refreshing indicator
        // straight away.
        setupRecyclerView();

        refresh();
    }

    private void setupClassPopup() {

        LinearLayout layout = (LinearLayout) ViewGroup.inflate(hostActivity,
                R.layout.functioin_goods_class_grid, null);
        classGridView = (GridView) layout.findViewById(R.id.grid_view);
        // The adapter is created before loadClassTypes runs, so the types result branch has an
        // adapter to fill.
        classAdapter = new ClassPopupAdapter(hostActivity);
        classGridView.setAdapter(classAdapter);
        classAdapter.setOnSelectListener(new ClassPopupSelectListener(this));

        classPopup = new AddressPopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        classPopup.setFocusable(true);
        // A ColorDrawable of 0 is fully transparent.
        classPopup.setBackgroundDrawable(new ColorDrawable(0));
        classPopup.setOutsideTouchable(true);
        layout.findViewById(R.id.view_null).setOnClickListener(new ClassPopupCloseListener(this));
        classPopup.setOnDismissListener(new FilterPopupDismissListener(this));

        loadClassTypes();
    }

    /**
     * Builds a fragment with no channel_id argument, which suits favorites mode; in class mode,
     * channelId would be null in its requests.
     */
    public static MerchantGoodsFragment newInstance(int pageType) {
        MerchantGoodsFragment fragment = new MerchantGoodsFragment();
        Bundle args = new Bundle();
        args.putInt("page_type", pageType);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupRecyclerView() {
        recyclerView = (YCRefreshView) rootView.findViewById(R.id.recyclerView);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps items in place instead of letting the layout manager move them
        // to close column gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);

        SpaceItemDecoration spaceDecoration = new SpaceItemDecoration(20);
        recyclerView.addItemDecoration(spaceDecoration);

        goodsAdapter = new GoodsListAdapter(hostActivity);
        recyclerView.setAdapterWithProgress(goodsAdapter);

        // Each listener receives this fragment, which gives it access to the package-private page
        // counter, load methods and refresh.
        recyclerView.setRefreshListener(new ClassPageRefreshListener(this));

        goodsAdapter.setMore(R.layout.view_more, new ClassPageLoadListener(this));

        goodsAdapter.setNoMore(R.layout.view_nomore, new ClassPageEmptyListener(
                this));

        goodsAdapter.setOnItemClickListener(new GoodsClickListener(this));

    }

    final void refresh() {
        // The indicator goes on and the page resets to 1 before the request, so the response
        // handler clears the old items when it arrives.
        recyclerView.setRefreshing(true);
        page = 1;

        // For example, in class mode with sortTag "hot" and sortOrder "1", this requests channel
        // goods page 1 of size 10 sorted that way.
        if (pageType == PAGE_TYPE_WITH_CLASS) {
            loadGoods();
        } else {
            loadFavoriteGoods();
        }

    }

    final void loadGoods() {
        HashMap<String, Object> taskParams;
        // page is advanced in onTaskResult, not here; the result branch for this request reads its
        // "goods" array.
        taskParams = ApiClient.buildEShopGoodsListParams(channelId, keyword, "", sortTag, sortOrder, page, pageSize);
        ApiClient.getInstance(hostActivity).executeTask(taskParams, this);
    }

    private void loadClassTypes() {
        HashMap<String, Object> taskParams;
        taskParams = ApiClient.buildMerchantGoodsTypesParams(channelId);
        ApiClient.getInstance(hostActivity).executeTask(taskParams, this);
    }

    final void loadFavoriteGoods() {
        HashMap<String, Object> taskParams;
        // Favorites send only the paging values, with no channel, keyword or sort.
        taskParams = ApiClient.buildFavoriteGoodsParams(page, pageSize);
        ApiClient.getInstance(hostActivity).executeTask(taskParams, this);
    }


    /**
     * Used for class mode, where channelId is needed by the goods and types requests.
     */
    public static MerchantGoodsFragment newInstance(int pageType, String channel_id) {
        MerchantGoodsFragment fragment = new MerchantGoodsFragment();
        Bundle args = new Bundle();
        args.putString("channel_id", channel_id);
        args.putInt("page_type", pageType);
        fragment.setArguments(args);
        return fragment;
    }

    private void bindClassViews() {
        rootView.findViewById(R.id.class_content_layout).setVisibility(View.VISIBLE);

        classLayout = (LinearLayout) rootView.findViewById(R.id.class_layout);
        classLayout.setOnClickListener(this);

        classArrowImg = (ImageView) rootView.findViewById(R.id.class_arrow_img);
        termLayout = (LinearLayout) rootView.findViewById(R.id.term_layout);

        sortImg = (ImageView) rootView.findViewById(R.id.sort_img);
        sortImg.setOnClickListener(this);
        hotTv = (TextView) rootView.findViewById(R.id.hot_tv);
        hotTv.setOnClickListener(this);
        newTv = (TextView) rootView.findViewById(R.id.new_tv);//新品
        newTv.setOnClickListener(this);
        priceTv = (TextView) rootView.findViewById(R.id.price_tv);//价格
        priceTv.setOnClickListener(this);
        closeImg = (ImageView) rootView.findViewById(R.id.close_img);
        closeImg.setOnClickListener(this);
    }

    @Override
    public void onTaskResult(ApiTask.TaskType tag, Object result) {
        super.onTaskResult(tag, result);

        // On an error the spinner stops and a dialog shows the message. page is left unchanged, so
        // the next load asks for the same page again.
        if (result instanceof Error) {

            recyclerView.setRefreshing(false);

            showConfirmDialog(((Error) result).getMessage());

            return;
        }

        // Any result that is not a JSONObject leaves ret null: nothing is added and page stays the
        // same, but the empty view is still updated below.
        JSONObject ret = null;
        if (result instanceof JSONObject) {
            ret = (JSONObject) result;
        }

        switch (tag) {
            case TaskType_V3_EShop_GoodsList:
                if (ret != null) {
                    recyclerView.setRefreshing(false);
                    List<JSONObject> list = new ArrayList<>();

                    JSONArray goods = ret.optJSONArray("goods");
                    if (goods != null) {
                        // optJSONObject yields null for an element that is not an object, and that
                        // null is added to the list as well.
                        for (int index = 0; index < goods.length(); index++) {
                            list.add(goods.optJSONObject(index));
                        }
                    }

                    // Page 1 means a fresh load, so the old items are removed before the new ones
                    // are added. For example, after refresh with 10 goods returned, the grid holds
                    // those 10 and page becomes 2, and a following load-more appends page 2.
                    if (page == 1) {
                        goodsAdapter.clear();
                    }

                    goodsAdapter.addAll(list);

                    page += 1;

                }

                // This is checked after every list response, including ones with no JSON, so the
                // empty message matches what the grid holds.
                if (goodsAdapter.getAllData() == null ||
                        goodsAdapter.getAllData().size() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }

                break;
            case TaskType_V3_Favorite_GOODS:
                if (ret != null) {
                    recyclerView.setRefreshing(false);
                    List<JSONObject> list = new ArrayList<>();

                    // Favorites come under "list" rather than "goods"; otherwise this branch
                    // mirrors the channel goods one.
                    JSONArray goods = ret.optJSONArray("list");
                    if (goods != null) {
                        for (int index = 0; index < goods.length(); index++) {
                            list.add(goods.optJSONObject(index));
                        }
                    }

                    if (page == 1) {
                        goodsAdapter.clear();
                    }

                    goodsAdapter.addAll(list);

                    page += 1;

                }

                if (goodsAdapter.getAllData() == null ||
                        goodsAdapter.getAllData().size() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }

                break;
            case TaskType_V3_EShop_Merchant_Goods_Types:
                if (ret != null) {
                    // classAdapter exists only in class mode, which is also the only mode that
                    // requests types.
                    classTypes = ret.optJSONArray("types");
                    classAdapter.setItems(classTypes);
                }
                break;
            default:
                break;
        }
    }
}
