/*
 * Shows diary categories for choosing a new event. Categories come from the diary-category JSON
 * cached in AppPreferences, and are fetched from the server only when that cache is missing,
 * unparseable or empty; a server result replaces cates and refreshes the list adapter. The nested
 * CategoryGridAdapter pads its count to a multiple of four so rows fill with blank cells, and
 * setDividerVisibility hides the divider on the last row. ResultItemClickListener returns the
 * tapped item's JSON as the activity result.
 */
package com.calberio.portal.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.ApiTask.TaskType;
import com.model.AppPreferences;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.utils.widget.BaseListAdapter;
import com.utils.CommonUtils;
import com.utilslibrary.widget.StaticGridView;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class AddNewEventActivity extends BaseActivity{
    private LinearLayout headerView;
    private StaticGridView gridView;
    private ListView listView;
	private BaseListAdapter adapter;
    /**
     * Category array replaced as a whole by onCreate from the cache and by onTaskResult from the
     * server.
     */
    JSONArray cates;

	private int screenWidth;
    String[] defaultNames;

	/**
	 * Grid adapter over a JSONArray laid out four per row; items must be set before the grid
	 * draws, and a null or empty array shows nothing.
	 */
	class CategoryGridAdapter extends BaseListAdapter {

		JSONArray items;

		public void setItems(JSONArray js) {
			items = js;
		}

		@Override
		public int getCount() {
            // Rounds up to whole rows: 6 items give 6 + (4 - 2) = 8 cells, and 8 items stay 8.
            if (items != null && items.length() > 0) {
                if (items.length() % 4 == 0) {
                    return items.length();
                } else {
                    return items.length() + (4 - items.length() % 4);
                }
            }else{
			    return 0;
            }
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(AddNewEventActivity.this).inflate(R.layout.listcell_addnewevent_gridcell, null);

				convertView.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, CommonUtils
								.dpToPx(AddNewEventActivity.this, 90)));
			}

            // Passes a one-based position, which setDividerVisibility expects.
            setDividerVisibility(position+1, getCount(), convertView.findViewById(R.id.line));

            // Padding positions past the real items return null here and are drawn as blank cells.
            JSONObject item = items.optJSONObject(position);

            if(item != null){
                ImageLoader.getInstance().displayImage(item.optString("icon"), (ImageView) convertView.findViewById(R.id.imageView));
                ((TextView) convertView.findViewById(R.id.textView_name)).setText(item.optString("name"));
            }else{
                // A blank cell clears both image and name because the view may be recycled from a
                // filled one.
                ImageLoader.getInstance().displayImage("",  (ImageView) convertView.findViewById(R.id.imageView));
                ((TextView) convertView.findViewById(R.id.textView_name))
                        .setText("");
            }


			return convertView;
		}

	}

	class ViewHolder {
		AddNewEventActivity.CategoryGridAdapter adapter;
		StaticGridView gridView;
	}

	/**
	 * Inflates the header layout and wires its grid to the header adapter and the item click
	 * listener; the header is only kept in the field here.
	 */
	private void initHeader() {
		headerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.listcell_addnewevent_header, null);

		gridView = (StaticGridView) headerView
				.findViewById(R.id.gridView);
		gridView.setAdapter(new AddNewEventHeaderAdapter(this));
		gridView.setOnItemClickListener(new AddNewEventItemClickListener(this));
	}

	private void initListView() {

		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter = new AddNewEventCategoryAdapter(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==Activity.RESULT_OK && resultCode!=0){
			switch (requestCode) {
				case 10001:

					break;

				// Request 10002 reloads the categories from the server; 10001 is accepted but does
				// nothing.
				case 10002:
                    showLoadingDialog(DIALOG_LOADING);
                    ApiClient.getInstance(this).executeTask(ApiClient.diaryCategoryParams(), this);
					break;
				default:
					break;
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addnew_event);
        defaultNames =  getResources().getStringArray(R.array.addnew_default);

		screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		initListView();

		// Parse errors are swallowed and leave cates null, which triggers the server fetch below.
		String diaryReport = AppPreferences.getDiaryCategory(this);
		try {
			JSONObject js = new JSONObject(diaryReport);
			cates = js.optJSONArray("cates");
		} catch (Exception e) {
		}

		if (cates == null || cates.length()==0) {
            showLoadingDialog(DIALOG_LOADING);
            ApiClient.getInstance(this).executeTask(ApiClient.diaryCategoryParams(), this);
		}else{
			if(adapter!= null){
				adapter.notifyDataSetChanged();
            }
		}

	}

	public void onAddNewClick(View v) {
	}

	public void onLeftClick(View v) {
		finish();
	}
	/**
	 * Takes a one-based position. With four or fewer cells no divider shows; otherwise the first
	 * row always shows it and the last row hides it. Example: count 10 gives col 2, so positions 9
	 * and 10 are hidden; count 8 gives col 4, so positions 5 to 8 are hidden.
	 */
	private void setDividerVisibility(int postion, int count, View dividerView) {

		int numCol = 4;
		if (count <= numCol) {
			dividerView.setVisibility(View.GONE);
		} else {
			dividerView.setVisibility(View.VISIBLE);
			if(postion <= numCol){
				return;
			}
			int col = count % numCol;
			col = col == 0 ? numCol : col;
			if (postion > count - col) {
				dividerView.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public void onTaskResult(TaskType type, Object result) {

		super.onTaskResult(type, result);
        removeDialog(DIALOG_LOADING);
		// A null result leaves the list unchanged and shows no message.
		if(result == null)
			return;

		if(result instanceof Error) {
			Toast.makeText(this, ((Error)result).getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}

		switch(type) {
			case TaskType_DiaryCategory:{
                if(result instanceof JSONObject){
                    JSONObject cateJa = (JSONObject)result;
                    // cates is replaced only when the key is present; otherwise the earlier array
                    // is kept.
                    if(cateJa.has("cates")){
                        cates = cateJa.optJSONArray("cates");
                    }
                }
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }
				break;
            }
			default:
				break;
		}

	}

    /**
     * Ends the screen with the tapped entry of items, indexed by list position; the stored name is
     * not read here.
     */
    class ResultItemClickListener implements AdapterView.OnItemClickListener{

        String name;
        JSONArray items;

        public ResultItemClickListener(String name , JSONArray items){
            this.name = name;
            this.items = items;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(items!=null && items.length() >0){
                JSONObject item = items.optJSONObject(position);
                if(item==null){
                    return;
                }
                Intent intent = new Intent();
                Bundle d = new Bundle();
                // The result intent carries a Bundle under "bundle" holding the item's JSON text
                // under "activity".
                d.putString("activity" , item.toString());
                intent.putExtra("bundle" , d);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

}
