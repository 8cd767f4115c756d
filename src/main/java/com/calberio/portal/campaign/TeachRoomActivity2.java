/*
 * Shows the teacher's classes as a grid inside a fragment. onCreate inflates the layout through
 * hostActivity, and initGridView sets up the title bar and click listener, shows the loading
 * dialog and requests the teach-room list. onTaskResult removes the dialog and, for a JSON result,
 * bindClassList stores "class_list", loads the background array and attaches the adapter. The grid
 * adapter and click listener read classList and itemBackgrounds straight from this fragment.
 */
package com.calberio.portal.campaign;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.BaseFragment;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.ApiTask.TaskType;
import com.utils.widget.BaseListAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeachRoomActivity2 extends BaseFragment {
	private GridView gridView;
	/**
	 * Created with this fragment but attached only in bindClassList, so cells are drawn only after
	 * itemBackgrounds has been loaded.
	 */
	private BaseListAdapter gridAdapter = new TeachRoomGridAdapter(this);
	JSONArray classList;
	/**
	 * Recycled before each reload and in onDestroy.
	 */
	TypedArray itemBackgrounds;
	
	private void initGridView(){
		initTitleBar();
		gridView = (GridView) rootView.findViewById(R.id.gridView);
		gridView.setOnItemClickListener(new TeachRoomGridClickListener(this));
		// Dialog 1000 is removed in onTaskResult for every result, including null and errors.
		showDialog(BaseActivity.DIALOG_LOADING);
		ApiClient.getInstance(hostActivity).executeTask(ApiClient.teachRoomListParams(), this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The root view is built in onCreate, so hostActivity must already be available at that
		// point.
		rootView = (ViewGroup) ViewGroup.inflate(hostActivity, R.layout.activity_teach_room, null);
		initGridView();
		
	}
	
	private void initTitleBar(){
		View header = rootView.findViewById(R.id.top_bg);
		LinearLayout.LayoutParams layoutparam = (LinearLayout.LayoutParams)header.getLayoutParams();
        // Same ratio as the campaign list header: a 750-pixel-wide screen gives 368.
        layoutparam.height = (int) (hostActivity.getWindow().getWindowManager().getDefaultDisplay().getWidth()*184/375);
        header.setLayoutParams(layoutparam);
		((TextView)rootView.findViewById(R.id.navbar_top_title)).setTextColor(getResources().getColor(R.color.white));
		((TextView)rootView.findViewById(R.id.navbar_top_title)).setText(getString(R.string.teachroom_title)); 
		rootView.findViewById(R.id.go_back).setBackgroundResource(R.drawable.icon_prev_light);
		rootView.findViewById(R.id.navbar_top).setBackgroundColor(Color.parseColor("#C877C1"));
		// The back button is hidden on this screen.
		rootView.findViewById(R.id.btn_left).setVisibility(View.GONE);
	}

	@Override
	public void onTaskResult(TaskType taskType,Object result) {
		super.onTaskResult(taskType,result);
		hostActivity.removeDialog(BaseActivity.DIALOG_LOADING);
		// A null result ends here, after the dialog has been removed.
		if (result == null) {
			return;
		}
		if (result instanceof Error) {
			showMsgDialog(((Error) result).getMessage(), null, null);
			return;
		}
		JSONObject jsonObj = null;
		if (result instanceof JSONObject) {
			jsonObj = (JSONObject) result;
		}
		switch (taskType) {
			case TaskType_TeachRoomList:
				if(jsonObj!=null)
					bindClassList(jsonObj);
				break;
		}
	}
	
	private void bindClassList(JSONObject jObj){
		classList = jObj.optJSONArray("class_list");
		// The previous TypedArray is recycled before a new one is obtained, so repeated results
		// release the old array.
		if (itemBackgrounds != null) {
			itemBackgrounds.recycle();
		}
		itemBackgrounds = getResources().obtainTypedArray(R.array.teachroom_item_bg);
		// Setting the adapter again each time rebinds the grid to the new classList.
		gridView.setAdapter(gridAdapter);
	}

	@Override
	public void onDestroy() {
		// Nulled after recycling so a later check does not recycle it twice.
		if (itemBackgrounds != null) {
			itemBackgrounds.recycle();
			itemBackgrounds = null;
		}
		super.onDestroy();
	}

}
