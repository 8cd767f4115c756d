/*
 * Serves the rows of the save dialog from the string array given at construction. Each entry
 * becomes one centred TextView, built in code rather than inflated from a layout.
 */
package com.calberio.portal.photoview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.utils.CommonUtils;

/**
 * The rows of the save dialog, one line of text each.
 */
class OptionListAdapter extends BaseAdapter {
    final PhotoViewer viewer;
    final Context context;
    /**
     * Row order is array order and item ids are positions, so a click handler can index this array
     * directly.
     */
    final String[] options;

    OptionListAdapter(PhotoViewer viewer, Context context, String[] options) {
        this.viewer = viewer;
        this.context = context;
        this.options = options;
    }

    @Override
    public int getCount() {
        return options.length;
    }

    @Override
    public Object getItem(int position) {
        return options[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are TextViews made below, so the cast holds for any view this adapter has
        // returned.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            textView.setTextSize(16);
            textView.setTextColor(Color.parseColor("#2a2a2a"));
            textView.setGravity(Gravity.CENTER);
            // Applies the same 12 dp padding on all sides, converted to pixels for the screen's
            // density.
            int space = CommonUtils.dpToPx(context, 12);
            textView.setPadding(space, space, space, space);
        }
        // Only the text changes per row; size, colour, gravity and padding carry over when a row
        // is reused.
        textView.setText(options[position]);
        return textView;
    }
}
