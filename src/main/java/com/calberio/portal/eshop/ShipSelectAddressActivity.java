/*
 * Lists the user's shipping addresses and lets them pick one, either to return it to the caller or
 * to submit an order with it. The list is filled by the address-page query, and onTaskResult marks
 * one entry as checked. An empty list opens ShipAddAddressActivity, and its RESULT_OK triggers a
 * refresh. The bottom button reads the checked entry from the adapter. In choose mode it hands the
 * entry back; otherwise it submits the order, opens payment and closes the purchase flow.
 */
package com.calberio.portal.eshop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.Paymen.PaymentActivity;
import com.calberio.portal.R;
import com.calberio.portal.eshop.adapter.ShipAddressListAdapter;
import com.calberio.portal.message.NoticeDetailActivity;
import com.model.ApiClient;
import com.model.ApiTask.TaskType;
import com.utils.DialogUtils;
import com.utils.widget.FullListView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("WrongViewCast")
public class ShipSelectAddressActivity extends BaseActivity implements
		View.OnClickListener {

	private FullListView listView;
	private TextView nullText;
	private ShipAddressListAdapter adapter;

	/**
	 * Manage mode hides the selection checks and the buy button.
	 */
	private boolean isManage = false;
	/**
	 * When true, the bottom button returns the checked address instead of submitting an order.
	 */
	private boolean isChoose=false;

	public static final int REQUEST_ADD_ADDRESS = 101;

	/**
	 * Here the "type" extra means the flow that opened this screen. Type 1 closes the notice and
	 * goods detail screens and this one. Type 2 closes the goods detail screen and this one. Any
	 * other value leaves every screen open.
	 */
	private void closeFlowActivities() {
		int payType = getIntent().getIntExtra("type", 0);
		if (payType == 1)
		{
			CalberioApp.getInstance().finishActivityByName(
					NoticeDetailActivity.class.getName());
			CalberioApp.getInstance().finishActivityByName(
					GoodsDetailActivity.class.getName());
			finish();
		}
		if (payType == 2)
		{
			CalberioApp.getInstance().finishActivityByName(
					GoodsDetailActivity.class.getName());
			finish();
		}
	}

	private void initList() {
		listView = (FullListView) findViewById(R.id.listView);
		listView.setScrollbarFadingEnabled(false);
		listView.setVerticalScrollBarEnabled(false);
		listView.setOnListener(new ShipSelectAddressListListener(this));

		adapter = new ShipAddressListAdapter(this);
		// Depends on isManage, so initViews must read the extra before calling initList.
		adapter.setHideChecks(isManage);
		listView.setAdapter(adapter);

		// Starts the list's refresh; the address-page reply is handled in onTaskResult.
		listView.startRefresh();
	}

	private void initViews() {
		nullText = (TextView) findViewById(R.id.null_text);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.buy_layout).setOnClickListener(this);
		
		TextView topHead = (TextView) findViewById(R.id.navbar_top_title);
		
		topHead.setText(getString(R.string.eshop_select_address));

		TextView addNewLink = (TextView) findViewById(R.id.navbar_top_right_text);
		addNewLink.setVisibility(View.VISIBLE);
		addNewLink.setText(getString(R.string.addnew));
		addNewLink.setOnClickListener(this);
		
		findViewById(R.id.bottom_driver_line).setBackgroundColor(Color.parseColor("#e5e5e5"));
		findViewById(R.id.bottom_driver_line).setVisibility(View.VISIBLE);
		
		isManage = getIntent().getBooleanExtra("isManage", false);
		if (isManage){
			topHead.setText(getString(R.string.eshop_address_manage));
			findViewById(R.id.buy_layout).setVisibility(View.GONE);
		}
		
		isChoose=getIntent().getBooleanExtra("isChoose", false);

		initList();

	}

	/**
	 * Hides the empty text before querying, so a stale empty message does not stay on screen while
	 * the list loads.
	 */
	final void loadAddresses() {
		nullText.setVisibility(View.GONE);
		HashMap<String, Object> params = ApiClient.buildUserAddressPageParams();
		ApiClient.getInstance(this).executeTask(params, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful add reloads the list; a cancelled add leaves it unchanged.
		if (requestCode == REQUEST_ADD_ADDRESS && resultCode == RESULT_OK) {
			listView.startRefresh();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.navbar_top_right_text:
			Intent intent = new Intent(this, ShipAddAddressActivity.class);
			intent.putExtra("type", ShipAddAddressActivity.TYPE_ADD);
			startActivityForResult(intent, REQUEST_ADD_ADDRESS);
			break;
		case R.id.buy_layout:
			// Returns the first checked address as JSON in the "data" extra. If none is checked,
			// the user gets a toast and the screen stays open.
			if(isChoose)
			{
				JSONArray array = adapter.getData();
				if (array != null) {
					int i = 0;
					boolean flag=false;
					for (i = 0; i < array.length(); i++) {
						if(array.optJSONObject(i).optBoolean("ischeck"))
						{
							flag=true;
							Intent intent_data=new Intent();
							intent_data.putExtra("data", array.optJSONObject(i).toString());
							setResult(RESULT_OK, intent_data);
							finish();
							break;
						}
					}
					if(!flag)
					{
						DialogUtils.showToast(getString(R.string.eshop_tip1));
					}
				}
			}
			else
			{
				// The loop does not stop at a match, so if several entries are checked, the last
				// one's id is used.
				JSONArray array = adapter.getData();
				String address_id = "";
				if (array != null) {
					int i = 0;
					for (i = 0; i < array.length(); i++) {
						if (array.optJSONObject(i).optBoolean("ischeck")) {
							address_id = array.optJSONObject(i).optString("id");
						}
					}
				}
				if (TextUtils.isEmpty(address_id)) {
					DialogUtils.showToast(getString(R.string.eshop_tip1));
				} else {
					// The notice id and code come from the launching intent and go to the order
					// request together with the chosen address id.
					submitAddressSelection(getIntent().getStringExtra("noticeId"),getIntent().getStringExtra("code"),address_id);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_ship_address);

		initViews();
	}
	
	private void submitAddressSelection(String noticeId ,String code,String address_id ) {
		showLoadingDialog(DIALOG_LOADING);
		HashMap<String, Object> params = ApiClient.submitOrderParams(noticeId, code,address_id);
		ApiClient.getInstance(this).executeTask(params, this);
	}

	@Override
	public void onTaskResult(TaskType taskType, Object resultObj) {
		super.onTaskResult(taskType, resultObj);

		// Runs before the error check, so the spinner and refresh indicator clear on every reply.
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
		case TaskType_Query_User_Address_Page: {
			if(object == null)
				return;
			// A missing or empty list shows the empty text and opens the add screen at once; the
			// add's RESULT_OK then reloads this list.
			if (object.optJSONArray("list") == null) {
				nullText.setVisibility(View.VISIBLE);
				Intent intent = new Intent(this,
						ShipAddAddressActivity.class);
				intent.putExtra("type", ShipAddAddressActivity.TYPE_ADD);
				startActivityForResult(intent, REQUEST_ADD_ADDRESS);
			} else {
				JSONArray array = object.optJSONArray("list");
				if (array.length() == 0) {
					nullText.setVisibility(View.VISIBLE);
					Intent intent = new Intent(this,
							ShipAddAddressActivity.class);
					intent.putExtra("type", ShipAddAddressActivity.TYPE_ADD);
					startActivityForResult(intent,
							REQUEST_ADD_ADDRESS);
				} else {
					nullText.setVisibility(View.GONE);
					boolean haveDefault=false;
					// Every entry with is_default equal to 1 is checked and all others are
					// cleared, so two defaults would both be checked.
					for (int i = 0; i < array.length(); i++) {
						if (array.optJSONObject(i).optInt("is_default") == 1) {
							try {
								array.optJSONObject(i).put("ischeck", true);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							haveDefault=true;
						} else {
							try {
								array.optJSONObject(i).put("ischeck", false);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					// With no default, the first entry is checked. Example: three addresses with
					// is_default 0 end with only index 0 checked.
					if(array!=null&&array.length()>0&&!haveDefault)
					{
						try {
							array.optJSONObject(0).put("ischeck", true);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					adapter.setData(array);
				}
			}
			break;
		}
		case TaskType_Submit_Order:{			
			// Opens payment on item 3, then closeFlowActivities removes the screens of the
			// finished purchase flow.
			Intent intent = new Intent(this, PaymentActivity.class);
			intent.putExtra("currentItem", 3);
			startActivity(intent);
			closeFlowActivities();
			break;
		}
		default:
			break;
		}
	}
}
