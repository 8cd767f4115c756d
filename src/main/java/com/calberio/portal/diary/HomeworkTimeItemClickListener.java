/*
 * Tap handler for the time list: it finds the first cell with cell_type "15" in the rule's detail
 * JSON and, if one exists, shows a popup under the list with that cell's title and the tapped
 * day's "my" and "average" values. No popup appears when the tapped row, the detail object or a
 * matching cell is missing.
 */
package com.calberio.portal.diary;

import android.view.View;
import android.widget.AdapterView;

import com.utilslibrary.widget.HorizontalListView;

import org.json.JSONArray;
import org.json.JSONObject;

class HomeworkTimeItemClickListener implements AdapterView.OnItemClickListener {
    final DiaryDetailActivity activity;
    final JSONArray items;
    final HorizontalListView listView;

    HomeworkTimeItemClickListener(DiaryDetailActivity diaryDetailActivity, JSONArray jsonArray, HorizontalListView horizontalListView) {
        this.activity = diaryDetailActivity;
        this.items = jsonArray;
        this.listView=horizontalListView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        JSONObject obj = items.optJSONObject(position);
        if (obj != null) {
            JSONObject detail = activity.currentRule.getSrcJson().optJSONObject("detail");
            JSONObject cell = null;
            if (detail != null) {
                JSONArray cells = detail.optJSONArray("cell");
                if (cells != null && cells.length() > 0) {
                    for (int j = 0; j < cells.length(); j++) {
                        JSONObject jsonObject = cells.optJSONObject(j);
                        // The match ignores case and stops at the first hit; entries that are not
                        // objects are skipped.
                        if (jsonObject != null && jsonObject.optString("cell_type").equalsIgnoreCase("15")) {
                            cell = jsonObject;
                            break;
                        }
                    }
                }
            }
            if (cell != null) {
                String title = "";
                if (cell != null)
                    title = cell.optString("stitle");
                // HomeworkNumPopup is an inner class of the activity, hence the qualified
                // creation; both values are passed as the strings stored in the row.
                activity.new HomeworkNumPopup(activity).showPopup(listView, title, obj.optString("my"), obj.optString("average"));
            }
        }
    }
}
