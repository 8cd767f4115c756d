/*
 * Shows a paged list of search results for filters chosen elsewhere. The filter groups, area and
 * mode arrive as intent extras and are shown as tags. On each refresh or load-more, submitFilter
 * turns the selected items into request parameters and starts an API task. In goods mode it
 * queries the goods list by class codes; otherwise it runs an activity search by area, price,
 * date, ages, class and character. onTaskResult receives the answer, either replacing or appending
 * to items according to isFirstPage, and decides whether more pages can be loaded. Picking a new
 * area in the dialog replaces the filter groups and restarts from page 1.
 */
package com.calberio.portal.community;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.community.adapter.ActivityClassListAdapter;
import com.calberio.portal.widget.AddressSelectDialog;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.CommonUtils;
import com.utils.widget.BaseAdapter;
import com.utils.widget.FullListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterContentActivity extends BaseActivity implements View.OnClickListener {



    FullListView listView;
    BaseAdapter adapter;
    /**
     * True when the next result should replace items rather than append to them. It is set before
     * each request.
     */
    boolean isFirstPage;
    /**
     * The 1-based page being requested. Load-more raises it, and a failed request lowers it again.
     */
    int page = 1;
    /**
     * All rows loaded so far, passed whole to the adapter after each result.
     */
    JSONArray items;
    private LinearLayout tagContainer;
    /**
     * Chooses between the goods-list query and the activity search, in both tag rendering and
     * requests.
     */
    private boolean isGoodsClass;
    /**
     * Holds the "code" of each selected goodsclass item and is rebuilt on every submit.
     */
    private JSONArray goodsCodes;


    /**
     * Clears every filter string to "" and starts a fresh codes array. submitFilter appends with
     * +=, so without this step the ids from earlier submits would pile up.
     */
    private void resetFilters() {
        priceType = dateIds = agesIds = classIds = characterIds = "";
        this.goodsCodes = new JSONArray();

    }

    private void initListView() {
        listView = (FullListView) findViewById(R.id.listView);
        listView.setScrollbarFadingEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setReadmoreText(getString(R.string.refresh_more));
        listView.setReadmoreResource(R.drawable.refresh_animation_list);
        listView.setOnListener(new FullListView.Listener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1 and marks the result as a replacement.
                page = 1;
                isFirstPage = true;
                submitFilter();
            }

            @Override
            public void onRetry() {
                // Load-more asks for the next page and marks the result to be appended to items.
                page += 1;
                isFirstPage = false;
                submitFilter();
            }

            @Override
            public void onPageChanged(int position) {
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        adapter = new ActivityClassListAdapter(context);
        listView.setAdapter(adapter);
    }


    /**
     * Rebuilds the tag row from scratch. Outside goods mode, the first tag is the area name,
     * followed by every selected item of every group. In goods mode, only selected items of groups
     * typed "goodsclass" appear, and the area is left out.
     */
    final void renderTags() {
        this.tagContainer.removeAllViews();
        List<String> selTags = new ArrayList();
        if (!this.isGoodsClass) {
            selTags.add(this.area);

            for (int i = 0; i < filterGroups.length(); i++) { //底层遍历
                JSONArray items = filterGroups.optJSONObject(i).optJSONArray("items");
                for (int j = 0; j < items.length(); j++) { //循环遍历
                    JSONObject jsonObject_item = items.optJSONObject(j);
                    if (jsonObject_item.optBoolean("selected")) {
                        selTags.add(jsonObject_item.optString("name"));
                    }
                }
            }

        } else {
            for (int i = 0; i < filterGroups.length(); i++) { //底层遍历
                if (filterGroups.optJSONObject(i).optString("type").equals("goodsclass")) {
                    JSONArray items = filterGroups.optJSONObject(i).optJSONArray("items");
                    for (int j = 0; j < items.length(); j++) { //循环遍历
                        JSONObject jsonObject_item = items.optJSONObject(j);
                        if (jsonObject_item.optBoolean("selected")) {
                            selTags.add(jsonObject_item.optString("name"));
                        }
                    }
                }
            }

        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // One LayoutParams object is shared by all tags. The loop sets its margins again before
        // the first addView, so each tag gets 5 px top and bottom and 7 dp on the right.
        params.setMargins(10, 0, 0, 0);
        for (int i = 0; i < selTags.size(); i++) {
            TextView tv = new TextView(this);
            tv.setText(selTags.get(i));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            tv.setTextColor(Color.parseColor("#DB8526"));
            tv.setBackgroundResource(R.drawable.bg_filter_tag);
            tv.setPadding(dpToPx(10), dpToPx(5), dpToPx(10), dpToPx(5));
            params.setMargins(0, 5, dpToPx(7), 5);
            this.tagContainer.addView(tv, params);
        }
    }


    /**
     * Loads the filter groups from the "datas" JSON string along with the area, area code and
     * goods flag. It then wires the back and area buttons and draws the first tags.
     */
    private void readIntentData() {
        try {
            filterGroups = new JSONArray(getIntent().getStringExtra("datas"));
            areaCode = getIntent().getStringExtra("areaCode");
            area = getIntent().getStringExtra("area");
            this.isGoodsClass = getIntent().getBooleanExtra("isGoodsClass", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        findViewById(R.id.img_back).setOnClickListener(this);
        ((View) findViewById(R.id.lv_select)).setOnClickListener(this);
        this.tagContainer = (LinearLayout) findViewById(R.id.lv_tag);
        renderTags();
    }

    /**
     * Current area name and code. The area dialog replaces both, and the search request sends the
     * code.
     */
    String area;
    String areaCode;
    JSONArray filterGroups;

    private String priceType;
    private String agesIds;
    private String characterIds;
    private String dateIds = ""; // 活动时间
    private String classIds = "";// 课程ids

    /**
     * Collects the selected items of every filter group by the group's "type". Each multi-value
     * type becomes a comma-separated id string, and goodsclass codes go into a JSON array. The
     * request then starts for the current page; the answer comes back through onTaskResult.
     */
    final void submitFilter() {
        resetFilters();
        for (int i = 0; i < filterGroups.length(); i++) { //底层遍历
            JSONArray items = filterGroups.optJSONObject(i).optJSONArray("items");
            for (int j = 0; j < items.length(); j++) { //循环遍历
                JSONObject jsonObject_item = items.optJSONObject(j);
                // A price type holds one id. If several price items are selected, the last
                // selected one wins.
                if (filterGroups.optJSONObject(i).optString("type").equals("price_type") && jsonObject_item.optBoolean("selected")) {
                    priceType = jsonObject_item.optString("id");
                }
                if (filterGroups.optJSONObject(i).optString("type").equals("date") && jsonObject_item.optBoolean("selected")) {
                    this.dateIds += jsonObject_item.optString("id") + ",";
                }
                if (filterGroups.optJSONObject(i).optString("type").equals("ages") && jsonObject_item.optBoolean("selected")) {
                    this.agesIds += jsonObject_item.optString("id") + ",";
                }
                if (filterGroups.optJSONObject(i).optString("type").equals("class_list") && jsonObject_item.optBoolean("selected")) {
                    this.classIds += jsonObject_item.optString("id") + ",";
                }
                if (filterGroups.optJSONObject(i).optString("type").equals("character") && jsonObject_item.optBoolean("selected")) {
                    this.characterIds += jsonObject_item.optString("id") + ",";
                }
                if (filterGroups.optJSONObject(i).optString("type").equals("goodsclass") && jsonObject_item.optBoolean("selected")) {
                    this.goodsCodes.put(jsonObject_item.optString("code"));
                }
            }
        }
        // Each id is appended with a trailing comma, so the last character is cut off. For
        // example, selected date ids 3 and 7 build "3,7," and are sent as "3,7". An empty string
        // stays empty.
        if (!TextUtils.isEmpty(this.dateIds)) {
            this.dateIds = this.dateIds.substring(0, this.dateIds.length() - 1);
        }
        if (!TextUtils.isEmpty(this.classIds)) {
            this.classIds = this.classIds.substring(0, this.classIds.length() - 1);
        }
        if (!TextUtils.isEmpty(this.characterIds)) {
            this.characterIds = this.characterIds.substring(0, this.characterIds.length() - 1);
        }
        if (!TextUtils.isEmpty(this.agesIds)) {
            this.agesIds = this.agesIds.substring(0, this.agesIds.length() - 1);
        }
        // Goods mode sends the codes as a JSON array string and asks for 10 rows per page.
        // onTaskResult relies on that 10 to tell whether another page exists.
        if (this.isGoodsClass) {
            HashMap<String, Object> queryParams = ApiClient.buildEShopGoodsListParams("",
                    this.goodsCodes.toString(),
                    "", "",
                    "", page,
                    10);
            ApiClient.getInstance(this).executeTask(queryParams, this);
        } else {
            HashMap<String, Object> queryParams = ApiClient.buildActivitySearchParams(page, priceType, areaCode, this.dateIds, this.agesIds, this.classIds, characterIds);
            ApiClient.getInstance(this).executeTask(queryParams, this);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.lv_select: {
                AddressSelectDialog dialog = AddressSelectDialog.newInstance(filterGroups, areaCode, area);
                dialog.setOnAddressSelectedListener(new AddressSelectDialog.AddressSelectedListener() {
                    @Override
                    public void onAddressSelected(String address, String code, JSONArray filterGroups) {
                        // The dialog returns the new area together with its own filter groups,
                        // which replace the current ones. Tags are redrawn and the search restarts
                        // at page 1.
                        area = address;
                        areaCode = code;
                        FilterContentActivity.this.filterGroups = filterGroups;
                        renderTags(); // 重新渲染标签
                        page = 1;
                        isFirstPage = true;
                        submitFilter();
                    }
                });
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                dialog.show(transaction, "df");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_content);
        // initListView must run before startRefresh, which uses listView. readIntentData sits
        // between them so that filterGroups is loaded before any submitFilter reads it.
        initListView();
        readIntentData();
        listView.startRefresh();

    }

    /**
     * Rounds to the nearest pixel. At density 1.5, 10 dp gives 10 × 1.5 + 0.5 = 15.5, which
     * truncates to 15.
     */
    private int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onTaskResult(ApiTask.TaskType type, Object retObj) {
        super.onTaskResult(type, retObj);
        listView.stopRefresh();
        if (retObj instanceof Error) {
            // A failed load-more moves page back, so the next retry asks for the same page again.
            // For example, a failure on page 3 resets page to 2, and the next retry adds 1 to ask
            // for page 3 again. Page 1 is never lowered.
            if (this.page != 1) {
                this.page -= 1;
            }
            showMessage(((Error) retObj).getMessage());
        } else {
            JSONObject jsonObject = retObj instanceof JSONObject ? (JSONObject) retObj : null;
            if (type == ApiTask.TaskType.TaskOrMethod_Activity_Search && jsonObject != null) {
                JSONArray tempArray = jsonObject.optJSONArray("list");
                if (this.isFirstPage) {
                    this.items = tempArray;
                } else {
                    this.items = CommonUtils.concatJsonArrays(this.items, tempArray);
                }
                int total = jsonObject.optInt("total_page");
                // The activity search reports "total_page". More can load while the current page
                // is below it, so page 2 of 3 allows load-more and page 3 of 3 does not.
                if (this.page < total) {
                    listView.setRemoreable(true);
                } else {
                    listView.setRemoreable(false);
                }
                adapter.setData(this.items);
            }
            if (type == ApiTask.TaskType.TaskType_V3_EShop_GoodsList && jsonObject != null) {
                JSONArray tempArray = jsonObject.optJSONArray("goods");
                if (this.isFirstPage) {
                    this.items = tempArray;
                } else {
                    this.items = CommonUtils.concatJsonArrays(this.items, tempArray);
                }
                // The goods list reports no page count. A full page of 10 rows is taken to mean
                // more may follow, and any shorter page ends load-more.
                if (tempArray.length() == 10) {
                    listView.setRemoreable(true);
                } else {
                    listView.setRemoreable(false);
                }
                adapter.setData(this.items);
            }
        }
    }
}
