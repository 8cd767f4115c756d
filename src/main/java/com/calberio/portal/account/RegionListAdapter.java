/*
 * Supplies row views for the region ListDialog from two parallel arrays: labels gives each row's
 * text and the row count, and array gives the JSON entry that the click listener reads at the same
 * position.
 */
package com.calberio.portal.account;

import android.view.View;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.widget.ListDialog;

import org.json.JSONArray;

class RegionListAdapter implements ListDialog.ItemViewFactory {
    final EditActivityActivity activity;
    final String[] labels;
    final JSONArray array;

    RegionListAdapter(EditActivityActivity activity, String[] labels, JSONArray array) {
        this.activity = activity;
        this.labels = labels;
        this.array = array;
    }

    @Override
    public View getItemView(int position, View convertView) {
        // Only newly created views get click_bg, and recycled ones keep it. The listener is
        // replaced on every bind so that a reused view reports its new position.
        if (convertView == null) {
            convertView = ListDialog.createItemView(this.activity.context);
            convertView.setBackgroundResource(R.drawable.click_bg);
        }
        ((TextView) convertView).setText(labels[position]);
        convertView.setOnClickListener(new RegionItemClickListener(this, position));
        return convertView;
    }

    @Override
    public int getSize() {
        // A null labels array yields an empty list.
        return labels == null ? 0 : labels.length;
    }
}
