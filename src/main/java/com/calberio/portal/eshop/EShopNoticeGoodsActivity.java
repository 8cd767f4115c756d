/*
 * Lists the goods for the ids given in the "goods_ids" extra, grouped into titled sections, with a
 * button that opens the shopping cart. onCreate starts the list refresh and loadGoods sends the
 * request. The response's "goods_types" array becomes the adapter data. Each entry is drawn as a
 * GoodsSectionView showing that entry's "goods" and "name".
 */
package com.calberio.portal.eshop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.eshop.goods.GoodsSectionView;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.widget.BaseAdapter;
import com.utils.widget.FullListView;

import java.util.HashMap;

import org.json.JSONObject;

public class EShopNoticeGoodsActivity extends BaseActivity implements View.OnClickListener {

	private FullListView listView;

	private LinearLayout buyLayout;
	
	private GoodsAdapter goodsAdapter;
	
	private TextView buyButton;

	private void initList() {
		listView = (FullListView)findViewById(R.id.listView);
		listView.setScrollbarFadingEnabled(false);
		listView.setVerticalScrollBarEnabled(false);
		listView.setReadmoreText(getString(R.string.refresh_more));
		listView.setReadmoreResource(R.drawable.refresh_animation_list);
		listView.setRemoreable(false);
		listView.setOnListener(new NoticeGoodsListListener(this));
		
		goodsAdapter = new GoodsAdapter(this);
		listView.setAdapter(goodsAdapter);
	}
	
	private void initViews() {
		TextView titleView = (TextView)findViewById(R.id.navbar_top_title);
		titleView.setText(getString(R.string.eshop_choose_goods));
		buyLayout = (LinearLayout)findViewById(R.id.buy_layout);
		buyButton = (TextView)findViewById(R.id.buy_btn);
		buyButton.setText(R.string.eshop_go_cart);
		buyButton.setOnClickListener(this);
	}
	
	final void loadGoods() {
		// The extra string is passed to the request builder as is.
		HashMap<String, Object> params = ApiClient.buildNoticeGoodsParams(getIntent().getStringExtra("goods_ids"));
		ApiClient.getInstance(this).executeTask(params, this);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buy_btn) {
			this.startActivity(new Intent(this, ShoppingCartActivity.class));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eshop_notice_goods);
		initViews();
		initList();
		listView.startRefresh();
	}

	@Override
	public void onTaskResult(ApiTask.TaskType taskType, Object object) {
		super.onTaskResult(taskType, object);
		// The refresh stops for every result, including errors, before the result is inspected.
		listView.stopRefresh();
		listView.setRemoreable(false);
		if (object instanceof Error) {
			this.showMessage(((Error) object).getMessage());
			return;
		}
		
		JSONObject jso = null;
		if (object instanceof JSONObject) {
			jso = (JSONObject)object;
		}
		
		switch (taskType) {
		case TaskType_Notice_Goods:
			// Only a successful TaskType_Notice_Goods result changes the list. It assumes the
			// result is a JSONObject.
			goodsAdapter.setData(jso.optJSONArray("goods_types"));
			break;
		default:
			break;
		}
	}
	
	/**
	 * One row per goods type. The data array is set through setData from the response.
	 */
	private class GoodsAdapter extends BaseAdapter {

		public GoodsAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			return null == data ? 0 : data.length();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every row builds a new section view. createView stores its GoodsSectionView as the
			// returned view's tag, which is read back on the next line.
			convertView = new GoodsSectionView(context, 0).createView();
			GoodsSectionView gsv = (GoodsSectionView)convertView.getTag();
			JSONObject type = data.optJSONObject(position);
			// A null type entry shows a section with null goods and an empty title.
			gsv.showTitledGoods(null == type ? null : type.optJSONArray("goods"), null == type ? "" : type.optString("name"));
			return convertView;
		}
		
	}

}
