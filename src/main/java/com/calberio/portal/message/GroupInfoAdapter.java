/*
 * Feeds the group info activity's cellData JSON array into a list, one row per entry. Rows are
 * built by the activity's inner CellAdapter, which each row view carries as its tag. Each bind is
 * also told whether the next entry has the same cellType.
 */
package com.calberio.portal.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calberio.portal.R;
import com.utils.widget.BaseListAdapter;

import org.json.JSONObject;

class GroupInfoAdapter extends BaseListAdapter {
    public boolean isSameCellTypeAsNext(int position) {
        // The last row, or any position past it, counts as matching. For example, with 3 entries,
        // positions 2 and above return true.
        if (position >= activity.cellData.length() - 1) return true;

        JSONObject so = activity.cellData.optJSONObject(position);
        JSONObject sn = activity.cellData.optJSONObject(position + 1);
        // If either side is not a JSON object, the pair counts as different.
        if (so == null || sn == null) return false;

        int cellType = so.optInt("cellType");
        int nextCellType = sn.optInt("cellType");
        return cellType == nextCellType;
    }

    public int getCount() {
        // A null array gives an empty list rather than an exception.
        return activity.cellData == null ? 0 : activity.cellData.length();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.new CellAdapter(activity, R.layout.listcell_groupinfo).createView();
        }

        // This cast relies on the view's tag being a CellAdapter, for freshly created and recycled
        // views alike.
        GroupInfoActivity.CellAdapter cellAdapter = (GroupInfoActivity.CellAdapter)convertView.getTag();
        cellAdapter.bindCell(position, (LinearLayout)convertView, activity.cellData.optJSONObject(position), isSameCellTypeAsNext(position));
        return convertView;
    }

    GroupInfoActivity activity;

    GroupInfoAdapter(GroupInfoActivity activity) {
        this.activity = activity;
    }
}
