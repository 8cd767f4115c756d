/*
 * Binds each entry of the campaign list activity's activityList JSON array to a recycled or newly
 * inflated row. Each row shows the name, student count, date range and a status badge.
 */
package com.calberio.portal.campaign;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.widget.BaseListAdapter;

import org.json.JSONObject;

class CampaignListAdapter extends BaseListAdapter {
    final CampaignListActivity activity;

    CampaignListAdapter(CampaignListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return activity.activityList == null ? 0 : activity.activityList.length();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_campaign_list, null);
        }
        JSONObject object = activity.activityList.optJSONObject(position);
        ((TextView) convertView.findViewById(R.id.tv_camp_name)).setText(object.optString("name"));
        ((TextView) convertView.findViewById(R.id.tv_camp_num)).setText(object.optString("student_count"));


        // The date line needs both dates. If either is empty, the line is made invisible and keeps
        // the row's height.
        if (TextUtils.isEmpty(object.optString("start_date")) || TextUtils.isEmpty(object.optString("end_date"))) {
            convertView.findViewById(R.id.tv_camp_date).setVisibility(View.INVISIBLE);
        } else {
            ((TextView) convertView.findViewById(R.id.tv_camp_date)).setText(String.format(activity.getString(R.string.campaignlist_start_end_date), object.optString("start_date"), object.optString("end_date")));
            convertView.findViewById(R.id.tv_camp_date).setVisibility(View.VISIBLE);
        }

        TextView textStatus = (TextView) convertView.findViewById(R.id.tv_camp_status);
        // optInt returns 0 when state is missing or not a number, so such an entry shows as
        // ongoing; any nonzero state, such as 1, shows the grey ended badge. Both branches set
        // text, background and colour, because a recycled row still carries the badge of the item
        // it showed before.
        if (object.optInt("state") == 0) {
            textStatus.setText(activity.getString(R.string.camp_Ongoing));
            textStatus.setBackgroundResource(R.drawable.shape_bg_rect_blue);
            textStatus.setTextColor(Color.parseColor("#ffffff"));
        } else {
            textStatus.setText(activity.getString(R.string.camp_ended));
            textStatus.setBackgroundResource(R.drawable.shape_bg_rect_grey);
            textStatus.setTextColor(Color.parseColor("#A0A0A0"));
        }

        return convertView;
    }

}
