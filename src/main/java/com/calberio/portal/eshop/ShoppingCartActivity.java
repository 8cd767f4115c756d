/*
 * Shows the shopping cart. onCreate starts a refresh, the cart query's reply is turned into list
 * groups by showCart and handed to ShoppingCartAdapter, and deleting an item reports the new cart
 * count over EventBus. An Event_Cart_Count event received here restarts the refresh, so a delete
 * made on this screen also reloads the list. Refreshes also run after a RESULT_OK return for
 * REQUEST_CODE.
 */
package com.calberio.portal.eshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.eshop.adapter.ShoppingCartAdapter;
import com.model.ApiClient;
import com.model.ApiTask.TaskType;
import com.model.EventMessage;
import com.model.EventType;
import com.utils.widget.FullListView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车 
 *
 */
public class ShoppingCartActivity extends BaseActivity {

	private FullListView listView;
	private TextView nullText;
	/**
	 * Rebuilt from scratch by each showCart call, so earlier replies leave nothing behind.
	 */
	private JSONArray cartData;
	ShoppingCartAdapter adapter;

	private static final int REQUEST_CODE = 101;


	/**
	 * The reply arrives as TaskType_Del_Cart in onTaskResult.
	 */
	final void deleteCartItem(String notice_code_id) {
		showLoadingDialog(DIALOG_LOADING);
		HashMap<String, Object> params = ApiClient.delCartParams(notice_code_id);
		ApiClient.getInstance(this).executeTask(params, this);
	}

	private void initList() {
		listView = (FullListView) findViewById(R.id.listView);
		listView.setScrollbarFadingEnabled(false);
		listView.setVerticalScrollBarEnabled(false);
		listView.setReadmoreText(getString(R.string.refresh_more));
		listView.setReadmoreResource(R.drawable.refresh_animation_list);
		// Load-more is switched off here and again after every reply, since the whole cart arrives
		// in one reply.
		listView.setRemoreable(false);
		listView.setOnListener(new ShoppingCartListListener(this));

		adapter = new ShoppingCartAdapter(this);
		adapter.setListener(new ShoppingCartCallback(this));
		listView.setAdapter(adapter);
	}

	private void initViews() {
		TextView topHeader = (TextView) findViewById(R.id.navbar_top_title);
		topHeader.setText(getString(R.string.eshop_shopping_cart));

		nullText = (TextView) findViewById(R.id.cart_null);
	}

	/**
	 * 加载购物车
	 */
	final void loadCart() {
		// Package-visible so the list listener in this package can start the query; the reply
		// arrives as TaskType_Cart.
		HashMap<String, Object> params = ApiClient.buildCartParams();
		ApiClient.getInstance(this).executeTask(params, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) 
			listView.startRefresh();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_cart);

		initViews();
		initList();
		// Must follow initList, since listView is assigned there.
		listView.startRefresh();
	}

	@Override
	public void onEventMainThread(EventMessage request) {
		super.onEventMainThread(request);
		// The same event posted after a delete lands here, so the cart reloads with the new
		// contents.
		switch ((EventType) request.event) {
		case Event_Cart_Count:
			listView.startRefresh();
			break;
		default:
			break;
		}
	}

	/**
	 * 展示购物车
	 */
	private void showCart(JSONObject object) {
		// Each "carts" entry becomes a group, and any invalid goods become one extra group marked
		// isInvalid, placed last. Example: two carts and three invalid goods give three groups,
		// the last holding three goods.
		cartData = new JSONArray();
		JSONArray array = object.optJSONArray("carts");
		JSONArray invalid_goods = object.optJSONArray("invalid_goods");
		JSONObject item = new JSONObject();
		if (invalid_goods != null && invalid_goods.length() > 0) {
			try {
				item.put("goods", invalid_goods);
				item.put("isInvalid", true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				cartData.put(array.optJSONObject(i));
			}
		}
		// The invalid group is added only when "goods" was set, which happens only for a non-empty
		// invalid_goods array.
		if (item.has("goods"))
			cartData.put(item);
		if (cartData != null && cartData.length() > 0) {
			nullText.setVisibility(View.GONE);
			JSONObject json;
			try {
				// Every group and each of its goods start checked, the invalid group included.
				for (int i = 0; i < cartData.length(); i++) {
					json = cartData.optJSONObject(i);
					if (json != null) {
						json.put("isCheck", true);
						JSONArray goods = json.optJSONArray("goods");
						if (goods != null) {
							for (int j = 0; j < goods.length(); j++)
								goods.optJSONObject(j).put("isCheck", true);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			nullText.setVisibility(View.VISIBLE);
		}
		// Runs even when the cart is empty, so the adapter clears out old rows.
		adapter.setData(cartData);

	}

	@Override
	public void onTaskResult(TaskType taskType, Object resultObj) {
		super.onTaskResult(taskType, resultObj);
		// The dialog and refresh are cleared before the error check, so the screen never stays
		// stuck loading.
		removeDialog(DIALOG_LOADING);
		listView.stopRefresh();
		listView.setRemoreable(false);

		if (resultObj instanceof Error) {
			showMessage(((Error) resultObj).getMessage());			
			return;
		}

		JSONObject object = null;

		if (resultObj instanceof JSONObject) {
			object = (JSONObject) resultObj;
		}

		switch (taskType) {
		case TaskType_Cart: {
			if(object != null)
				showCart(object);			
			break;
		}
		case TaskType_Del_Cart:
			// The reply's cart_count travels with the event so other screens can update their
			// count display.
			EventMessage request = new EventMessage(EventType.Event_Cart_Count,object.optString("cart_count"));
			EventBus.getDefault().post(request);
			break;
		default:
			break;
		}
	}
}
