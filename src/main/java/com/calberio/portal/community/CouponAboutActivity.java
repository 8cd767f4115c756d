/*
 * Shows the goods and activities related to one coupon, whose id arrives as the coupon_id intent
 * extra. onCreate builds the title bar and list, attaches a CouponListListener, and starts a
 * refresh. requestCouponActivities sends the coupon-use-list request with this activity as the
 * callback. onTaskResult stops the refresh, disables load-more and passes the JSON to
 * showCouponActivities. That method flattens the reply into one array of rows, which the inner
 * adapter draws according to each row's CellViewType.
 */
package com.calberio.portal.community;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.community.widget.ActivityItemView;
import com.calberio.portal.community.widget.GoodsGridCell;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.widget.BaseAdapter;
import com.utils.widget.FullListView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponAboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Number of records requested per page; it is sent with pageNo on every request.
     */
    private int pageSize = 4;
    private FullListView listView;
    private CouponRelatedAdapter adapter;
    /**
     * The page number starts at 1, and this class never advances it.
     */
    int pageNo = 1;
    boolean loading;
    /**
     * Starts empty, then onCreate replaces it with the intent extra, which is null when the extra
     * is absent.
     */
    String couponId = "";

    private void initTitleBar() {
        TextView textView = (TextView)this.findViewById(R.id.nav_title);
        textView.setText(R.string.related_content);
        this.findViewById(R.id.btn_left).setOnClickListener(this);

    }

    private void initListView() {
        this.listView = (FullListView) this.findViewById(R.id.listView);
        listView.setScrollbarFadingEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setReadmoreText(this.getString(R.string.refresh_more));
        listView.setReadmoreResource(R.drawable.refresh_animation_list);
        listView.setOnListener(new CouponListListener(this));
        adapter = new CouponRelatedAdapter(this);
        listView.setAdapter(adapter);

    }

    /**
     * Builds the parameters from couponId, pageNo and pageSize, and passes this activity so the
     * reply reaches onTaskResult.
     */
    final void requestCouponActivities() {
        HashMap<String, Object> params = ApiClient.buildCouponUseListParams(couponId, pageNo, pageSize);
        ApiClient.getInstance(this).executeTask(params, this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_coupon_about);
        couponId = this.getIntent().getStringExtra("coupon_id");
        this.initTitleBar();
        this.initListView();
        // Triggers the first load through the list's refresh path; initListView must run before
        // this so that listView and its listener exist.
        listView.startRefresh();

    }


    private void showCouponActivities(JSONObject json) {
        if (json == null) {
            return;
        }

        JSONArray array = new JSONArray();
        // optJSONArray already yields null for a missing or non-array key, so either list may be
        // null here and both cases are checked below.
        JSONArray goods = json.optJSONArray("goods") != null ? json.optJSONArray("goods") : null;
        JSONArray activity = json.optJSONArray("activity") != null ? json.optJSONArray("activity") : null;

        // All goods collapse into a single row that holds the whole array and the related-goods
        // title, so the adapter draws them as one grid cell.
        if (goods != null && goods.length() > 0) {
            JSONObject node = new JSONObject();
            try {
                node.put(CouponRelatedAdapter.CELL_VIEW_TYPE_KEY, CouponRelatedAdapter.TYPE_GOODS);
                node.put(CouponRelatedAdapter.ITEMS_KEY, goods);
                node.put(CouponRelatedAdapter.ITEMS_TITLE_KEY, this.getString(R.string.community_related_goods));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(node);
        }

        if (activity != null && activity.length() > 0) {
            for (int i = 0; i < activity.length(); i++) {
                // Each activity object is tagged in place and appended as its own row. Only the
                // first row carries CATE_TITLE_TAG, so the section heading appears once.
                JSONObject dict = activity.optJSONObject(i);
                try {
                    dict.put(CouponRelatedAdapter.CELL_VIEW_TYPE_KEY, CouponRelatedAdapter.TYPE_ACTIVITY);
                    dict.put("listTitle", this.getString(R.string.community_related_activity));
                    dict.put("coupon_id", couponId);
                    if (i == 0) {
                        dict.put("CATE_TITLE_TAG", this.getString(R.string.community_related_activity));
                    }
                    // the last item gets a plain line when the list is short, otherwise a bottom divider
                    if (i == (activity.length() - 1)) {
                        // For example, with 3 activities the third row gets line=true; with 5
                        // activities the fifth gets CATE_BOTTOM_DIVIDER.
                        if (activity.length() < 4) {
                            dict.put("line", true);
                        }else {
                            dict.put("CATE_BOTTOM_DIVIDER", true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(dict);
            }
        }

        // When the reply has neither goods nor activities, the adapter receives an empty array.
        adapter.setData(array);

    }



    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object data) {
        super.onTaskResult(taskType, data);
        // The loading dialog is removed and the list leaves its refreshing state before the result
        // is inspected, so this happens on both success and error. Load-more stays off because a
        // single request fills the screen.
        this.removeDialog(DIALOG_LOADING);

        listView.stopRefresh();
        listView.setRemoreable(false);
        // An error payload only shows its message; nothing is rendered in that case.
        if (data instanceof Error) {
            this.showMessage(((Error)data).getMessage());
            return;
        }
        // Any payload that is not a JSONObject becomes null, and showCouponActivities returns
        // early on null.
        JSONObject json = (data instanceof JSONObject) ? (JSONObject)data : null;

        switch (taskType) {
            case TaskType_Coupon_Use_List:{
                this.showCouponActivities(json);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Renders two kinds of rows from data, chosen by the CellViewType value that
     * showCouponActivities writes: a goods grid cell or an activity item.
     */
    class CouponRelatedAdapter extends BaseAdapter {
        final CouponAboutActivity activity = CouponAboutActivity.this;

        public static final String CELL_VIEW_TYPE_KEY = "CellViewType";
        public static final String ITEMS_KEY = "items";
        public static final String ITEMS_TITLE_KEY = "items_title";
        public static final int TYPE_GOODS 		= 1;
        public static final int TYPE_ACTIVITY 	= 2;

        public CouponRelatedAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View reuseView, ViewGroup viewGroup) {
            JSONObject node = data.optJSONObject(position);
            int viewType = node.optInt(CELL_VIEW_TYPE_KEY, 0);


            if (viewType == TYPE_GOODS) {
                // A recycled view is reused only if its tag holds the matching holder type,
                // because the list mixes both kinds. The cast that follows relies on createView
                // having set the holder as the tag.
                if(reuseView == null || !(reuseView.getTag() instanceof GoodsGridCell)){
                    GoodsGridCell holder = new GoodsGridCell(context, 0);
                    reuseView = holder.createView();
                }
                GoodsGridCell holder = (GoodsGridCell) reuseView.getTag();
                TextView titleTV = (TextView)reuseView.findViewById(R.id.tv_title);
                // The title colour and size are set again on every bind, overriding the cell's
                // defaults.
                titleTV.setTextColor(Color.parseColor("#282828"));
                titleTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);

                JSONObject dict = data.optJSONObject(position);
                ((TextView)reuseView.findViewById(R.id.tv_title)).setText(dict.optString(ITEMS_TITLE_KEY));
                View view = reuseView.findViewById(R.id.bottom_more);
                // A fresh listener is attached on each bind; what the more link does is decided in
                // CouponGoodsClickListener.
                view.setOnClickListener(new CouponGoodsClickListener(this));
                holder.bindGoods(dict.optJSONArray(ITEMS_KEY));

            }
            if (viewType == TYPE_ACTIVITY) {
                if(reuseView == null || !(reuseView.getTag() instanceof ActivityItemView)){
                    ActivityItemView holder = new ActivityItemView(context, R.layout.listcell_activity_item);
                    reuseView = holder.createView();
                }
                ActivityItemView itemHolder = (ActivityItemView) reuseView.getTag();
                itemHolder.setIndex(23);
                itemHolder.bind(data, position);
                // The listener keeps the row position so the handler can find this row in data.
                reuseView.setOnClickListener(new CouponItemClickListener(this, position));

            }


            return reuseView;
        }
    }
}
