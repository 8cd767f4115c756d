/*
 * Binds SearchUserListActivity's members to checkable rows, using a ViewHolder kept in each row's
 * tag. Users whose is_free is "1" are shown disabled with a free-version label, and other users
 * are clickable with the label hidden. Every bind attaches new UserCheckListener and
 * UserCheckListener2 instances for that row's user. It also sets the check state from the
 * activity's userMap and userIds.
 */
package com.calberio.portal.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.widget.CustomFormCheckView;
import com.utils.widget.BaseListAdapter;

import org.json.JSONObject;

class SearchUserListAdapter extends BaseListAdapter {
    final SearchUserListActivity activity;

    SearchUserListAdapter(SearchUserListActivity act) {
        super();
        this.activity = act;
    }

    @Override
    public int getCount() {
        // A null members array shows no rows.
        return activity.members == null ? 0 : activity.members.length();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated only when none is recycled; its views are found once and cached in the
        // holder.
        if(view == null){
            holder = new ViewHolder();
            view = ViewGroup.inflate(activity, R.layout.item_search_user_list, null);
            holder.checkView = (CustomFormCheckView) view.findViewById(R.id.formcheck);
            holder.nameView = (TextView) view.findViewById(R.id.tv_right_text);
            view.setTag(holder);
        }
        else
            holder = (ViewHolder)view.getTag();

        JSONObject user = activity.members.optJSONObject(position);

        if(user != null){
            // The item content is reset on every bind, because a recycled row still carries the
            // previous user.
            holder.checkView.setItemContent(activity, 0, user.optString("name"));
            // optString turns a numeric 1 into "1", so both forms mark a free user.
            if(user.optString("is_free").equals("1")){
                // A free user's row can be neither clicked nor checked.
                holder.checkView.setClickEnable(false);
                view.setClickable(false);
                view.setEnabled(false);
                // nameView is the tv_right_text view itself, so this lookup returns that same
                // view.
                holder.nameView.findViewById(R.id.tv_right_text).setVisibility(View.VISIBLE);
                ((TextView)holder.nameView.findViewById(R.id.tv_right_text)).setText(R.string.free_version);
            }
            else{
                holder.checkView.setClickEnable(true);
                view.setClickable(true);
                view.setEnabled(true);
                holder.nameView.findViewById(R.id.tv_right_text).setVisibility(View.GONE);
            }
            // Listeners are replaced on every bind, so a recycled row reports the user it now
            // shows and not the one it showed before.
            holder.checkView.setIsCheckListener(new UserCheckListener(this, user));
            view.setOnClickListener(new UserCheckListener2(this, holder, user));

            // Users not in userMap are shown unchecked; otherwise the check state is written only
            // when userIds is non-empty. It is checked if the stored object equals this row or its
            // id is in userIds.
            if(!activity.userMap.isEmpty() && activity.userMap.get(user.optString("userid")) != null) {
                // Example: with "12" in userIds and userid "12" present in userMap, the row is
                // checked.
                if (activity.userIds != null && activity.userIds.size() > 0 && user != null) {
                    if (activity.userMap.get(user.optString("userid")).equals(user) || activity.userIds.contains(user.optString("userid"))) {
                        holder.checkView.setCheck(true);
                    } else {
                        holder.checkView.setCheck(false);
                    }
                }
            } else {
                // Unlike the branch above, this path always writes the state, clearing any check
                // left on a recycled row.
                holder.checkView.setCheck(false);
            }
        }
        return view;
    }

    /**
     * Caches the two views looked up when a row is inflated.
     */
    class ViewHolder{
        CustomFormCheckView checkView;
        TextView nameView;
    }
}
