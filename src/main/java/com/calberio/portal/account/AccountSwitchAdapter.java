/*
 * Feeds AccountSwitchActivity's items JSON array to a list, one row per entry. Each row's layout
 * is chosen from the entry's item_type. Rows are inflated and bound through the activity's inner
 * AccountAdapter holder: createView builds the view and holds the tag that getView reads back.
 * Count and types are read from activity.items on every call, so nothing is copied into the
 * adapter.
 */
package com.calberio.portal.account;

import android.view.View;
import android.view.ViewGroup;

import com.calberio.portal.R;
import com.utils.widget.BaseListAdapter;

import org.json.JSONObject;

class AccountSwitchAdapter extends BaseListAdapter {

    final AccountSwitchActivity activity;

    AccountSwitchAdapter(AccountSwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        if (activity.items == null || activity.items.length() == 0) {
            return 0;
        }
        return activity.items.length();
    }

    @Override
    public int getViewTypeCount() {
        // Five view types are declared, so item_type values must stay between 0 and 4. A list view
        // requires every value getItemViewType returns to be below this count.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        if (activity.items != null) {
            // A position past the end yields type 0. getView asks for position+1 on the last row,
            // and this case answers that lookup.
            if (position >= activity.items.length()){
                return 0;
            }
            JSONObject item = activity.items.optJSONObject(position);
            if (item != null)
                return item.optInt("item_type");
        }
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        JSONObject item = activity.items.optJSONObject(position);
        if (item != null) {
            int type = item.optInt("item_type");
            // Only a fresh view is inflated. A recycled view comes from the same view type, so it
            // already carries the matching holder as its tag.
            if (view == null) {
                switch (type) {
                    case AccountSwitchActivity.AccountAdapter.ITEM_TITLE:
                        view = activity.new AccountAdapter(activity, R.layout.item_list_header).createView();
                        break;
                    case AccountSwitchActivity.AccountAdapter.ITEM_ACCOUNT:
                        view = activity.new AccountAdapter(activity, R.layout.item_account_manage).createView();
                        break;
                    case AccountSwitchActivity.AccountAdapter.ITEM_EXIT:
                        view = activity.new AccountAdapter(activity, R.layout.item_account_set_msg).createView();
                        break;

                    case AccountSwitchActivity.AccountAdapter.ITEM_DIVIDER:
                        view = activity.new AccountAdapter(activity, R.layout.item_account_add).createView();
                        break;
                }
            }
            AccountSwitchActivity.AccountAdapter holder = (AccountSwitchActivity.AccountAdapter) view.getTag();
            // The last argument tells bindView whether the next row has the same type. Example:
            // with types [1,2,2], row 1 gets true and row 2 gets false, because position 3 reads
            // as type 0.
            holder.bindView(position, item, getItemViewType(position+1) == type);
        }
        return view;
    }

}
