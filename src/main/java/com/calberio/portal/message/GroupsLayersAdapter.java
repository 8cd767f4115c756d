/*
 * Outer list adapter for GroupsLayersActivity. Each displayData entry becomes a row with a check
 * box for the whole group and a nested list of its child groups. The nested MemberListAdapter
 * fetches a Select node under the activity's rootSelect for each child and shows its check state
 * and selected count. Checking the group row goes through MemberCheckListener, checking a child
 * through SelectCheckListener, and tapping a child through GroupItemClickListener.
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

class GroupsLayersAdapter extends BaseListAdapter {
    final GroupsLayersActivity activity;

    class MemberListAdapter extends BaseListAdapter {
        // enclosing adapter, used by the item click and check listeners
        final GroupsLayersAdapter owner = GroupsLayersAdapter.this;
        /**
         * The child groups of the outer row that owns this adapter; replaced on each bind.
         */
        JSONArray cates;

        public void setCates(JSONArray cates) {
            this.cates = cates;
        }

        @Override
        public int getCount() {
            return this.cates == null ? 0 : this.cates.length();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = ViewGroup.inflate(GroupsLayersAdapter.this.activity, R.layout.item_user_list_content, null);
            }
            // Every entry of cates must be a JSON object, since the result is used below without a
            // null check.
            JSONObject object = this.cates.optJSONObject(position);
            // Fetches the child's Select node under rootSelect by its id and user_type.
            Select select = Selector.getInstance().getSelecterByid(GroupsLayersAdapter.this.activity.rootSelect, object.optInt("id"), object.optInt("user_type"));
            CustomFormCheckView checkView = (CustomFormCheckView) view.findViewById(R.id.formcheck);
            // A child shows as checked only when all its members are selected, that is when
            // selectNum equals num.
            checkView.setCheck(select.selectNum == select.num);
            checkView.setItemContent(GroupsLayersAdapter.this.activity, 0, object.optString("name"));
            // The listeners are created anew on each bind so they refer to this position's Select
            // node and JSON object.
            checkView.setIsCheckListener(new SelectCheckListener(this, select));
            ((CustomSelectCountBar) view.findViewById(R.id.select_bar)).update(GroupsLayersAdapter.this.activity, select.selectNum, select.num);
            view.setOnClickListener(new GroupItemClickListener(this, object));
            return view;
        }
    }

    /**
     * Keeps one outer row's views and its nested adapter, so they are looked up once per inflated
     * view.
     */
    class MemberViewHolder {
        MemberListAdapter adapter;
        CustomFormCheckView formCheck;
        StaticListView listView;

        MemberViewHolder() {
        }
    }

    GroupsLayersAdapter(GroupsLayersActivity groupsLayersActivity) {
        this.activity = groupsLayersActivity;
    }

    @Override
    public int getCount() {
        return this.activity.displayData == null ? 0 : this.activity.displayData.length();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MemberViewHolder holder;
        if (view == null) {
            holder = new MemberViewHolder();
            view = ViewGroup.inflate(this.activity, R.layout.item_select_member, null);
            holder.formCheck = (CustomFormCheckView) view.findViewById(R.id.formcheck);
            holder.listView = (StaticListView) view.findViewById(R.id.listView);
            holder.adapter = new MemberListAdapter();
            holder.listView.setAdapter(holder.adapter);
            view.setTag(holder);
        } else {
            holder = (MemberViewHolder) view.getTag();
        }
        JSONObject object = this.activity.displayData.optJSONObject(position);
        if (object != null) {
            // The row's check reflects rootSelect, whose selectNum updateSelectCount keeps as the
            // number of fully selected children.
            holder.formCheck.setCheck(this.activity.rootSelect.selectNum == this.activity.rootSelect.num);
            holder.formCheck.setItemContent(this.activity, 0, object.optString("name"));
            holder.formCheck.setIsCheckListener(new MemberCheckListener(this, object));
            holder.adapter.setCates(object.optJSONArray("cates"));
            // Makes the nested list redraw with the new cates and the current counts.
            holder.adapter.notifyDataSetChanged();
        }
        return view;
    }
}
