/*
 * Shows the shop home screen: a list with an image-banner header, whose rows are modules built
 * from three chained server responses. loadHome starts the chain. In onTaskResult the index
 * response is stored in indexData and triggers the modules request. That response's lists are
 * merged into indexData and trigger the banner request, whose data finally goes to fillModules.
 * indexData is the shared state the steps build up, so the chain must run in this order.
 * Independently, onCreate sends a read-user call, and the cart badge is set from a cart-count
 * response or an Event_Cart_Count event.
 */
package com.calberio.portal.eshop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.EventMessage;
import com.model.EventType;
import com.utils.CommonUtils;
import com.calberio.portal.eshop.adapter.EShopIndexAdapter;
import com.utils.widget.FullListView;
import com.utils.widget.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EShopIndexActivity extends BaseActivity implements View.OnClickListener {

	private FullListView listView;
	private EShopIndexAdapter adapter;
	
	/**
	 * Replaced by each index response and then extended in place by the modules and banner
	 * responses; it is null until the first index response arrives.
	 */
	private JSONObject indexData;
	/**
	 * Makes sure the banner header is added to the list only once; later loads update the existing
	 * banner instead.
	 */
	private boolean bannerLoaded;
	
	private TextView cartNumberView;
	
	Banner banner;
	JSONArray banners;
	View headerView;
	Activity activity;

	/**
	 * Only inflates and configures the banner header. fillModules attaches it to the list, the
	 * first time banners arrive.
	 */
	private void initBanner() {
		headerView = View.inflate(this.context, R.layout.layout_list_header_banner, null);
    	banner = (Banner)headerView.findViewById(R.id.banner);
    	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)banner.getLayoutParams();
    	int width = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
    	// Height keeps a 375:170 image ratio plus 24dp for the indicator. For example, a width of
    	// 1080px gives 1080*170/375 = 489 (integer division) plus 24dp.
    	params.height = width * 170 / 375 + CommonUtils.dpToPx(this, 24.0f);
    	params.width = LinearLayout.LayoutParams.MATCH_PARENT;
    	banner.setLayoutParams(params);
    	banner.setAutoPlay(true);			//是否自动播放
		banner.setDelayTime(5000);				//设置延时时间
		banner.setBannerStyle(5);			//设置图片指示器
		banner.setImageLoader(new EShopBannerLoader(this));	//设置banner加载器
		banner.setOnBannerListener(new EShopBannerClickListener(this));	
	}
	
	private void initList() {
		listView = (FullListView)findViewById(R.id.listView);
		listView.setScrollbarFadingEnabled(false);
		listView.setVerticalScrollBarEnabled(false);
		listView.setReadmoreText(getString(R.string.refresh_more));
		listView.setReadmoreResource(R.drawable.refresh_animation_list);
		listView.setRemoreable(false);
		listView.setOnListener(new EShopIndexListListener(this));
		
		adapter = new EShopIndexAdapter(this);
		listView.setAdapter(adapter);
	}

	private void initNavBar() {
		TextView titleView = (TextView)findViewById(R.id.navbar_top_title);
		titleView.setText(getString(R.string.eshop_service));
		findViewById(R.id.btn_cart).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_cart).setOnClickListener(this);
		cartNumberView = (TextView)findViewById(R.id.cart_number);
	}
	
	/**
	 * The response is handled under TaskType_Cart_count in onTaskResult.
	 */
	final void loadCartCount() {
		HashMap<String, Object> params = ApiClient.cartCountParams();
		ApiClient.getInstance(this).executeTask(params, this);
	}
	
	private void loadBanners() {
		HashMap<String, Object> params = ApiClient.buildEShopBannerParams(2, ApiClient.getInstance(this).getSchoolCode(), 2);
		ApiClient.getInstance(this).executeTask(params, this);
	}
	
	/**
	 * First step of the index, modules and banner chain. Each response in onTaskResult starts the
	 * next request.
	 */
	final void loadHome() {
		HashMap<String, Object> params = ApiClient.buildEShopIndexParams();
		ApiClient.getInstance(this).executeTask(params, this);
	}
	
 	private void loadModules() {
		HashMap<String, Object> params = ApiClient.eShopIndexModulesParams();
		ApiClient.getInstance(this).executeTask(params, this);
 	}
	
 	/**
 	 * On success, onTaskResult follows this with a client-remind request.
 	 */
 	private void sendReadUser() {
		HashMap<String, Object> params = ApiClient.setReadUserParams();
		ApiClient.getInstance(this).executeTask(params, this);
 	}
 	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_cart) {
			this.startActivity(new Intent(this, ShoppingCartActivity.class));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eshop_index);
		activity = this;
		initNavBar();
		initList();
		// The refresh indicator stays on until the banner response arrives or one of the chained
		// requests fails.
		listView.startRefresh();
		initBanner();
		sendReadUser();
	}

	@Override
	public void onEventMainThread(EventMessage event) {
		super.onEventMainThread(event);
		EventType type = (EventType)event.event;
		switch (type) {
		case Event_Cart_Count:
			cartNumberView.setText(event.extra.toString());
			break;
		default:
			break;
		}
	}

	/**
	 * Turns the collected status object into the banner and the list model. Each non-empty array
	 * becomes one or more rows tagged with a CellViewType for the adapter. The order is merchant
	 * types, new goods, hot goods, articles, goods, activities, then courses. The whole model
	 * replaces the adapter data on every call.
	 */
	private void fillModules(JSONObject status) {
		banners = status.optJSONArray("banners");
		// If banners are missing or empty, the header is left as it was, so a banner from an
		// earlier load stays visible.
		if (null != banners && banners.length() > 0) {
			List<String> images = new ArrayList<String>();
			List<String> titles = new ArrayList<String>();
			for (int i=0; i<banners.length(); i++) {
				// Titles come from "name" in a Chinese locale and from "name_en" otherwise. Images
				// always come from "icon_img".
				if (ApiClient.isChineseLocale(this)) {
					titles.add(banners.optJSONObject(i).optString("name"));
				} else {
					titles.add(banners.optJSONObject(i).optString("name_en"));
				}
				images.add(banners.optJSONObject(i).optString("icon_img"));
			}
			if (!bannerLoaded) {
				banner.setImages(images);
				banner.setBannerTitles(titles);
				listView.addHeaderView(headerView);
				bannerLoaded = true;
			} else {
				banner.update(images, titles);
			}
			banner.start();
		}
		
		JSONArray modules = new JSONArray();
		
		JSONArray merchants_type = status.optJSONArray("merchants_type");
		JSONArray new_goods = status.optJSONArray("new_goods");
		JSONArray hot_goods = status.optJSONArray("hot_goods");
		JSONArray activeList = status.optJSONArray("activeList");
		JSONArray articleList = status.optJSONArray("articleList");
		JSONArray goodsList = status.optJSONArray("goodsList");
		JSONArray courseList = status.optJSONArray("courseList");
		
		if (null != merchants_type && merchants_type.length() > 0) {
			JSONObject cv = new JSONObject();
			try {
				cv.put("CellViewType", EShopIndexAdapter.TYPE_BANNER);
				cv.put("items", merchants_type);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			modules.put(cv);
		}
		if (null != new_goods && new_goods.length() > 0) {
			JSONObject cv = new JSONObject();
			try {
				cv.put("CellViewType", EShopIndexAdapter.TYPE_GRID_ONE);
				cv.put("items", new_goods);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			modules.put(cv);
		}
		if (null != hot_goods && hot_goods.length() > 0) {
			JSONObject cv = new JSONObject();
			try {
				cv.put("CellViewType", EShopIndexAdapter.TYPE_GRID_TWO);
				cv.put("items", hot_goods);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			modules.put(cv);
		}
		
		// Unlike the other lists, each article object is itself a row and is tagged in place.
		// Index 0 gets the section title and the last index gets a bottom divider. With three
		// articles, item 0 gets the title and item 2 the divider; a single article gets both. A
		// null entry is skipped but still counts toward i, so a null first entry means no title is
		// shown.
		if (null != articleList && articleList.length() > 0) {

			int len = articleList.length();
			for (int i = 0; i < len; i++) {
				JSONObject cellObject = articleList.optJSONObject(i);
				if(cellObject != null){
					try {
						cellObject.put("CellViewType", EShopIndexAdapter.TYPE_SECTION);
						cellObject.put("CATE_TITLE_TAG_ID", 12);
						if(i == 0){
							cellObject.put("CATE_TITLE_TAG", getResources().getString(R.string.community_related_article));
						}
						if(i == len-1){
							cellObject.put("CATE_BOTTOM_DIVIDER", true);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					modules.put(cellObject);
				}
				
			}

		}

		if (null != goodsList && goodsList.length() > 0) {
			
			JSONObject cellObject = new JSONObject();
			try {
				cellObject.put("CellViewType", EShopIndexAdapter.TYPE_GOODS);
				cellObject.put("items", goodsList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			modules.put(cellObject);

		}
		
		// The activities are copied one by one into a new array, which becomes the row's items.
		if (null != activeList && activeList.length() > 0) {
			int len = activeList.length();
			JSONObject cv = new JSONObject();
			JSONArray items = new JSONArray();
			try {
				for (int i=0; i<len; i++) {
					items.put(activeList.optJSONObject(i));
				}
				cv.put("CellViewType", EShopIndexAdapter.TYPE_ACTIVITY);
				cv.put("items", items);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			modules.put(cv);
		}
		
		if (null != courseList && courseList.length() > 0) {

			JSONObject cellObject = new JSONObject();
			try {
				cellObject.put("CellViewType", EShopIndexAdapter.TYPE_ARTICLE);
				cellObject.put("items", courseList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			modules.put(cellObject);

		}
		adapter.setData(modules);
		
	}
	
	@Override
	public void onTaskResult(ApiTask.TaskType taskType, Object object) {
		super.onTaskResult(taskType, object);
		if (object instanceof Error) {
			// Cart-count and read-user requests run outside the list refresh, so their failures
			// leave the refresh state unchanged.
			if (taskType != ApiTask.TaskType.TaskType_Cart_count && taskType != ApiTask.TaskType.TaskType_SetReadUser) {
				listView.stopRefresh();
				listView.setRemoreable(false);
			}
			this.showMessage(((Error) object).getMessage());
			return;
		}
		
		// jso stays null for any non-JSONObject result, and the cases below dereference it without
		// a check.
		JSONObject jso = null;
		if (object instanceof JSONObject) {
			jso = (JSONObject)object;
		}
		
		switch (taskType) {
		case TaskType_Cart_count:
			cartNumberView.setText(jso.optString("cart_count"));
			break;
		case TaskType_EShopIndex:
			indexData = jso;
			loadModules();
			break;
		case TaskType_EShopIndexModules:
			try {
				// These four keys from the modules response overwrite any keys with the same names
				// from the index response.
				indexData.put("activeList", jso.optJSONArray("activeList"));
				indexData.put("articleList", jso.optJSONArray("articleList"));
				indexData.put("goodsList", jso.optJSONArray("goodsList"));
				indexData.put("courseList", jso.optJSONArray("courseList"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			loadBanners();
			break;
		case TaskType_SetReadUser:
			ApiClient.getInstance(activity).executeTask(ApiClient.clientRemindParams(), this);
			break;
		// Last step of the chain. It stops the refresh, stores the banner "data" array under
		// "banners" and renders everything.
		case TaskType_EShop_Banner:
			listView.stopRefresh();
			listView.setRemoreable(false);
			try {
				indexData.put("banners", jso.optJSONArray("data"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			fillModules(indexData);
			break;
		default:
			break;
		}
	}
	

}
