/*
 * Adapter for NoticeListActivity's leftData rows. Each row is drawn by a CheckListAdapter holder
 * that the activity creates and that is kept as its root view's tag. Types 0 and 1 use the
 * category layout and type 2 uses the content layout. This list never shows the replied state,
 * because every row is bound with false.
 */
package com.calberio.portal.message;

import android.view.View;
import android.view.ViewGroup;

import com.calberio.portal.R;
import com.calberio.portal.message.NoticeListActivity.CheckListAdapter;
import com.utils.widget.BaseListAdapter;

import org.json.JSONObject;

class NoticeListAdapter extends BaseListAdapter {
    final NoticeListActivity activity;

    NoticeListAdapter(NoticeListActivity act) {
        super();
        this.activity = act;
    }

    @Override
    public int getCount() {
        // A null leftData shows an empty list.
        return activity.leftData == null ? 0 : activity.leftData.length();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A row that is not a JSON object gets the passed view back without binding.
        JSONObject js = activity.leftData.optJSONObject(position);
        if(js != null) {
            switch (js.optInt("type")) {
                case 1:
                    // A recycled view is kept only if its holder's view type equals this row's
                    // type; otherwise a new holder and view are built. Example: a type-2 row given
                    // a type-1 view gets a fresh content view.
                    if(view == null || ((CheckListAdapter)view.getTag()).getViewType() != 1)
                        view = activity.new CheckListAdapter(activity, R.layout.item_notice_reply_category).rootView;
                    ((CheckListAdapter)view.getTag()).setViewType(1);
                    break;

                case 2:
                    if(view == null || ((CheckListAdapter)view.getTag()).getViewType() != 2)
                        view = activity.new CheckListAdapter(activity, R.layout.item_notice_reply_content).rootView;;
                    ((CheckListAdapter)view.getTag()).setViewType(2);
                    break;

                case 0:
                    if(view == null || ((CheckListAdapter)view.getTag()).getViewType() != 0)
                        view = activity.new CheckListAdapter(activity, R.layout.item_notice_reply_category).rootView;;
                    ((CheckListAdapter)view.getTag()).setViewType(0);
                    break;
            }

            ((CheckListAdapter)view.getTag()).bindItem(js, false);
        }
        return view;
    }
}
