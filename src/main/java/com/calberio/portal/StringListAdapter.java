/*
 * Adapter that shows each string of items as a row built in code. Each row is a vertical
 * LinearLayout holding a grey 0.7 dp divider line above a 16 sp dark text view. The text view has
 * 10 dp padding on the left, top and bottom. getItem returns null and getItemId returns 0, so
 * callers must look up the chosen string in items by position themselves. A null array gives an
 * empty list.
 */
package com.calberio.portal;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.utils.CommonUtils;

class StringListAdapter extends BaseAdapter {
    final BlankActivity activity;
    final String[] items;

    StringListAdapter(BlankActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = null;
        TextView nameTextView = null;
        // A new row is built only when there is no view to recycle; recycled rows keep their
        // styling, and only their text changes.
        if (convertView == null) {
            nameTextView = new TextView(activity);
            nameTextView.setTextSize(16.0f);
            nameTextView.setTextColor(Color.parseColor("#2a2a2a"));
            nameTextView.setGravity(Gravity.CENTER_VERTICAL);
            nameTextView.setPadding(CommonUtils.dpToPx(activity, 10), CommonUtils.dpToPx(activity, 10), 0, CommonUtils.dpToPx(activity, 10));

            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            View lineView = new View(activity);
            lineView.setBackgroundColor(Color.parseColor("#cccccc"));
            linearLayout.addView(lineView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(activity, 0.7f)));
            linearLayout.addView(nameTextView);

            itemView = linearLayout;
        } else {
            itemView = convertView;
            LinearLayout linearLayout = (LinearLayout) convertView;
            // Index 1 is the text view because the divider is added first. Changing the order in
            // which the children are added breaks this cast.
            nameTextView = (TextView) linearLayout.getChildAt(1);
        }

        nameTextView.setText(items[position]);
        return itemView;
    }


}
