/*
 * Lists the activity's favUsers JSON array as selectable rows. Each row shows head image, name and
 * identity, and shows the check icon when "checked" is "1". Each row also gets a
 * CheckToggleListener bound to that same JSONObject, so taps edit the activity's data in place and
 * then redraw this list.
 */
package com.calberio.portal.daily;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.widget.BaseListAdapter;

import org.json.JSONObject;

class DailyInterestAdapter extends BaseListAdapter {
    final DailyInterestSelectActivity activity;

    DailyInterestAdapter(DailyInterestSelectActivity dailyInterestSelectActivity) {

        activity = dailyInterestSelectActivity;
    }

    @Override
    public int getCount() {
        // A null array counts as empty, so the list shows no rows before data arrives.
        return activity.favUsers == null ? 0 : activity.favUsers.length();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(activity.context, R.layout.listcell_daily_interest_user, null);
        }
        JSONObject item = activity.favUsers.optJSONObject(i);
        if (item != null) {
            ImageLoaderUtils.displayImageByType(item.optString("head_img"), (ImageView) view.findViewById(R.id.image_head), 2);
            ((TextView) view.findViewById(R.id.tv_name)).setText(item.optString("name"));
            ((TextView) view.findViewById(R.id.tv_identity)).setText(item.optString("identity"));
        }
        // Visibility is set in both branches so a recycled row never keeps a previous row's check
        // mark.
        if (item.optString("checked").equalsIgnoreCase("1")) {
            view.findViewById(R.id.icon_check).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.icon_check).setVisibility(View.GONE);
        }
        view.setOnClickListener(new CheckToggleListener(this, item));
        return view;
    }

}
