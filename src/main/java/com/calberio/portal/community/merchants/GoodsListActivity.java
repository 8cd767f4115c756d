/*
 * Shows a paged, two-column list of goods whose source is chosen from intent extras: sponsor mode
 * (filtered by tags and classes), growth mode (tag data list), e-shop mode, or a default that
 * splits into recommend, topic or plain goods list. reloadGoods resets page to 1 and dispatches to
 * one loader. Each list branch of onTaskResult clears the adapter on page 1, appends the rows,
 * advances page and toggles the empty-text view. In sponsor mode the first response supplies tag
 * and class arrays that are kept for the activity's life. The class strip and a tag popup edit the
 * "isCheck" flags in those arrays, and these are flattened into checkedClassId and checkedTagIds
 * for the next request. The cart badge is filled both by its own request and by Event_Cart_Count
 * events.
 */
package com.calberio.portal.community.merchants;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.eshop.specsdialog.FlowLayout;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.EventMessage;
import com.model.EventType;
import com.utils.CommonUtils;
import com.utils.widget.recycler.decoration.SpaceItemDecoration;
import com.utils.widget.ycrefreshviewlib.view.YCRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onClick dispatches on view id: the class bar opens the tag popup, and the close icon on the
 * checked-tag chip clears the tags and reloads.
 */
public class GoodsListActivity extends BaseActivity implements View.OnClickListener {

    private YCRefreshView refreshView;
    GoodsListAdapter adapter;
    /**
     * The 1-based number of the next page to request; reloadGoods resets it to 1 and each
     * successful list response increments it.
     */
    int page = 1;
    BaseAdapter flowAdapter;
    /**
     * Sent with every list request as the page length.
     */
    private int pageSize = 10;
    /**
     * These are boxed, so they stay null until readIntentExtras runs, and unboxing them earlier
     * would throw; initViews and reloadGoods both read isSponsorMode.
     */
    Boolean isSponsorMode, isGrowthMode, isEShopMode;
    private String tagClassGroupId, tagClassId, levelId, tagDirectoryId;
    private TextView goodsNullText;

    //传参
    public static final String IS_TOPIC = "isTopic";
    /**
     * Intent extra keys read by readIntentExtras; onCreate also writes TITLE, IS_SPONSOR and
     * SPONSOR_ID for the deep-link case.
     */
    public static final String TITLE = "title";
    public static final String IS_SPONSOR = "isSponsor";
    public static final String SPONSOR_ID = "sponsor_id";
    public static final String IS_RECOMMEND = "isRecommend";
    public static final String IS_GROWTH = "isGrowth";
    public static final String IS_E_SHOP = "isEShop";
    public static final String COUPON_ID = "coupon_id";


    //常量
    public static final String CANCEL_ID = "cancel_id";
    /**
     * Keys for the values sent by the plain goods-list request in loadGoodsList.
     */
    public static final String TYPE_CODE = "type_code";
    public static final String TYPE_NAME = "type_name";
    public static final String SORT = "sort";
    public static final String ASC = "asc";
    public static final String KEYWORK = "keywork";

