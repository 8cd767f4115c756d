/*
 * Shows one campaign's detail screen from the JSON string in the "jsonObjectData" intent extra.
 * onCreate parses it and, only when parsing succeeds, runs initTopBar, initTabBar and
 * initViewPager in that order. initTopBar must come first because it looks up tabBarView and
 * viewPager, which the other two use. Tab names and tab-bar visibility depend on whether the user
 * type is 1.
 */
package com.calberio.portal.campaign;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.utilslibrary.widget.TabBarView;

import org.json.JSONException;
import org.json.JSONObject;

public class CampaignDetailActivity extends BaseActivity {
	
	JSONObject detailObject;
	
	
	// tab bar and view pager
	String[] tabNames;
	TabBarView tabBarView;
	ViewPager viewPager;
	
	
	
	
	/**
	 * User type 1 gets the teacher tab names and a visible bar. Every other type gets the
	 * parent/student names and a hidden bar, but the adapter and listener are still attached.
	 */
	public void initTabBar(){
		if (ApiClient.getInstance(this).getUserType() == 1) {
			tabNames = this.getResources().getStringArray(R.array.camp_tabsname_teacher);
			tabBarView.setVisibility(View.VISIBLE);
		}else{
			tabNames = this.getResources().getStringArray(R.array.camp_tabsname_parent_or_student);
			tabBarView.setVisibility(View.GONE);
		}
		tabBarView.setAdapter(new CampaignDetailTabAdapter(this));
		tabBarView.setOnItemSelectedListener(new CampaignDetailTabSelectListener(this));
		// Runs after the adapter and listener are set, so the first tab is selected through them.
		tabBarView.selectTab(0);
	}
	
	public void initViewPager(){
		CampaignDetailPagerAdapter adapter = new CampaignDetailPagerAdapter(this,getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new CampaignDetailPageChangeListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_campaign_detail);
		try {
			// A parse failure leaves detailObject null, and the null check below then leaves the
			// views unbound.
			detailObject = new JSONObject(getIntent().getStringExtra("jsonObjectData"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(detailObject != null){
			initTopBar(detailObject);
			initTabBar();
			initViewPager();
		}
		
	}


	private void initTopBar(JSONObject detailObject) {
		((TextView)findViewById(R.id.navbar_top_title)).setTextColor(getResources().getColor(R.color.white));
		((TextView)findViewById(R.id.navbar_top_title)).setText(detailObject.optString("name"));
		findViewById(R.id.go_back).setBackgroundResource(R.drawable.icon_prev_light);
		findViewById(R.id.navbar_top).setBackgroundColor(Color.parseColor("#C877C1"));
		findViewById(R.id.btn_left).setOnClickListener(new CampaignDetailBackListener(this));
		tabBarView = (TabBarView)findViewById(R.id.tabBarView);
		viewPager = (ViewPager)findViewById(R.id.viewpager);
		
	}	
}
