/*
 * List adapter for per-day time bars: each row shows a day/month label, a bar of blocks for the
 * "average" value and a second bar for the "my" value, each block standing for half a unit. Rows
 * are recycled, so both bars are emptied before they are refilled.
 */
package com.calberio.portal.diary;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utilslibrary.widget.ViewHolderUtils;
import com.utils.widget.BaseListAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

class DiaryTimeAdapter extends BaseListAdapter {
    final DiaryDetailActivity activity;
    final JSONArray data;

    DiaryTimeAdapter(DiaryDetailActivity diaryDetailActivity, JSONArray jsonArray) {
        this.activity=diaryDetailActivity;
        this.data=jsonArray;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.length();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null)
            view = ViewGroup.inflate(activity, R.layout.listcell_homework_time, null);

        // Clearing is needed because a recycled row still holds the blocks of whatever day it
        // showed before.
        LinearLayout class_layout = (LinearLayout) ViewHolderUtils.get(view, R.id.view_class);
        class_layout.removeAllViews();
        LinearLayout my_layout = (LinearLayout) ViewHolderUtils.get(view, R.id.view_my);
        my_layout.removeAllViews();

        JSONObject obj = data.optJSONObject(i);
        if (obj != null) {
            TextView textView = (TextView) view.findViewById(R.id.text_time);
            String timeStr = "";
            try {
                // Characters 8–9 and 5–6 of the date are taken, so a yyyy-MM-dd string becomes
                // dd/MM; a shorter or missing date throws, is caught, and leaves the label empty.
                timeStr = obj.optString("date").substring(8, 10) + "/" + obj.optString("date").substring(5, 7);
            } catch (Exception e) {
            }
            textView.setText(timeStr);

            // Each unit yields two blocks, truncated: an average of 3.7 gives 7 blocks, and a
            // missing value (NaN) casts to 0, so no blocks are added.
            int num = (int)(obj.optDouble("average") * 2);
            if (num > 0) {
                for (int j = 0; j < num; j++) {
                    View timeView = ViewGroup.inflate(activity, R.layout.item_homework_time, null);
                    int color = Color.parseColor("#19FFDC");
                    // The first seven average blocks get the lighter colour and any further ones
                    // the other colour.
                    if (j < 7)
                        color = Color.parseColor("#9FFFEE");
                    timeView.findViewById(R.id.num_view).setBackgroundColor(color);
                    class_layout.addView(timeView);

                }
            }

            int my = (int)(obj.optDouble("my") * 2);
            if (my > 0) {
                for (int k = 0; k < my; k++) {
                    View myView = ViewGroup.inflate(activity, R.layout.item_homework_time, null);
                    // -1 is opaque white as an ARGB int; with more than seven blocks the first
                    // my−7 are tinted, so the last seven stay white. Example: "my" 5.0 gives 10
                    // blocks, of which the first 3 are tinted.
                    int color = -1;
                    if (my > 7 && k < my - 7)
                        color = Color.parseColor("#FFD3DD");
                    myView.findViewById(R.id.num_view).setBackgroundColor(color);
                    my_layout.addView(myView);
                }
            }
        }

        return view;
    }
}
