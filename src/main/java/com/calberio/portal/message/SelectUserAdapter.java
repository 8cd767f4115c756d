/*
 * Renders the user-selection screen as a list of categories taken from the activity's
 * filteredGroupCates, where each row has a category check box above a nested list of its members.
 * Check states and counts are read from the shared Selector singleton, keyed by id and user_type,
 * not from the JSON. Category and member listeners write back through Selector and then refresh
 * the activity's left list, which keeps both lists in step. In linkSchool mode the category box,
 * counters and arrows are hidden, and tapping a row toggles its selection instead of opening a
 * sub-screen.
 */
package com.calberio.portal.message;

import android.view.View;
import android.view.ViewGroup;

import com.calberio.portal.R;
import com.calberio.portal.bean.Select;
import com.calberio.portal.bean.Selector;
import com.calberio.portal.widget.CustomFormCheckView;
import com.calberio.portal.widget.CustomSelectCountBar;
import com.utils.widget.BaseListAdapter;
import com.utilslibrary.widget.StaticListView;

import org.json.JSONArray;
import org.json.JSONObject;

class SelectUserAdapter extends BaseListAdapter {

    final SelectUserActivity activity;

    SelectUserAdapter(SelectUserActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Null filtered data shows an empty list.
        return activity.filteredGroupCates == null ? 0 : activity.filteredGroupCates.length();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MemberViewHolder holder;
        // The holder keeps the check box and the nested list together with its own adapter, so
        // recycled rows reuse the inner adapter instead of creating one on each bind.
        if (view == null) {
            holder = new MemberViewHolder();
            view = ViewGroup.inflate(activity, R.layout.item_select_member, null);

            holder.checkView = (CustomFormCheckView) view.findViewById(R.id.formcheck);

            holder.listView = (StaticListView) view.findViewById(R.id.listView);
            holder.adapter = new MemberListAdapter();
            holder.listView.setAdapter(holder.adapter);

            view.setTag(holder);
        } else {
            holder = (MemberViewHolder) view.getTag();
        }


        JSONObject category = activity.filteredGroupCates.optJSONObject(i);
        if (category != null) {

            // In linkSchool mode the category check box and its divider are hidden.
            if (activity.linkSchool) {
                holder.checkView.setVisibility(View.GONE);
                view.findViewById(R.id.driver_line).setVisibility(View.GONE);
            }

            holder.checkView.setItemContent(activity, 0, category.optString("name"));
            // A new listener is set on every bind, so it always refers to this row's category.
            holder.checkView.setIsCheckListener(new CategoryCheckListener(this, category));

            JSONArray cates = category.optJSONArray("cates");
            // The category box shows as checked only when isAllSelected finds every member fully
            // selected.
            boolean isAllSelected = isAllSelected(cates);

            holder.checkView.setCheck(isAllSelected);

            // The nested list is refilled from the same cates array on each bind.
            holder.adapter.setItems(cates);
            holder.adapter.notifyDataSetChanged();
        }
        return view;
    }

    /**
     * Stored as the row view's tag so findViewById runs only when the row is first inflated.
     */
    class MemberViewHolder {

        CustomFormCheckView checkView;

        StaticListView listView;

        MemberListAdapter adapter;
    }

    class MemberListAdapter extends BaseListAdapter {
        /**
         * Member JSON objects for one category; null means no rows.
         */
        JSONArray items;

        // Outer adapter, reachable from the row listeners
        final SelectUserAdapter adapter = SelectUserAdapter.this;

        public void setItems(JSONArray items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.length();
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = ViewGroup.inflate(activity, R.layout.item_user_list_content, null);
            }

            // An entry that is not a JSON object leaves the recycled view as it was.
            JSONObject member = items.optJSONObject(position);
            if (member != null) {
                CustomFormCheckView checkView = (CustomFormCheckView) view.findViewById(R.id.formcheck);

                Select selecter = Selector.getInstance().getSelecterByid(null, member.optInt("id"),
                        member.optInt("user_type"));

                checkView.setItemContent(activity, 0, member.optString("name"));
                // A member counts as checked when its Selector entry's selected count equals its
                // total, e.g. 5 of 5. A member with no entry counts as unchecked.
                boolean isCheck = selecter != null && selecter.selectNum == selecter.num;
                checkView.setCheck(isCheck);
                checkView.setIsCheckListener(new MemberCheckListener3(this, member));

                CustomSelectCountBar selectBar = (CustomSelectCountBar) view.findViewById(R.id.select_bar);
                // Members with nested cates show a count from the activity's countSelectedCates,
                // while plain members show selectNum. Both use num as the total, or 0 when there
                // is no Selector entry.
                if (member.has("cates")) {
                    selectBar.update(activity, activity.countSelectedCates(selecter),
                            selecter != null ? selecter.num : 0);
                } else {
                    selectBar.update(activity, selecter == null ? 0 : selecter.selectNum,
                            selecter != null ? selecter.num : 0);
                }

                if (activity.linkSchool) {
                    view.findViewById(R.id.select_bar).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.right_arrow).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.select_bar).setVisibility(View.INVISIBLE);
                }

                // The row click gets the opposite of the current state, so tapping a checked
                // member unchecks it.
                view.setOnClickListener(new MemberRowClickListener(this, member,
                        !isCheck));
            }

            return view;
        }
    }


    /**
     * Updates the count of the object's Selector entry with the given state. It then calls
     * removeUser with the object's own id if the object has cates, or with the Selector entry's id
     * if it does not, using the object's user_type in both cases.
     */
    public void updateSelection(JSONObject object, boolean isCheck) {
        Select selecter = Selector.getInstance().getSelecterByid(null, object.optInt("id"),
                object.optInt("user_type"));
        Selector.getInstance().updateListSelectNum(selecter, isCheck, object.optInt("user_type"));
        if (object.has("cates")) {
            Selector.getInstance().removeUser(object.optInt("id"), object.optInt("user_type"));
        } else {
            Selector.getInstance().removeUser(selecter.id, object.optInt("user_type"));
        }
    }


    // True when every entry of the array is fully selected
    public boolean isAllSelected(JSONArray cates) {
        int isAllNum = 0;
        for (int j = 0; j < cates.length(); j++) {
            JSONObject obj = cates.optJSONObject(j);
            if (obj != null) {
                Select selecter = Selector.getInstance().getSelecterByid(null, obj.optInt("id"), obj.optInt("user_type"));
                if (selecter != null && selecter.selectNum == selecter.num) {
                    isAllNum++;
                }
            }
        }

        // Because the count must be nonzero, an empty array returns false. Non-object entries
        // count toward the length but never toward isAllNum, so they also prevent true. For
        // example, 3 entries with 3 full selections give true, and 3 with 2 give false.
        if (isAllNum != 0 && isAllNum == cates.length()) {
            return true;
        }

        return false;
    }

}
