/*
 * Click listener for one row of the region list dialog: it dismisses the dialog, then stores the
 * row's id in the activity's regionId and shows the row's label.
 */
package com.calberio.portal.account;

import android.view.View;
import android.widget.TextView;

import com.calberio.portal.R;

import org.json.JSONObject;

class RegionItemClickListener implements View.OnClickListener {
    final RegionListAdapter parent;
    final int position;

    RegionItemClickListener(RegionListAdapter parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Dismissed first, so the dialog also closes when position has no JSON entry and the click
        // returns early.
        parent.activity.regionDialog.dismiss();
        JSONObject item = parent.array.optJSONObject(position);
        if (item == null) {
            return;
        }
        // The chosen region id is stored in regionId, and its label goes into the region field.
        parent.activity.regionId = item.optString("id");
        ((TextView) parent.activity.findViewById(R.id.text_region)).setText(parent.labels[position]);
    }
}
