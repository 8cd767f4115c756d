/*
 * Shows a two-pane goods category picker: a left list of top-level goods types and a right grid of
 * the sub-types of whichever type is marked "isCheck". onCreate sets up both adapters and then
 * sends one goods-type request. onTaskResult stores the response in goodsTypeData, marks the first
 * type as checked and calls updateAdapters. updateAdapters gives the left list the whole "types"
 * array and gives the grid the nested "types" array of the checked entry. The "isCheck" flag
 * inside the shared JSON is the only selection state, and both the left-row styling and
 * updateAdapters read it.
 */
package com.calberio.portal.community.merchants;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.widget.BaseAdapter;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类目列表
 */
public class GoodsClassActivity extends BaseActivity {
    /**
     * 左侧标签
     */
    private ListView leftList;
    /**
     * 左侧标签适配器
     */
    private GoodsClassLeftAdapter leftAdapter;
    /**
     * 右侧九宫格
     */
    private GridView rightGrid;

    /**
     * 右侧适配器
     */
    private GoodsClassRightAdapter rightAdapter;


    /**
     * 商品类型数据
     */
    JSONObject goodsTypeData;

    /**
     * Must run before requestGoodsTypes, because the response path calls updateAdapters, which
     * uses both adapters created here.
     */
    private void initViews() {
        leftList = findViewById(R.id.left_list);
        leftAdapter = new GoodsClassLeftAdapter(this);
        leftList.setAdapter(leftAdapter);

        rightGrid = findViewById(R.id.right_grid);
        rightAdapter = new GoodsClassRightAdapter(this);
        rightGrid.setAdapter(rightAdapter);

        leftList.setOnItemClickListener(new GoodsClassItemClickListener(this));


    }

    private void requestGoodsTypes() {
        // The loading dialog is closed in onTaskResult on both the error path and the success
        // path.
        showLoadingDialog(DIALOG_LOADING);
        HashMap<String, Object> params = ApiClient.buildBaseGoodsTypeParams();
        // Passes this activity as the callback, so the response arrives in onTaskResult.
        ApiClient.getInstance(this).executeTask(params, this);
    }

    /**
     * 更新标签适配器
     */
    final void updateAdapters() {
        // Callers check that goodsTypeData is non-null first; the loop below also needs a "types"
        // array to be present.
        JSONArray types = goodsTypeData.optJSONArray("types");
        leftAdapter.setData(types);

        //更新选中类目对应的右侧数据
        for (int i = 0; i < types.length(); i++) {
            // Each checked entry overwrites the grid data, so the last checked entry wins; for
            // types [A, B(isCheck)] the grid shows B's nested "types". If no entry is checked, the
            // grid keeps whatever it showed before.
            if (types.optJSONObject(i).optBoolean("isCheck")) {
                rightAdapter.setData(types.optJSONObject(i).optJSONArray("types"));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_class);

        initViews();
        requestGoodsTypes();
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        // This id matches showLoadingDialog(DIALOG_LOADING) in requestGoodsTypes. The dialog is removed
        // before the error check so that both the error path and the success path close it.
        removeDialog(DIALOG_LOADING);
        // On an error the message is shown and goodsTypeData keeps its previous value.
        if (result instanceof Error) {
            showMessage(((Error) result).getMessage());
            return;
        }

        // A result that is not a JSONObject leaves data null, so the goods-type case stores null
        // and skips updateAdapters.
        JSONObject data = null;
        if (result instanceof JSONObject) {
            data = (JSONObject) result;
        }

        switch (taskType) {
            case TaskType_V3_EShop_Base_Goods_Type:
                goodsTypeData = data;
                if (goodsTypeData != null) {
                    try {
                        // Selects the first type by default so the grid has content after the
                        // first load; optJSONObject(0) returns null on an empty array, which is
                        // why there is a null check.
                        JSONObject firstType = goodsTypeData.optJSONArray("types").optJSONObject(0);
                        if (firstType != null) {
                            firstType.put("isCheck", true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                //设置适配器
                if (goodsTypeData != null) {
                    updateAdapters();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 左侧标签类
     */
    private class GoodsClassLeftAdapter extends BaseAdapter {

        public GoodsClassLeftAdapter(Context mContext) {
            super(mContext);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses a recycled row when one is passed in and only inflates a new row when there
            // is none.
            if (view == null) {
                view = LayoutInflater.from(GoodsClassActivity.this).inflate(R.layout.item_goods_class_left, null);
            }

            JSONObject data = this.data.optJSONObject(position);
            TextView name = view.findViewById(R.id.name_tv);
            name.setText(data.optString("name"));
            LinearLayout bg = view.findViewById(R.id.bg_select);

            // A checked row gets orange text and a visible highlight; other rows get grey text,
            // and INVISIBLE rather than GONE keeps the highlight's space so rows do not shift.
            if (data.optBoolean("isCheck")) {
                name.setTextColor(Color.parseColor("#E99D3D"));
                bg.setVisibility(View.VISIBLE);
            } else {
                name.setTextColor(Color.parseColor("#7F7F7F"));
                bg.setVisibility(View.INVISIBLE);
            }

            return view;
        }
    }

    class GoodsClassRightAdapter extends BaseAdapter {
        final GoodsClassActivity activity = GoodsClassActivity.this;

        public GoodsClassRightAdapter(Context mContext) {
            super(mContext);
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(GoodsClassActivity.this).inflate(R.layout.item_goods_class_right, null);
            }

            JSONObject data = this.data.optJSONObject(position);

            TextView name = view.findViewById(R.id.name_tv);
            name.setText(data.optString("name"));

            ImageView img = view.findViewById(R.id.icon_img);
            ImageLoaderUtils.displayImage(data.optString("icon"), img);

            // Builds a new listener on every bind with this row's JSON, so a recycled view always
            // acts on the item it currently shows.
            view.setOnClickListener(new ClassItemClickListener(this, data));
            return view;
        }
    }
}
