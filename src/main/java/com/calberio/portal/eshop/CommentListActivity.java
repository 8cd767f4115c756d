/*
 * Shows the goods of one order that can be reviewed, each row with its review buttons and, for
 * reviewed goods, the review images. The list type and order number come from the launching Intent
 * and feed the request built in loadCommentList. The reply arrives in onTaskResult, which hands
 * its data array to the inner adapter. Row buttons get click listeners carrying that row's JSON,
 * and any child activity that returns RESULT_OK makes the list reload behind a loading dialog.
 */
package com.calberio.portal.eshop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.CommonUtils;
import com.utils.widget.BaseAdapter;
import com.utils.widget.DrawableUtils;
import com.utils.widget.FullListView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentListActivity extends BaseActivity {
    private CommentAdapter adapter;
    private FullListView listView;
    private int dataType;
    private String orderNumber;//订单号

    private final static int REQUEST_CODE = 101;

    /**
     * Both extras must be read before the list starts refreshing, since loadCommentList sends them
     * as they are; dataType falls back to 0 and orderNumber stays null when absent.
     */
    private void readIntentData() {
        dataType = getIntent().getIntExtra("dataType", 0);
        orderNumber = getIntent().getStringExtra("orderNumber");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        readIntentData();
        initViews();
        // Starts the list's refresh state once the views and intent data are ready; onTaskResult
        // stops it again.
        listView.startRefresh();
    }

    private void initListView() {
        listView = (FullListView) findViewById(R.id.listView);
        listView.setScrollbarFadingEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setReadmoreText(getString(R.string.refresh_more));
        listView.setReadmoreResource(R.drawable.refresh_animation_list);
        // Load-more stays off here and is switched off again after every reply, because the whole
        // list comes back from a single request.
        listView.setRemoreable(false);
        listView.setOnListener(new CommentListListener(this));
        adapter = new CommentAdapter(this);
        listView.setAdapter(adapter);
    }

    private void initViews() {
        findViewById(R.id.btn_left).setOnClickListener(new CloseCommentListClickListener(this));
        initListView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child activity returning RESULT_OK triggers a reload, whatever the request code, so
        // the rows and their buttons are rebuilt from fresh server data.
        if (resultCode == RESULT_OK) {
            showLoadingDialog(DIALOG_LOADING);
            loadCommentList();
        }
    }

    /**
     * 请求数据
     *
     */
    final void loadCommentList() {
        // The request is asynchronous; this activity is passed as the receiver, so the reply comes
        // back through onTaskResult.
        HashMap<String, Object> params = ApiClient.buildCommentGoodListParams(dataType,orderNumber);
        ApiClient.getInstance(this).executeTask(params, this);
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        // Refresh state, load-more and the loading dialog are reset before the error check, so
        // they are cleared whether the call failed or succeeded.
        listView.stopRefresh();
        listView.setRemoreable(false);
        removeDialog(DIALOG_LOADING);

        // A failed call arrives as an Error object rather than a thrown exception; its message is
        // shown and the adapter keeps its old data.
        if (result instanceof Error) {
            showMsgDialog(((Error) result).getMessage(), null, null);
            return;
        }
        JSONObject obj = result instanceof JSONObject ? (JSONObject) result : null;

        switch (taskType) {
            case TaskType_Comment_Good_List:
                if (obj != null)
                    adapter.setData(obj.optJSONArray("data"));
                break;
            default:
                break;
        }
    }

    class CommentAdapter extends BaseAdapter {

        final CommentListActivity activity = CommentListActivity.this;
        public CommentAdapter(Context ctx){
            super(ctx);
        }

        @Override
        public View getView(final int position, View v, ViewGroup viewGroup){
            // Rows are recycled: a non-null convert view is reused, so every widget below must be
            // set for the current position rather than assumed blank.
            if (v == null)
                v =  LayoutInflater.from(CommentListActivity.this).inflate(R.layout.item_goods_commment_list, null);
            ImageView goodsImg = (ImageView)v.findViewById(R.id.goods_img);
            TextView goodsName = (TextView)v.findViewById(R.id.goods_name_tv);
            TextView goodsSpecif = (TextView)v.findViewById(R.id.goods_specif_tv);
            TextView goodsPrice = (TextView)v.findViewById(R.id.goods_price_tv);
            TextView goodsNum = (TextView)v.findViewById(R.id.goods_number_tv);
            // Each row is bound from the JSON object at the same index in the adapter's data
            // array.
            JSONObject data = this.data.optJSONObject(position);
            ImageLoaderUtils.displayImage(data.optString("img"),goodsImg);
            goodsName.setText(data.optString("goodsName"));
            goodsSpecif.setText(data.optString("specificationsName"));
            goodsPrice.setText(data.optString("amount"));
            goodsNum.setText("x" + data.optString("number"));

            TextView commentTipsTv = (TextView) v.findViewById(R.id.comment_tips_tv);
            TextView goTv = (TextView) v.findViewById(R.id.comment_go_tv);
            TextView checkTv = (TextView) v.findViewById(R.id.comment_check_tv);
            TextView updateTv = (TextView) v.findViewById(R.id.comment_update_tv);
            //商品评论按钮样式
            goTv.setBackground(DrawableUtils.allRoundedColorSelector(CommentListActivity.this.context,20, Color.parseColor("#f7598f")));
            checkTv.setBackground(DrawableUtils.strokedSelectorHexPair(CommentListActivity.this.context,20, "#00ffffff", "#1677ff", 2));
            updateTv.setBackground(DrawableUtils.allRoundedColorSelector(CommentListActivity.this.context,20, Color.parseColor("#1677ff")));

            //商品评论提示
            commentTipsTv.setText(data.optString("commentTips"));

            int status = data.optInt("status");
            //按状态显示评价按钮
            switch (status){
                case 1:
                    goTv.setVisibility(View.VISIBLE);
                    checkTv.setVisibility(View.GONE);
                    updateTv.setVisibility(View.GONE);
                    break;
                case 2:
                    goTv.setVisibility(View.GONE);
                    checkTv.setVisibility(View.VISIBLE);
                    updateTv.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    goTv.setVisibility(View.GONE);
                    checkTv.setVisibility(View.VISIBLE);
                    updateTv.setVisibility(View.GONE);
                    break;
                default:
                    goTv.setVisibility(View.GONE);
                    checkTv.setVisibility(View.GONE);
                    updateTv.setVisibility(View.GONE);
                    break;
            }

            //立即评价点击事件
            goTv.setOnClickListener(new CommentReplyClickListener(
                    this,data));
            //查看评价
            checkTv.setOnClickListener(new CommentDetailClickListener(this, data));
            //追评点击事件
            updateTv.setOnClickListener(new CommentEditClickListener(
                    this,data));

            //加载评论图片
            LinearLayout commentImgLayout = (LinearLayout) v.findViewById(R.id.comment_img_layout);
            // Clearing first keeps a previous item's images out of a recycled row; rows not in
            // status 2 end up with an empty strip.
            commentImgLayout.removeAllViews();
            if (data.optInt("status") == 2) {

                // Images come from the nested comment object's imgList; each URL gets a 60dp
                // center-cropped square with a 10dp top and 5dp right margin, added in list order.
                JSONObject JsonCommentArray = data.optJSONObject("comment");
                JSONArray JsonImgArray = JsonCommentArray.optJSONArray("imgList");
                if (JsonImgArray != null) {
                    for (int i = 0; i < JsonImgArray.length(); i++) {
                        String url = JsonImgArray.optString(i);
                        ImageView commentImg = new ImageView(context);
                        commentImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(CommonUtils.dpToPx(context, 60), CommonUtils.dpToPx(context, 60));
                        imgParams.setMargins(0, CommonUtils.dpToPx(context, 10), CommonUtils.dpToPx(context, 5), 0);
                        commentImgLayout.addView(commentImg, imgParams);
                        ImageLoaderUtils.displayImage(url, commentImg);
                    }
                }
            }
            return v;
        }
    }
}
