/*
 * Grid adapter over the activity's prizeIcons array. It draws each entry's icon and marks the cell
 * at selectedIndex as selected.
 */
package com.calberio.portal.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.widget.BaseListAdapter;

import org.json.JSONObject;

class TrophyListAdapter extends BaseListAdapter {
    final EditUserInfoActivity activity;

    TrophyListAdapter(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // With no array yet the list is simply empty, and getView is never asked for a position.
        if (activity.prizeIcons == null) {
            return 0;
        }
        return activity.prizeIcons.length();
    }

    @Override
    public View getView(int position, View cellView, ViewGroup parent) {
        View v = cellView;
        // Recycled cells are reused as they are. The image and the selected state are both set
        // below on every call, so values from another position are overwritten.
        if (v == null) {
            v = ViewGroup.inflate(activity, R.layout.listcell_trophy_new, null);
        }
        JSONObject object = activity.prizeIcons.optJSONObject(position);
        // A non-object entry clears the image, because a reused cell may still show another
        // entry's icon.
        if (object != null) {
            ImageLoaderUtils.displayImageByType(object.optString("icon"), (ImageView) v.findViewById(R.id.item_img), 1);
        } else {
            ((ImageView) v.findViewById(R.id.item_img)).setImageResource(0);
        }
        if (activity.selectedIndex == position) {
            ((ImageView) v.findViewById(R.id.item_img)).setSelected(true);
        } else {
            ((ImageView) v.findViewById(R.id.item_img)).setSelected(false);
        }
        return v;
    }
}
