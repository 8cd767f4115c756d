/*
 * Lists the event categories in the activity's cates array, one row per category. Each row shows
 * the category name, a grid of its subcates and a "new" link. Each row keeps a holder with its own
 * grid adapter. Taps on grid items go to the activity's ResultItemClickListener, and the link
 * opens the add-activity-type screen through AddActivityTypeClickListener.
 */
package com.calberio.portal.message;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.widget.BaseListAdapter;
import com.utilslibrary.widget.StaticGridView;

import org.json.JSONArray;
import org.json.JSONObject;

class AddNewEventCategoryAdapter extends BaseListAdapter {
    final AddNewEventActivity activity;

    AddNewEventCategoryAdapter(AddNewEventActivity addNewEventActivity) {
        this.activity = addNewEventActivity;
    }

    @Override
    public int getCount() {
        // A null or empty cates array yields zero rows, so getView is never asked for a position.
        if (this.activity.cates == null || this.activity.cates.length() <= 0) {
            return 0;
        }
        return this.activity.cates.length();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        AddNewEventActivity.ViewHolder viewHolder;
        if (view == null) {
            // ViewHolder and CategoryGridAdapter are inner classes of the activity. They are made once
            // per row view and kept in its tag.
            viewHolder = this.activity.new ViewHolder();
            view = LayoutInflater.from(this.activity).inflate(R.layout.listcell_addnewevent, null);
            viewHolder.gridView = (StaticGridView) view.findViewById(R.id.gridView);
            viewHolder.adapter = this.activity.new CategoryGridAdapter();
            viewHolder.gridView.setAdapter(viewHolder.adapter);
            view.setTag(viewHolder);
        } else {
            viewHolder = (AddNewEventActivity.ViewHolder) view.getTag();
        }
        JSONObject cate = this.activity.cates.optJSONObject(position);
        // An entry that isn't a JSON object leaves the row unbound, so a recycled view keeps
        // whatever it showed before.
        if (cate != null) {
            ((TextView) view.findViewById(R.id.text_name)).setText(cate.optString("name"));
            // The text_new link is visible only when the category has a non-empty code; otherwise
            // it is gone.
            view.findViewById(R.id.text_new).setVisibility(cate.has("code") && !TextUtils.isEmpty(cate.optString("code")) ? View.VISIBLE : View.GONE);
            JSONArray items = cate.optJSONArray("subcates");
            // The holder's adapter is attached again on every bind and then given this row's
            // subcates, which are null when the key is missing.
            viewHolder.gridView.setAdapter(viewHolder.adapter);
            viewHolder.adapter.setItems(items);
            // The listener captures this category's code and items, so a recycled row never acts
            // on the category it showed before.
            viewHolder.gridView.setOnItemClickListener(this.activity.new ResultItemClickListener(cate.optString("code"), items));
            view.findViewById(R.id.text_new).setOnClickListener(new AddActivityTypeClickListener(this, cate));
        }
        return view;
    }
}
