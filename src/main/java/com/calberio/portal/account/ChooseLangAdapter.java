/*
 * Feeds ChooseLangActivity's langArray JSON array to a list, one row per entry. Types 1 to 4 in
 * each entry's item_type pick the layout. Rows are built and bound through the activity's inner
 * LangItemAdapter holder, which is stored as the view's tag. Count and types are read live from
 * langArray on each call.
 */
package com.calberio.portal.account;

import android.view.View;
import android.view.ViewGroup;

import com.calberio.portal.R;
import com.utils.widget.BaseListAdapter;

import org.json.JSONObject;

class ChooseLangAdapter extends BaseListAdapter {

    final ChooseLangActivity activity;

    ChooseLangAdapter(ChooseLangActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        if (activity.langArray == null || activity.langArray.length() == 0) {
            return 0;
        }
        return activity.langArray.length();
    }

    @Override
    public int getViewTypeCount() {
        // Five view types are declared, so item_type must stay in 0..4 for view recycling.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        if (activity.langArray != null) {
            // A position past the end counts as type 0. This is what the position+1 lookup in
            // getView gets for the last row.
            if (position >= activity.langArray.length()){
                return 0;
            }
            JSONObject item = activity.langArray.optJSONObject(position);
            if (item != null)
                return item.optInt("item_type");
        }
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        JSONObject item = activity.langArray.optJSONObject(position);
        if (item != null) {
            int type = item.optInt("item_type");
            // Only a null view is inflated. A recycled view has the same type and already holds
            // its LangItemAdapter tag.
            if (view == null) {
                switch (type) {
                    case 1:
                        view = activity.new LangItemAdapter(activity, R.layout.item_list_header).createView();
                        break;
                    case 2:
                        view = activity.new LangItemAdapter(activity, R.layout.listcell_function_user_list).createView();
                        break;
                    case 3:
                        view = activity.new LangItemAdapter(activity, R.layout.item_account_set_msg).createView();
                        break;

                    case 4:
                        view = activity.new LangItemAdapter(activity, R.layout.item_account_menu).createView();
                        break;
                }
            }
            ChooseLangActivity.LangItemAdapter holder = (ChooseLangActivity.LangItemAdapter) view.getTag();
            // bindItem is told whether the following row shares this row's type. Example: with
            // types [2,2,4], row 0 gets true, row 1 gets false, and row 2 gets false unless its
            // type is 0.
            holder.bindItem(position, item, getItemViewType(position+1) == type);
        }
        return view;
    }

}