    /**
     * readIntentExtras overwrites each of these except defaultSortValue with getStringExtra, which
     * returns null for an absent extra, so requests can carry null here; defaultSortValue always
     * stays "0".
     */
    private String cancelId = "", typeCode = "", sortType = "", defaultSortValue = "0", keyword = "";
    private String couponId = "";
    private boolean isRecommendMode = false, isTopicMode = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);

        // A URI whose host is "goodslist" (in any case) is turned into sponsor-mode extras before
        // readIntentExtras runs, so sponsorId comes from the URI's "sponsorId" query parameter.
        if (getIntent().getData() != null &&
                getIntent().getData().getHost().equalsIgnoreCase("goodslist")) {
            Uri uri = getIntent().getData();
            getIntent().putExtra("title", getResources().getString(R.string.community_goods_recommend));
            getIntent().putExtra(IS_SPONSOR, true);
            getIntent().putExtra(SPONSOR_ID, uri.getQueryParameter("sponsorId"));
        }
        // The order matters: reloadGoods needs refreshView from initRecyclerView and the mode
        // flags from readIntentExtras.
        initRecyclerView();
        readIntentExtras();
        reloadGoods();
        requestCartCount();
        renderFilterTags();

        findViewById(R.id.btn_cart).setOnClickListener(new CartButtonClickListener(this));

        // Binds the sponsor filter views that the sponsor response branch and onClick use.
        initViews();
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        super.onEventMainThread(eventMessage);
        // Only Event_Cart_Count is handled; its extra is shown as text on the cart badge.
        EventType eventType = (EventType) eventMessage.event;
        switch (eventType) {
            case Event_Cart_Count:
                TextView cart = findViewById(R.id.cart_number);
                cart.setText(eventMessage.extra.toString());
                break;
            default:
                break;
        }
    }

    private HorizontalScrollView sponsorClassScrollView;
    private LinearLayout sponsorClassLayout;
    private LinearLayout checkTagLayout;
    private TextView checkTagText;
    private ImageView checkTagClose;

    private LinearLayout classBar, classLayout;
    private ImageView closeImg;
    ImageView classArrowImg;
    private View classLine;

    /**
     * 当前选择的下一级分类id
     */
    private String checkedClassId;

    /**
     * 当前选择的标签
     */
    private String checkedTagIds;


    private void initViews() {
        // Outside sponsor mode the filter views are never bound and their fields stay null; only
        // sponsor-mode paths touch them.
        if (!isSponsorMode) return;
        //初始化标签
        classBar = findViewById(R.id.class_bar);
        classLayout = findViewById(R.id.class_layout);
        classLayout.setOnClickListener(this);
        classArrowImg = findViewById(R.id.class_arrow_img);
        closeImg = findViewById(R.id.close_img);
        closeImg.setOnClickListener(this);

        classLine = findViewById(R.id.class_line);

        checkTagLayout = findViewById(R.id.check_tag_layout);
        checkTagText = findViewById(R.id.check_tag_tv);
        checkTagText.setOnClickListener(this);
        checkTagClose = findViewById(R.id.check_tag_close);
        checkTagClose.setOnClickListener(this);

        sponsorClassScrollView = findViewById(R.id.sponsor_class_scrollView);
        sponsorClassLayout = findViewById(R.id.sponsor_class_linearLayout);

    }

    /**
     * Builds read-only chips from intent data: the "merchant" extra first, then either the
     * selected names from the "tagData" JSON (when "isFilter" is set) or the TYPE_NAME extra.
     */
    private void renderFilterTags() {
        LinearLayout lvTag = findViewById(R.id.lv_tag);
        lvTag.removeAllViews();

        List<String> tags = new ArrayList<>();

        if (!TextUtils.isEmpty(getIntent().getStringExtra("merchant")))
            tags.add(getIntent().getStringExtra("merchant"));

        if (getIntent().getBooleanExtra("isFilter", false)) {
            findViewById(R.id.horscr_tag).setVisibility(View.VISIBLE);
            // If the JSON fails to parse, jsonArray stays null and no filter names are added, so
            // only the merchant chip (if any) is shown.
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(getIntent().getStringExtra("tagData"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // For tagData [{"name":"A","selected":true},{"name":"B"}] only "A" is added.
                    if (jsonArray.optJSONObject(i).optBoolean("selected")) {
                        tags.add(jsonArray.optJSONObject(i).optString("name"));
                    }
                }
            }
        } else {
            if (!TextUtils.isEmpty(getIntent().getStringExtra(TYPE_NAME)))
                findViewById(R.id.horscr_tag).setVisibility(View.VISIBLE);
            tags.add(getIntent().getStringExtra(TYPE_NAME));
        }

        // Every chip is added with this same LayoutParams instance, so the margins set inside the
        // loop (0, 5px, 7dp, 5px) are what all chips end up with; the earlier left margin of 10
        // never takes effect.
        LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tagParams.setMargins(10, 0, 0, 0);

        for (int i = 0; i < tags.size(); i++) {
            TextView textView = new TextView(this);
            textView.setText(tags.get(i));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            textView.setTextColor(Color.parseColor("#DB8526"));
            textView.setBackgroundResource(R.drawable.bg_filter_tag);
            textView.setPadding(dpToPx(10), dpToPx(5), dpToPx(10), dpToPx(5));
            tagParams.setMargins(0, 5, dpToPx(7), 5);
            lvTag.addView(textView, tagParams);
        }
    }

    private int dpToPx(float dp) {
        // Rounds to the nearest pixel: at density 2.75, 10dp gives 27.5 + 0.5 = 28 after
        // truncation.
        return (int) (dp * this.getResources().getDisplayMetrics().density + 0.5f);
    }


    private void readIntentExtras() {
        isEShopMode = getIntent().getBooleanExtra(IS_E_SHOP, false);
        isGrowthMode = getIntent().getBooleanExtra(IS_GROWTH, false);
        tagClassGroupId = getIntent().getStringExtra("tagClassGroupId");
        tagClassId = getIntent().getStringExtra("tagClassId");
        levelId = getIntent().getStringExtra("levelId");
        tagDirectoryId = getIntent().getStringExtra("tagDirectoryId");
        isSponsorMode = getIntent().getBooleanExtra(IS_SPONSOR, false);
        sponsorId = getIntent().getStringExtra(SPONSOR_ID);
        isRecommendMode = getIntent().getBooleanExtra(IS_RECOMMEND, false);
        isTopicMode = getIntent().getBooleanExtra(IS_TOPIC, false);

        // Bound here rather than in initViews because every mode uses the empty-list text.
        goodsNullText = findViewById(R.id.goods_null);

        TextView title = findViewById(R.id.nav_title);
        title.setText(getIntent().getStringExtra(TITLE));
        cancelId = getIntent().getStringExtra(CANCEL_ID);
        typeCode = getIntent().getStringExtra(TYPE_CODE);
        sortType = getIntent().getStringExtra(SORT);
        keyword = getIntent().getStringExtra(KEYWORK);
        couponId = getIntent().getStringExtra(COUPON_ID);
    }

    private void initRecyclerView() {
        refreshView = findViewById(R.id.recyclerView);

        //固定两列
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, 1);
        manager.setGapStrategy(0);
        refreshView.setLayoutManager(manager);

        SpaceItemDecoration decoration = new SpaceItemDecoration(20);
        refreshView.addItemDecoration(decoration);

        adapter = new GoodsListAdapter(this);
        refreshView.setAdapterWithProgress(adapter);

        refreshView.setRefreshListener(new GoodsListRefreshListener(this));

        //加载更多布局
        adapter.setMore(R.layout.view_more, new GoodsListLoadListener(this));

        //没有更多布局
        View view = LayoutInflater.from(this).inflate(R.layout.view_nomore, null);
        TextView textView = view.findViewById(R.id.text);
        // Empties the footer text so the "no more" footer shows blank.
        textView.setText("");
        adapter.setNoMore(view, new EmptyLoadListener(this));

        //条目点击事件
        adapter.setOnItemClickListener(new GoodsItemClickListener(this));
    }

    private void requestCartCount() {
        HashMap<String, Object> params = ApiClient.cartCountParams();
        ApiClient.getInstance(this).executeTask(params, this);
    }

    final void reloadGoods() {
        // Resetting page to 1 makes the response branch clear the adapter, so a reload replaces
        // the list instead of appending to it.
        refreshView.setRefreshing(true);
        page = 1;

        // The mode checks run in a fixed order: sponsor, then growth, then e-shop, then the
        // default list.
        if (isSponsorMode) {
            loadSponsorGoodsByTags();
        } else if (isGrowthMode) {
            loadSponsorGoods();
        } else if (isEShopMode) {
            loadEShopGoods();
        } else {
            loadGoodsList();
        }
    }

    final void loadEShopGoods() {
        HashMap<String, Object> params = ApiClient.buildEShopMoreParams(11, 1, page, pageSize);
        ApiClient.getInstance(this).executeTask(params, this);
    }

    final void loadGoodsList() {
        // Recommend is checked before topic; the topic id is read from the "topic_id" extra on
        // every call, including later pages.
        if (isRecommendMode) {
            HashMap<String, Object> params = ApiClient.buildRecommendGoodsListParams(page, pageSize);
            ApiClient.getInstance(this).executeTask(params, this);
        } else if (isTopicMode) {
            HashMap<String, Object> params = ApiClient.buildTopicGoodsPageParams(getIntent().getStringExtra("topic_id"), page, pageSize);
            ApiClient.getInstance(this).executeTask(params, this);
        } else {
            HashMap<String, Object> params =
                    ApiClient.buildEShopGoodsListParams(cancelId, typeCode, keyword, sortType, defaultSortValue, page, pageSize);
            // The coupon id is only sent when it is non-empty, under the key "params_coupon_id".
            if (!TextUtils.isEmpty(couponId)) {
                params.put("params_coupon_id", couponId);
            }
            ApiClient.getInstance(this).executeTask(params, this);
        }
    }

    final void loadSponsorGoods() {
        HashMap<String, Object> params = ApiClient.buildTagDataListParams(tagClassId, tagClassGroupId, levelId, tagDirectoryId,
                "6", page, pageSize);
        ApiClient.getInstance(this).executeTask(params, this);
    }

    private String sponsorId;


    /**
     * Private and assigned only here, so every sponsor request sends "3".
     */
    private String sponsorSortType = "3";

    final void loadSponsorGoodsByTags() {
        // Both checkedTagIds and checkedClassId are null on the very first request; later they are
        // "" or a selection computed from the JSON flags. Page numbers are sent as strings.
        HashMap<String, Object> params = ApiClient.buildSponsorFindParams(sponsorId, sponsorSortType, checkedTagIds, checkedClassId, page + "", pageSize + "");
        ApiClient.getInstance(this).executeTask(params, this);
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        // On an error page is not incremented, so the next load asks for the same page again.
        if (result instanceof Error) {
            showMessage(((Error) result).getMessage());
            refreshView.setRefreshing(false);
            return;
        }
        JSONObject data = null;
        // A result that is not a JSONObject leaves data null, and every list branch then breaks
        // without touching the list.
        if (result instanceof JSONObject)
            data = (JSONObject) result;

        switch (taskType) {
            case TaskType_Cart_count:
                if (data != null) {
                    TextView cart = findViewById(R.id.cart_number);
                    // Fills the same badge that Event_Cart_Count updates.
                    cart.setText(data.optString("cart_count"));
                }
                break;
            // This response comes from loadEShopGoods, and its rows are under "list".
            case TaskType_EShop_MORE:
                if (data == null) break;
                refreshView.setRefreshing(false);
                List<JSONObject> jsonObjects = new ArrayList<>();
                JSONArray jsonArray = data.optJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObjects.add(jsonArray.optJSONObject(i));
                }
                // On page 1 the list is replaced, otherwise rows are appended: a first response of
                // 10 rows leaves 10 items with page 2, and the next load-more appends page 2.
                if (page == 1)
                    adapter.clear();
                adapter.addAll(jsonObjects);
                //下一页
                page++;

                // The empty text is based on the adapter's total after the merge, not on this
                // page's row count.
                if (adapter.getAllData() == null || adapter.getAllData().size() == 0) {
                    goodsNullText.setVisibility(View.VISIBLE);
                } else {
                    goodsNullText.setVisibility(View.GONE);
                }
                break;
            case TaskType_Sponsor_Find:
                if (data == null) break;

                // Safe only in sponsor mode, where initViews has bound classBar; this request is
                // sent only from sponsor mode.
                classBar.setVisibility(View.VISIBLE);
                //初始化商品标签
                if (sponsorTags == null) {
                    sponsorTags = data.optJSONArray("tags");
                    sponsorClass = data.optJSONArray("sponsor_class");
                    //显示标签
                    renderSponsorClassTags();
                }

                refreshView.setRefreshing(false);
                List<JSONObject> sponsorGoods = new ArrayList<>();
                // Sponsor rows are under "goodsListVos", unlike the "list" key used by the other
                // branches.
                JSONArray sponsorRows = data.optJSONArray("goodsListVos");
                for (int i = 0; i < sponsorRows.length(); i++) {
                    sponsorGoods.add(sponsorRows.optJSONObject(i));
                }
                if (page == 1)
                    adapter.clear();
                adapter.addAll(sponsorGoods);
                //下一页
                page++;

                if (adapter.getAllData() == null || adapter.getAllData().size() == 0) {
                    goodsNullText.setVisibility(View.VISIBLE);
                } else {
                    goodsNullText.setVisibility(View.GONE);
                }
                break;
            // Topic rows from loadGoodsList are under "list" and are merged the same way.
            case TaskType_Find_Topic_Goods_Page:
                if (data == null) break;
                refreshView.setRefreshing(false);

                List<JSONObject> topicGoods = new ArrayList<>();
                JSONArray topicRows = data.optJSONArray("list");
                for (int i = 0; i < topicRows.length(); i++) {
                    topicGoods.add(topicRows.optJSONObject(i));
                }
                if (page == 1)
                    adapter.clear();
                adapter.addAll(topicGoods);
                //下一页
                page++;

                if (adapter.getAllData() == null || adapter.getAllData().size() == 0) {
                    goodsNullText.setVisibility(View.VISIBLE);
                } else {
                    goodsNullText.setVisibility(View.GONE);
                }
                break;
            // Recommend rows are under "data".
            case TaskType_V3_EShop_Recommend_Goods_List:
                if (data == null) break;
                refreshView.setRefreshing(false);
                List<JSONObject> recommendGoods = new ArrayList<>();
                JSONArray recommendRows = data.optJSONArray("data");
                for (int i = 0; i < recommendRows.length(); i++) {
                    recommendGoods.add(recommendRows.optJSONObject(i));
                }
                if (page == 1)
                    adapter.clear();
                adapter.addAll(recommendGoods);
                //下一页
                page++;

                if (adapter.getAllData() == null || adapter.getAllData().size() == 0) {
                    goodsNullText.setVisibility(View.VISIBLE);
                } else {
                    goodsNullText.setVisibility(View.GONE);
                }
                break;
            // Plain goods-list rows are under "goods".
            case TaskType_V3_EShop_GoodsList:
                if (data == null) break;
                refreshView.setRefreshing(false);
                List<JSONObject> shopGoods = new ArrayList<>();
                JSONArray shopRows = data.optJSONArray("goods");
                for (int i = 0; i < shopRows.length(); i++) {
                    shopGoods.add(shopRows.optJSONObject(i));
                }
                if (page == 1)
                    adapter.clear();
                adapter.addAll(shopGoods);
                //下一页
                page++;

                if (adapter.getAllData() == null || adapter.getAllData().size() == 0) {
                    goodsNullText.setVisibility(View.VISIBLE);
                } else {
                    goodsNullText.setVisibility(View.GONE);
                }
                break;
            // Rows from loadSponsorGoods (growth mode) are under "results".
            case TaskType_Tags_Tag_Data_List:
                if (data == null) break;
                refreshView.setRefreshing(false);
                List<JSONObject> taggedGoods = new ArrayList<>();
                JSONArray taggedRows = data.optJSONArray("results");
                for (int i = 0; i < taggedRows.length(); i++) {
                    taggedGoods.add(taggedRows.optJSONObject(i));
                }
                if (page == 1)
                    adapter.clear();
                adapter.addAll(taggedGoods);
                //下一页
                page++;

                if (adapter.getAllData() == null || adapter.getAllData().size() == 0) {
                    goodsNullText.setVisibility(View.VISIBLE);
                } else {
                    goodsNullText.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 标签数据
     */
    private JSONArray sponsorTags;
    JSONArray sponsorClass;

    final void renderSponsorClassTags() {
        // Removes old chips so re-rendering after a class change does not duplicate them.
        if (sponsorClassLayout.getChildAt(0) != null) {
            sponsorClassLayout.removeAllViews();
        }

        // A weight-1 spacer goes in first and takes any leftover space ahead of the chips.
        LinearLayout.LayoutParams empty = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        View view = new View(this);
        view.setLayoutParams(empty);
        sponsorClassLayout.addView(view);

        int padding8 = CommonUtils.dpToPx(this, 8f);
        int padding4 = CommonUtils.dpToPx(this, 4f);
        int conner = CommonUtils.dpToPx(this, 10f);
        for (int i = 0; i < sponsorClass.length(); i++) {
            JSONObject data = sponsorClass.optJSONObject(i);
            TextView textView = new TextView(this);
            textView.setText(data.optString("name"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);

            textView.setPadding(padding8, padding4, padding8, padding4);
            textView.setGravity(Gravity.CENTER);

            // The checked class gets an orange stroked background and orange text; every other
            // class gets no background and grey text.
            if (data.optBoolean("isCheck")) {
                textView.setBackground(com.utils.widget.DrawableUtils.strokedSelectorRes(this,
                        conner, 0, Color.parseColor("#e99d3d")));
                textView.setTextColor(Color.parseColor("#e99d3d"));
            } else {
                textView.setBackground(null);
                textView.setTextColor(Color.parseColor("#646464"));
            }

            // The listener gets the chip's index into sponsorClass.
            textView.setOnClickListener(new ListItemCheckListener(this, i));

            sponsorClassLayout.addView(textView);
        }
        //更新选中id
        updateCheckedClassId();
    }

    private void updateCheckedClassId() {
        // With no class data, checkedClassId is left unchanged (null before the first sponsor
        // response).
        if (sponsorClass == null) {
            return;
        }
        checkedClassId = "";
        for (int i = 0; i < sponsorClass.length(); i++) {
            // If several classes are checked the last one wins; if none is checked the id becomes
            // "".
            if (sponsorClass.optJSONObject(i).optBoolean("isCheck")) {
                checkedClassId = sponsorClass.optJSONObject(i).optString("id");
            }
        }
    }


    /**
     * 标签弹窗
     */
    com.utilslibrary.widget.AddressPopupWindow classPopup;
    private TextView confirmChangeText;
    private FlowLayout flowLayout;

    private void showClassPopup() {
        JSONArray jsonArray = null;
        try {
            // Copies the tags through a string round trip, so edits made in the popup do not touch
            // sponsorTags unless applyCheckedTags later replaces sponsorTags with this copy; with
            // no tags the copy stays null.
            if (sponsorTags != null) {
                jsonArray = new JSONArray(sponsorTags.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LinearLayout view = (LinearLayout) LinearLayout.inflate(this, R.layout.function_sponsor_class, null);
        flowLayout = view.findViewById(R.id.fl_container);

        flowLayout.setHorizontalSpacing(CommonUtils.dpToPx(this, 7));
        flowLayout.setVerticalSpacing(CommonUtils.dpToPx(this, 7));

        confirmChangeText = view.findViewById(R.id.confirm_change_tv);
        // The confirm listener and the flow adapter share the same copy, so the confirm action
        // sees the popup's edits.
        confirmChangeText.setOnClickListener(new ClassFilterClickListener(this, jsonArray));

        flowAdapter = new ClassTagAdapter(this, jsonArray);
        flowLayout.setAdapter(flowAdapter);

        classPopup = new com.utilslibrary.widget.AddressPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        classPopup.setFocusable(true);
        // A transparent background is set so the popup draws no backdrop of its own.
        classPopup.setBackgroundDrawable(new ColorDrawable(0));
        classPopup.setOutsideTouchable(true);
        view.findViewById(R.id.view_null).setOnClickListener(new FilterPopupCloseListener(this));
        classPopup.setOnDismissListener(new ArrowResetDismissListener(this));

        // Drops the popup below the class line and switches the arrow icon while it is open.
        classPopup.showAsDropDown(classLine);

        classArrowImg.setImageResource(R.drawable.arrow_down_b);
    }


    /**
     * 保存标签结果
     */
    void applyCheckedTags(JSONArray jsonArray) {
        // Adopts the popup's edited copy; checked names are joined with "、", so checked "A" and
        // "C" become "A、C" and their ids become something like "12,15" below.
        sponsorTags = jsonArray;

        String result = "";
        if (sponsorTags != null) {
            for (int i = 0; i < sponsorTags.length(); i++) {
                if (sponsorTags.optJSONObject(i).optBoolean("isCheck")) {
                    result += sponsorTags.optJSONObject(i).optString("name") + "、";
                }
            }
        }

        if (!TextUtils.isEmpty(result)) {
            // Removes the final character, which is the trailing "、".
            result = result.substring(0, result.length() - 1);
        }
        if (!TextUtils.isEmpty(result)) {
            //显示checktag并赋值
            checkTagText.setText(result);
            checkTagLayout.setVisibility(View.VISIBLE);
        } else {
            checkTagLayout.setVisibility(View.GONE);
        }
        // Needs classPopup to exist, so this must only follow showClassPopup.
        classPopup.dismiss();

        // The ids must be updated before reloadGoods, because the sponsor request reads
        // checkedTagIds.
        updateCheckedTagIds();

        //刷新列表
        reloadGoods();
    }

    /**
     * Clears the flags in place on sponsorTags and empties checkedTagIds directly; it does not
     * reload by itself, so onClick calls reloadGoods afterwards.
     */
    private void clearCheckedTags() {
        try {
            for (int i = 0; i < sponsorTags.length(); i++) {
                sponsorTags.optJSONObject(i).put("isCheck", false);
            }
            checkedTagIds = "";
            checkTagText.setText("");
            checkTagLayout.setVisibility(View.GONE);
            // Dismissing requires a popup built earlier by showClassPopup.
            classPopup.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void updateCheckedTagIds() {
        // Without tag data, checkedTagIds keeps its current value.
        if (sponsorTags == null) {
            return;
        }
        checkedTagIds = "";
        for (int i = 0; i < sponsorTags.length(); i++) {
            if (sponsorTags.optJSONObject(i).optBoolean("isCheck")) {
                checkedTagIds += sponsorTags.optJSONObject(i).optString("id") + ",";
            }
        }

        if (!TextUtils.isEmpty(checkedTagIds)) {
            // Removes the trailing comma, so ids 12 and 15 become "12,15"; with none checked the
            // value stays "".
            checkedTagIds = checkedTagIds.substring(0, checkedTagIds.length() - 1);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.class_layout:
                showClassPopup();
                break;
            case R.id.check_tag_close:
                clearCheckedTags();
                // Reloads from page 1 so the request goes out without tag ids.
                reloadGoods();
                break;
        }
    }
}
