/*
 * Left list adapter of SelectMembersActivity. It shows the filteredLeft entries as category or
 * member rows, chosen by each entry's cellType. Views come from the activity's MemberListAdapter,
 * whose createView stores the helper as the view's tag and whose bindItem fills the row.
 */
package com.calberio.portal.message;

import android.view.View;
import android.view.ViewGroup;

import com.calberio.portal.R;
import com.utils.widget.BaseListAdapter;

import org.json.JSONObject;

class SelectMembersAdapter extends BaseListAdapter {
    final SelectMembersActivity activity;

    SelectMembersAdapter(SelectMembersActivity selectMembersActivity) {
        this.activity = selectMembersActivity;
    }

    @Override
    public int getCount() {
        return this.activity.filteredLeft == null ? 0 : this.activity.filteredLeft.length();
    }

    @Override
    public int getViewTypeCount() {
        // Three view types are declared, while only cellType 1 and 2 get a layout in getView.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty or missing list reports type 1.
        if (this.activity.filteredLeft == null || this.activity.filteredLeft.length() <= 0) {
            return 1;
        }
        JSONObject object = this.activity.filteredLeft.optJSONObject(position);
        if (object != null) {
            // A missing cellType yields 0, and the value must stay in the range 0 to 2 that
            // getViewTypeCount allows.
            return object.optInt("cellType");
        }
        return 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        JSONObject object = this.activity.filteredLeft.optJSONObject(position);
        if (object != null) {
            int cellType = object.optInt("cellType");
            // A recycled view comes from the same view type, so a non-null view already has the
            // layout for this cellType.
            if (view == null) {
                switch (cellType) {
                    case 1 :
                        view = this.activity.new MemberListAdapter(this.activity, R.layout.item_user_list_category).createView();
                        break;
                    case 2 :
                        view = this.activity.new MemberListAdapter(this.activity, R.layout.item_user_list_content).createView();
                        break;
                    default :
                        break;
                }
            }
            ((SelectMembersActivity.MemberListAdapter) view.getTag()).bindItem(object, cellType, true);
        }
        // bindItem is passed true for every row of this list.
        return view;
    }
}
