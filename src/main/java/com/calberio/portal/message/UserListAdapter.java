/*
 * Fills the popup list built by AddMessageClickListener2 with one row for each entry of the
 * fragment's groupList. Each row shows a school icon or a rounded default image with the
 * "school_name" text. A click on a row goes to AddMessageClickListener with that row's position.
 */
package com.calberio.portal.message;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.widget.BaseListAdapter;

import org.json.JSONObject;

class UserListAdapter extends BaseListAdapter {
    final AddMessageClickListener2 listener;

    UserListAdapter(AddMessageClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Reads groupList live, so rebuilding that list changes what the next show displays.
        return listener.fragment.groupList == null ? 0 : listener.fragment.groupList.length();
    }

    @Override
    public View getView(int position, View cell, ViewGroup parent) {
        if (cell == null) {
            cell = ViewGroup.inflate(listener.fragment.hostActivity, R.layout.listcell_function_user_list, null);
        }
        TextView school = (TextView) cell.findViewById(R.id.school);
        TextView name = (TextView) cell.findViewById(R.id.name);
        ImageView header=(ImageView) cell.findViewById(R.id.user_header);
        JSONObject item = listener.fragment.groupList.optJSONObject(position);
        // A null entry leaves whatever the recycled cell already showed.
        if (item != null) {
            if (item.has("school_icon")) {
                // Clears any image left from a recycled cell before the icon is loaded.
                header.setImageResource(0);
                ImageLoaderUtils.displayImageByType(item.optString("school_icon"), header, ImageLoaderUtils.TYPE_TEACHER);
            } else {
                // An entry without "school_icon" gets the bundled default image, decoded again on
                // every bind and passed to roundBitmap with radius 10000.
                Bitmap bitmap = BitmapFactory.decodeResource(listener.fragment.getResources(), R.drawable.user_demo_admin);
                header.setImageBitmap(ImageLoaderUtils.roundBitmap(bitmap,10000));
            }
            name.setText(item.optString("school_name"));
            name.setTextColor(Color.parseColor("#2a2a2a"));
            school.setVisibility(View.GONE);
            cell.findViewById(R.id.line).setVisibility(View.VISIBLE);
            // A new listener is attached on each bind, so a recycled cell always carries its
            // current position.
            cell.setOnClickListener(new AddMessageClickListener(this, position));
        }
        return cell;
    }
}
