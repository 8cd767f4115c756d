/*
 * List adapter for the user center screen, backed by the activity's infoArray of JSON rows. Each
 * row's cellType picks the layout when a new view is made, and the UserCenterCell kept in the
 * view's tag binds the row.
 */
package com.calberio.portal.account;

import android.view.View;
import android.view.ViewGroup;

import com.calberio.portal.R;
import com.utils.widget.BaseListAdapter;

import org.json.JSONObject;

class UserCenterAdapter extends BaseListAdapter {
    final UserCenterActivity userCenterActivity;

    UserCenterAdapter(UserCenterActivity userCenterActivity) {
        this.userCenterActivity = userCenterActivity;
    }

    @Override
    public int getCount() {
        // A null array shows as an empty list.
        return userCenterActivity.infoArray == null ? 0 : userCenterActivity.infoArray.length();
    }

    @Override
    public int getViewTypeCount() {
        // Android requires every value from getItemViewType to lie between 0 and this count minus
        // one.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // The type defaults to 1 when the array is empty, when the position is past the end, or
        // when the row is not an object; a row without cellType gives 0.
        int result = 1;

        if (userCenterActivity.infoArray != null && userCenterActivity.infoArray.length() > 0) {
            if (position >= userCenterActivity.infoArray.length()) {
                result = 1;
            } else {
                JSONObject obj = userCenterActivity.infoArray.optJSONObject(position);

                if (obj != null) {
                    result = obj.optInt("cellType");
                }
            }
        }

        return result;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject obj = userCenterActivity.infoArray.optJSONObject(position);

        if (obj != null) {
            int cellType = obj.optInt("cellType");

            // A recycled view is used as it comes; the list only hands back views of the same view
            // type, so its layout already matches.
            if (convertView == null) {
                switch (cellType) {
                    case UserCenterActivity.UserCenterCell.TYPE_HEADER:
                        convertView = userCenterActivity.new UserCenterCell(userCenterActivity, R.layout.listcell_usercenter_category).createView();
                        break;
                    case UserCenterActivity.UserCenterCell.TYPE_ITEM:
                        convertView = userCenterActivity.new UserCenterCell(userCenterActivity, R.layout.listcell_usercenter_content).createView();
                        break;
                    case UserCenterActivity.UserCenterCell.TYPE_EMPTY:
                        convertView = userCenterActivity.new UserCenterCell(userCenterActivity, R.layout.listcell_usercenter_content).createView();
                        break;
                }
            }

            // The holder is read from the tag, so each created view must carry a UserCenterCell
            // there.
            UserCenterActivity.UserCenterCell holder = (UserCenterActivity.UserCenterCell) convertView.getTag();
            // bindCell gets the type of the next row, not this one; for example, row 3 of 4 gets
            // row 4's type, and the last row gets 1.
            holder.bindCell(obj, getItemViewType(position + 1));
        }
        return convertView;
    }
}
