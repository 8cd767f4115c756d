/*
 * Lists the users found by a search in SelectUserActivity, one check row each, using a view
 * holder. Unchecking a row removes that user from Selector's search-user array and checking it
 * puts the user back at the same index. The first row also shows a header with the number of
 * results.
 */
package com.calberio.portal.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.widget.CustomFormCheckView;
import com.utils.widget.BaseListAdapter;

import org.json.JSONObject;

class SelectUserAdapter2 extends BaseListAdapter {

    final SelectUserActivity activity;

    SelectUserAdapter2(SelectUserActivity activity) {
        this.activity = activity;
    }

    /**
     * The holder caches the row's sub-views so that recycled rows skip the findViewById calls.
     */
    class SelectUserViewHolder {
        CustomFormCheckView checkView;
        TextView rightText;
        LinearLayout searchTabLayout;
        CustomFormCheckView tabCheckView;

        SelectUserViewHolder() {
        }
    }

    @Override
    public int getCount() {
        return this.activity.searchUsers == null ? 0 : this.activity.searchUsers.length();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        SelectUserViewHolder viewHolder;
        // A new row is inflated only when there is no recycled view, and the holder is stored as
        // the row's tag for later reuse.
        if (view == null) {
            viewHolder = new SelectUserViewHolder();
            view = ViewGroup.inflate(this.activity, R.layout.select_user_footview_item, null);
            viewHolder.checkView = (CustomFormCheckView) view.findViewById(R.id.formcheck);
            viewHolder.rightText = (TextView) view.findViewById(R.id.tv_right_text);
            viewHolder.searchTabLayout = (LinearLayout) view.findViewById(R.id.ll_search_tab);
            viewHolder.tabCheckView = (CustomFormCheckView) view.findViewById(R.id.formcheck_tab);
            view.setTag(viewHolder);
        } else {
            viewHolder = (SelectUserViewHolder) view.getTag();
        }
        // optJSONObject returns null for a missing entry or one that is not an object. Such rows
        // keep their old content, but the header logic below still runs for them.
        JSONObject optJSONObject = this.activity.searchUsers.optJSONObject(position);
        if (optJSONObject != null) {
            viewHolder.checkView.setItemContent(this.activity, 0, optJSONObject.optString("name"));
            // Every row is drawn checked, whatever the current Selector state is.
            viewHolder.checkView.setCheck(true);
            viewHolder.checkView.setIsCheckListener(new SelectUserCheckListener(this, viewHolder, position, optJSONObject));
            // A tap anywhere on the row is forwarded to the check view through
            // SelectUserItemClickListener.
            view.setOnClickListener(new SelectUserItemClickListener(this, viewHolder));
            // The free label appears only when is_free is exactly "1". Because findViewById on a
            // view matches its own id, these lookups return rightText itself.
            if (optJSONObject.optString("is_free").equals("1")) {
                viewHolder.rightText.findViewById(R.id.tv_right_text).setVisibility(View.VISIBLE);
                ((TextView) viewHolder.rightText.findViewById(R.id.tv_right_text)).setText(R.string.free_version);
            } else {
                viewHolder.rightText.findViewById(R.id.tv_right_text).setVisibility(View.GONE);
            }
        }
        // The first row also carries the header with the selected user count
        if (position == 0) {
            viewHolder.searchTabLayout.setVisibility(View.VISIBLE);
            viewHolder.tabCheckView.setLeftIconVisibility(View.GONE);
            // The header shows the total result count, for example select_users followed by "(3)"
            // for three users, and not the number currently checked.
            viewHolder.tabCheckView.setItemContent(this.activity, 0, this.activity.getResources().getString(R.string.select_users) + "(" + this.activity.searchUsers.length() + ")");
        } else {
            // Header rows are hidden on every other position, so a recycled first row does not
            // carry its header elsewhere.
            viewHolder.searchTabLayout.setVisibility(View.GONE);
        }
        return view;
    }
}
