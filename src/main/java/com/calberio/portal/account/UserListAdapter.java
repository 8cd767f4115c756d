/*
 * Supplies the rows of the login activity's saved-user list, one row per entry in users. Each row
 * shows the account name and head image, and shows the area name only when userType is 3. Each row
 * also gets a delete icon wired to a DeleteUserClickListener for its position.
 */
package com.calberio.portal.account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class UserListAdapter extends BaseAdapter {
    final JSONArray users;
    final JSONArray areas;
    final View parentView;
    final LoginActivity activity;

    UserListAdapter(LoginActivity activity, JSONArray users, JSONArray areas, View parentView) {
        this.activity = activity;
        this.users = users;
        this.areas = areas;
        this.parentView = parentView;
    }

    @Override
    public int getCount() {
        // A null users array gives an empty list rather than an exception.
        return this.users == null ? 0 : this.users.length();
    }

    /**
     * Rows are addressed only by their position in users, so getItem returns null and getItemId
     * returns 0.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, so every field below is set again on each call.
        // For type 3 the area text is cleared first, so a failed lookup never shows the previous
        // row's area.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.activity);
            convertView = inflater.inflate(R.layout.item_choose_user_login, null);
        }

        TextView nameView = (TextView) convertView.findViewById(R.id.name_tv);
        TextView areaView = (TextView) convertView.findViewById(R.id.area_tv);
        if (this.activity.userType == 3) {
            areaView.setVisibility(View.VISIBLE);
            areaView.setText("");

            try {
                // user_area is an index into baseData; a missing entry throws on area.optString,
                // is caught, and the text stays empty.
                JSONObject area = this.activity.baseData.optJSONObject(this.users.optJSONObject(position).optInt("user_area"));
                String areaName = area.optString("name");
                areaView.setText(areaName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Hidden for other types, which also stops a recycled row from showing a type-3 area.
            areaView.setVisibility(View.GONE);
        }

        ImageView headView = (ImageView) convertView.findViewById(R.id.head_img);
        // Passes 3 as the image type to ImageLoaderUtils.displayImageByType for the row's
        // user_img.
        ImageLoaderUtils.displayImageByType(this.users.optJSONObject(position).optString("user_img"), headView, 3);
        ImageView deleteView = (ImageView) convertView.findViewById(R.id.delete_img);
        // A new listener is set on each bind, so a recycled row's delete icon acts on its current
        // position.
        deleteView.setOnClickListener(new DeleteUserClickListener(this, position));
        nameView.setText(this.users.optJSONObject(position).optString("account"));
        return convertView;
    }
}
