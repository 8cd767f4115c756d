/*
 * Feeds the account settings list from the activity's items JSONArray. The array is read on each
 * call, so the list always reflects what the activity last stored there. Each entry's item_type
 * sets its view type. When no view can be reused, item_type also chooses the layout that a new
 * SettingsAdapter holder inflates. The holder is then recovered from the view's tag and binds the
 * entry.
 */
package com.calberio.portal.account;

import android.view.View;
import android.view.ViewGroup;

import com.calberio.portal.R;
import com.utils.widget.BaseListAdapter;

import org.json.JSONObject;

class AccountSetListAdapter extends BaseListAdapter {
    AccountSetListAdapter(AccountSetActivity activity){
        this.activity = activity;
    }
    private final AccountSetActivity activity;
    @Override
    public int getCount() {
        // Null and empty arrays both report zero rows, so nothing shows until the activity has
        // loaded its items.
        if(this.activity.items == null || this.activity.items.length() == 0){
            return 0;
        }
        return this.activity.items.length();
    }

    @Override
    public int getViewTypeCount(){
        // ListView expects getItemViewType to return values from 0 up to this count minus one, so
        // every item_type in the data has to stay below 5.
        return 5;
    }

    @Override
    public int getItemViewType(int position){
        if(this.activity.items == null){
            return 0;
        }
        // An out-of-range position falls back to type 0. getView depends on this when it looks
        // ahead past the last row.
        if(position >= this.activity.items.length()){
            return 0;
        }
        JSONObject menuJson = this.activity.items.optJSONObject(position);
        if(menuJson == null){
            return 0;
        }
        return menuJson.optInt("item_type");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject menuJson = this.activity.items.optJSONObject(position);
        if(menuJson == null){
            return convertView;
        }
        int type = menuJson.optInt("item_type");
        View viewItem = convertView;
        if (viewItem == null) {
            switch (type) {
                case AccountSetActivity.SettingsAdapter.TYPE_TITLE:
                    viewItem = this.activity.new SettingsAdapter(this.activity, R.layout.item_list_header).createView();
                    break;

                case AccountSetActivity.SettingsAdapter.TYPE_USER:
                    viewItem = this.activity.new SettingsAdapter(this.activity, R.layout.listcell_function_user_list).createView();
                    break;
                case AccountSetActivity.SettingsAdapter.TYPE_ITEM:
                    viewItem = this.activity.new SettingsAdapter(this.activity, R.layout.item_account_set_msg).createView();
                    break;
                case AccountSetActivity.SettingsAdapter.TYPE_FOOTER:
                    viewItem = this.activity.new SettingsAdapter(this.activity, R.layout.item_account_menu).createView();
                    break;
                default:
                    break;
            }
        }
        // A recycled convertView is passed back only for the same view type, so its tag already
        // holds a holder built for this layout.
        AccountSetActivity.SettingsAdapter holder = (AccountSetActivity.SettingsAdapter) viewItem.getTag();
        boolean hasDevide = false;
        // The flag passed to bindItem is true only when the next row has the same type. For
        // example, two consecutive rows of type 3 give true for the first row. The last row is
        // compared with the type 0 returned for the out-of-range position.
        if(this.getItemViewType(position+1) == type){
            hasDevide = true;
        }
        holder.bindItem(position, menuJson,hasDevide);
        return viewItem;
    }
}
