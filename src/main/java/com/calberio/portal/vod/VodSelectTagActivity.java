/*
 * Lets the user pick video filter tags in four groups (form, subject, category, unit) and hands
 * the choice back to the caller as a JSON string. onCreate builds the four group objects in
 * tagGroups, then requests the form list. Each response in onTaskResult is stored by setGroupData
 * into the group at a fixed index, and the list is redrawn through TagGroupAdapter. Group names,
 * item lists, isCheck flags and isOpen flags all live in the shared tagGroups array, which the
 * adapter renders and buildSelectionJson reads. Confirm puts the serialized selection into the
 * result intent under "data"; back finishes without setting a result.
 */
package com.calberio.portal.vod;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.widget.BaseAdapter;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VodSelectTagActivity extends BaseActivity implements View.OnClickListener {

	private ListView tagListView;
	TagGroupAdapter adapter;

	/**
	 * Holds four group objects in fixed order (0 form, 1 subject, 2 category, 3 unit); each has a
	 * name and may gain a "list" of items with id, name and isCheck, plus an "isOpen" flag.
	 */
	JSONArray tagGroups;

	/**
	 * Walks the four groups in order and joins the ids of checked items per group, and the names
	 * of checked items across all groups, into comma-separated strings. Any string that stays
	 * empty leaves its key out of the returned JSON, so with nothing checked the result is "{}".
	 */
	private String buildSelectionJson() {
		JSONObject filterData = new JSONObject();
		JSONArray dataList;
		String formIds = "";
		String subjectIds = "";
		String categoryIds = "";
		String unitIds = "";
		String nameString = "";
		/******************* form ************************/
		dataList = tagGroups.optJSONObject(0).optJSONArray("list");
		if (dataList != null) {
			String ids = "";
			for (int i = 0; i < dataList.length(); i++) {
				boolean isCheck = dataList.optJSONObject(i).optBoolean("isCheck");
				if (isCheck) {
					// Each id is appended with a trailing comma, e.g. checked ids 3 and 7 give
					// "3,7,", which is trimmed further down.
					ids += dataList.optJSONObject(i).optString("id") + ",";
					nameString += dataList.optJSONObject(i).optString("name") + ",";
				}
			}
			formIds = ids;
		}
		/******************* subject ************************/
		dataList = tagGroups.optJSONObject(1).optJSONArray("list");
		if (dataList != null) {
			String ids = "";
			for (int i = 0; i < dataList.length(); i++) {
				boolean isCheck = dataList.optJSONObject(i).optBoolean("isCheck");
				if (isCheck) {
					ids += dataList.optJSONObject(i).optString("id") + ",";
					nameString += dataList.optJSONObject(i).optString("name") + ",";
				}
			}
			subjectIds = ids;
		}
		/******************* category ************************/
		dataList = tagGroups.optJSONObject(2).optJSONArray("list");
		if (dataList != null) {
			String ids = "";
			for (int i = 0; i < dataList.length(); i++) {
				boolean isCheck = dataList.optJSONObject(i).optBoolean("isCheck");
				if (isCheck) {
					ids += dataList.optJSONObject(i).optString("id") + ",";
					nameString += dataList.optJSONObject(i).optString("name") + ",";
				}
			}
			categoryIds = ids;
		}
		/******************* unit ************************/
		dataList = tagGroups.optJSONObject(3).optJSONArray("list");
		if (dataList != null) {
			String ids = "";
			for (int i = 0; i < dataList.length(); i++) {
				boolean isCheck = dataList.optJSONObject(i).optBoolean("isCheck");
				if (isCheck) {
					ids += dataList.optJSONObject(i).optString("id") + ",";
					nameString += dataList.optJSONObject(i).optString("name") + ",";
				}
			}
			unitIds = ids;
		}

		try {
			// Drops the last trailing comma, e.g. "Math,Unit 1," becomes "Math,Unit 1".
			if (!TextUtils.isEmpty(nameString)) {
				filterData.put("checkString", nameString.substring(0, nameString.length()-1));
			}
			if (!TextUtils.isEmpty(formIds)) {
				// Form-group ids go out under the "phaseCodes" key, matching the phase list that
				// filled group 0.
				filterData.put("phaseCodes", formIds.substring(0, formIds.length()-1));
			}
			if (!TextUtils.isEmpty(subjectIds)) {
				filterData.put("subjectIds", subjectIds.substring(0, subjectIds.length()-1));
			}
			if (!TextUtils.isEmpty(categoryIds)) {
				filterData.put("categoryIds", categoryIds.substring(0, categoryIds.length()-1));
			}
			if (!TextUtils.isEmpty(unitIds)) {
				filterData.put("unitIds", unitIds.substring(0, unitIds.length()-1));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return filterData.toString();
	}

	/**
	 * Always builds exactly four groups, each holding only a localized name, so index lookups 0 to
	 * 3 elsewhere never return null. It also creates the adapter, which setGroupData needs before
	 * any response arrives.
	 */
	private void initGroups() {
		tagGroups = new JSONArray();
		JSONObject groupObj;
		for (int i = 0; i < 4; i++) {
			groupObj = new JSONObject();
			switch (i) {
				case 0:
					try {
						groupObj.put("name", getString(R.string.vod_form));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 1:
					try {
						groupObj.put("name", getString(R.string.vod_subject));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 2:
					try {
						groupObj.put("name", getString(R.string.vod_category));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 3:
					try {
						groupObj.put("name", getString(R.string.vod_unit));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
			}
			tagGroups.put(groupObj);
		}
		tagListView = (ListView)findViewById(R.id.listView);
		adapter = new TagGroupAdapter(this);
		tagListView.setAdapter(adapter);
		adapter.setData(tagGroups);
	}

	private void bindButtons() {
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.confirm_btn).setOnClickListener(this);
	}

	/**
	 * Only the form list is fetched at start-up; the other three groups are filled by the load
	 * methods below, each shown with the loading dialog.
	 */
	private void loadFilterData() {
		showLoadingDialog(DIALOG_LOADING);
		HashMap<String, Object> param = ApiClient.buildVideoPhaseListParams();
		ApiClient.getInstance(this).executeTask(param, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				finish();
				break;

			case R.id.confirm_btn:
				// The result carries only the JSON string built from the current isCheck flags.
				Intent intent = new Intent();
				String json = buildSelectionJson();
				intent.putExtra("data", json);
				setResult(RESULT_OK, intent);
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vod_select_tag);

		bindButtons();
		// initGroups must run before loadFilterData, because the response handler writes into
		// tagGroups and calls adapter.setData.
		initGroups();
		loadFilterData();
	}

	/**
	 * Sends the phase code together with the school code held by the ApiClient singleton; the
	 * response comes back through onTaskResult.
	 */
	final void loadSubjects(String phaseCode) {
		showLoadingDialog(DIALOG_LOADING);
		HashMap<String, Object> param = ApiClient.getVideoSubjectListParams(phaseCode, ApiClient.getInstance(this).getSchoolCode());
		ApiClient.getInstance(this).executeTask(param, this);
	}

	final void loadCategories(String subjectId) {
		showLoadingDialog(DIALOG_LOADING);
		HashMap<String, Object> param = ApiClient.videoUnitListParams(subjectId);
		ApiClient.getInstance(this).executeTask(param, this);
	}

	final void loadUnits(String categoryId) {
		showLoadingDialog(DIALOG_LOADING);
		HashMap<String, Object> param = ApiClient.buildVideoCategoryParams(categoryId);
		ApiClient.getInstance(this).executeTask(param, this);
	}

	@Override
	public void onTaskResult(ApiTask.TaskType taskType, Object result) {
		super.onTaskResult(taskType, result);
		removeDialog(DIALOG_LOADING);
		// A failed request shows its message and leaves every group unchanged.
		if (result instanceof Error) {
			showMessage(((Error)result).getMessage());
			return;
		}

		JSONObject rstObj = null;
		if (result instanceof JSONObject) {
			rstObj = (JSONObject)result;
		}
		// Any result that is neither an Error nor a JSONObject is ignored.
		if (rstObj == null) return;

		switch (taskType) {
			case TaskType_Video_PhaseList:
				JSONArray formList = rstObj.optJSONArray("list");
				setGroupData(formList, 0);
				break;

			case TaskType_Video_SubjectList:
				// The subject response carries its items under "data", while the other three lists
				// are read from "list".
				JSONArray subjectList = rstObj.optJSONArray("data");
				setGroupData(subjectList, 1);
				break;

			case TaskType_Video_CategoryList:
				JSONArray categoryList = rstObj.optJSONArray("list");
				setGroupData(categoryList, 2);
				break;

			case TaskType_Video_UnitList:
				JSONArray unitList = rstObj.optJSONArray("list");
				setGroupData(unitList, 3);
				break;
		}
	}

	/**
	 * Stores the list in the group at position and marks the group open only when the list is
	 * non-empty. It never sets isOpen back to false, so a group stays expanded after a later empty
	 * response. A position outside 0 to 3 changes nothing but still refreshes the adapter.
	 */
	private void setGroupData(JSONArray data, int position) {
		try {
			if (position == 0) {
				tagGroups.optJSONObject(0).put("list", data);
				if (data != null && data.length() > 0) {
					tagGroups.optJSONObject(0).put("isOpen", true);
				}
			}
			if (position == 1) {
				tagGroups.optJSONObject(1).put("list", data);
				if (data != null && data.length() > 0) {
					tagGroups.optJSONObject(1).put("isOpen", true);
				}
			}
			if (position == 2) {
				tagGroups.optJSONObject(2).put("list", data);
				if (data != null && data.length() > 0) {
					tagGroups.optJSONObject(2).put("isOpen", true);
				}
			}
			if (position == 3) {
				tagGroups.optJSONObject(3).put("list", data);
				if (data != null && data.length() > 0) {
					tagGroups.optJSONObject(3).put("isOpen", true);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		adapter.setData(tagGroups);
	}

	/**
	 * Renders one row per tag group: a header with name, a summary of checked items and an arrow,
	 * and a grid of the group's items shown only when the group is open.
	 */
	class TagGroupAdapter extends BaseAdapter {
		final VodSelectTagActivity activity = VodSelectTagActivity.this;

		public TagGroupAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(VodSelectTagActivity.this.context).inflate(R.layout.item_vod_filter, null);
			}

			// The row's state is read fresh from the group object on every bind, so recycled views
			// show the current selection.
			JSONObject item = data.optJSONObject(position);
			ImageView arrowImg = (ImageView)convertView.findViewById(R.id.arrow_img);
			TextView tagView = (TextView)convertView.findViewById(R.id.tag_tv);
			TextView nameView = (TextView)convertView.findViewById(R.id.name_tv);
			nameView.setText(item.optString("name"));

			GridView gridView = (GridView)convertView.findViewById(R.id.gridView);
			JSONArray list = item.optJSONArray("list");

			// Joins the names of checked items, e.g. "Math,English," is shown as "Math,English".
			String selected = "";
			if (list != null) {
				for (int i = 0; i < list.length(); i++) {
					boolean isCheck = list.optJSONObject(i).optBoolean("isCheck");
					if (isCheck) {
						selected += list.optJSONObject(i).optString("name") + ",";
					}
				}
			}
			if (!TextUtils.isEmpty(selected)) {
				tagView.setTextColor(Color.parseColor("#db8526"));
				tagView.setText(selected.substring(0, selected.length()-1));
			} else {
				// With nothing checked, the summary turns red and shows a group-specific prompt
				// chosen by row position.
				tagView.setTextColor(Color.RED);
				switch (position) {
					case 0:
						tagView.setText(R.string.vod_select_form);
						break;
					case 1:
						tagView.setText(R.string.vod_select_subject);
						break;
					case 2:
						tagView.setText(R.string.vod_select_category);
						break;
					case 3:
						tagView.setText(R.string.vod_select_unit);
						break;
				}
			}

			// isOpen chooses both the arrow image and whether the grid is visible.
			if (item.optBoolean("isOpen")) {
				arrowImg.setImageResource(R.drawable.arrow_down_b);
				gridView.setVisibility(View.VISIBLE);
			} else {
				arrowImg.setImageResource(R.drawable.arrow_right_b);
				gridView.setVisibility(View.GONE);
			}

			// A new grid adapter is created on each bind with the group's list (possibly null) and
			// its position.
			TagFilterAdapter adapter = new TagFilterAdapter(this, list, position);
			gridView.setAdapter(adapter);
			// The header click listener gets the row position, the group object and its list.
			convertView.findViewById(R.id.top_layout).setOnClickListener(new FilterClickListener(this, position, item, list));
			return convertView;
		}
	}

}
