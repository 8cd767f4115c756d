/*
 * Lists campaigns either for a class or for the current user, with a search box that only user
 * type 1 sees. onCreate sets up the top bar and then initListView, which builds the header,
 * attaches the adapter and header and calls retryLoad. retryLoad sends the campaign-list request,
 * and onTaskResult stores the returned "list" array in activityList and refreshes the adapter. The
 * search, back and item listeners are separate classes that receive this activity.
 */
package com.calberio.portal.campaign;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.ApiTask.TaskType;
import com.utils.widget.BaseListAdapter;
import com.utils.widget.FullListView;

import org.json.JSONArray;
import org.json.JSONObject;

public class CampaignListActivity extends BaseActivity {
	
	private FullListView listView;
	private BaseListAdapter adapter;
	private View headerView;
	/**
	 * Replaced by each successful list result; it is null until the first result arrives.
	 */
	JSONArray activityList;
	private String targetId = "";
	EditText searchEditText;
	RelativeLayout searchBackground;
	/**
	 * Sent as the search term on every retryLoad; it starts empty.
	 */
	String keyword = "";
	
	private void initHeader() {
		headerView = View.inflate(this, R.layout.item_head_campaign_list, null);
		View header = headerView.findViewById(R.id.top_bg);
		LinearLayout.LayoutParams layoutparam = (LinearLayout.LayoutParams)header.getLayoutParams();
        // Height is the screen width times 184/375 in integer math, so a 750-pixel width gives
        // 368.
        layoutparam.height = (int) (getWindow().getWindowManager().getDefaultDisplay().getWidth()*184/375);
        header.setLayoutParams(layoutparam);
        searchEditText = (EditText)headerView.findViewById(R.id.et_search);
        searchBackground = (RelativeLayout)headerView.findViewById(R.id.rl_bg_search);
        if (ApiClient.getInstance(this).getUserType() == 1)
        	headerView.findViewById(R.id.rl_search).setVisibility(View.VISIBLE);
        else
        	headerView.findViewById(R.id.rl_search).setVisibility(View.GONE);
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        searchEditText.setOnEditorActionListener(new CampaignListSearchListener(this));
        searchBackground.setOnClickListener(new CampaignListSearchClickListener(this));
	}

	private void initListView() {
		initHeader();
		listView = (FullListView) findViewById(R.id.listView);
		listView.setScrollbarFadingEnabled(false);
		listView.setVerticalScrollBarEnabled(false);
		listView.setOnListener(new CampaignListItemListener(this));
		listView.setAdapter(adapter = new CampaignListAdapter(this));
		listView.addHeaderView(headerView);
		retryLoad();
	}
	
	private void initTopBar(){
		((TextView)findViewById(R.id.navbar_top_title)).setTextColor(getResources().getColor(R.color.white));
		if(!TextUtils.isEmpty(getIntent().getStringExtra("title")))
			((TextView)findViewById(R.id.navbar_top_title)).setText(getIntent().getStringExtra("title")); 
		else
			((TextView)findViewById(R.id.navbar_top_title)).setText(getString(R.string.teachroom_title));
		findViewById(R.id.go_back).setBackgroundResource(R.drawable.icon_prev_light);
		findViewById(R.id.navbar_top).setBackgroundColor(Color.parseColor("#C877C1"));
		findViewById(R.id.btn_left).setOnClickListener(new CampaignListBackListener(this));;
	}

	private void initViews(){
		initTopBar();
		initListView();
	}


	@Override
	public void retryLoad() {
		listView.startRefresh();
		String scope_id = "class_id";
		if (ApiClient.getInstance(this).getUserType() == 1){
			targetId = getIntent().getStringExtra("class_id");
		} else {
			targetId = ApiClient.getInstance(this).getCurrentUserId();
			scope_id = "user_id";
		}
		
		ApiClient.getInstance(this).executeTask(ApiClient.buildCampaignListParams(targetId,keyword,scope_id), this);
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_campaign_list);
		initViews();
	}
	
	/**
	 * Enabling also requests focus for the field; disabling only removes focusability. It does
	 * nothing before the header is built.
	 */
	void setSearchFocusable(boolean b) {
		if(searchEditText != null) {
			searchEditText.setFocusable(b);
			searchEditText.setFocusableInTouchMode(b);
			if(b) {
				searchEditText.requestFocus();
			}
		}
	}

	@Override
	public void onTaskResult(TaskType taskType,Object result) {
		super.onTaskResult(taskType,result);
		// Refresh and the loading dialog are stopped before the error check, so they end on
		// failures too.
		listView.stopRefresh();
		removeDialog(DIALOG_LOADING);
		if (result instanceof Error) {
			showMessage(((Error) result).getMessage());
			return;
		}
		JSONObject jsonObj = null;
		if (result instanceof JSONObject) {
			jsonObj = (JSONObject) result;
		}
		switch (taskType) {
			case TaskType_CompaignList:
				if(jsonObj != null) {
					activityList = jsonObj.optJSONArray("list");
					
					// An empty list shows a centered tip view in the list's empty slot.
					if (activityList.length() == 0) {
						TextView tv = new TextView(this);
						tv.setText(getString(R.string.isempty_activity_tip));
						tv.setGravity(Gravity.CENTER);
						tv.setLineSpacing(10, 1);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
						tv.setPadding(75, 328, 75, 0);
						tv.setLayoutParams(lp);
						// A tip left from an earlier empty result is taken out first.
						listView.removeView(listView.getNoneView());
						listView.setNoneView(tv);
						listView.getNoneView().setVisibility(View.VISIBLE);

					}
					// Runs for every list result, so the adapter sees the new activityList.
					adapter.notifyDataSetChanged();
				}
				break;
		}
	}
	
	/**
	 * Showing targets the search field directly. Hiding uses the decor view's window token, so the
	 * keyboard closes whichever view holds it.
	 */
	public void toggleKeyboard(boolean show) {
		if(searchEditText != null) {
			if(show) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(searchEditText,0);
				
			}else {
				InputMethodManager  imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
			}
		}
	}
}
