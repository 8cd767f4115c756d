/*
 * Turns the activity's campaignList JSON array into list rows, split into two sections at
 * activity.listCount. Rows before that index belong to the internal section: row 0 carries its
 * header and each row shows a student count. Rows from that index on belong to the interschool
 * section: the first one carries its header and all of them hide the count and person icon. Every
 * row also shows a name, an optional date range and a two-state status badge. Clicks on the row's
 * content area go to StudentCampaignItemListener with this adapter and the position.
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

class CampaignAdapter extends BaseListAdapter {

    final StudentCampaignListActivity activity;
    CampaignAdapter(StudentCampaignListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows empty instead of failing before data
        // arrives.
        int count = activity.campaignList == null ? 0 : activity.campaignList.length();
        return count;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row, so views only change where they differ from the layout
        // defaults and nothing carries over from another position.
        convertView = View.inflate(activity.context, R.layout.item_student_campaign , null);
        JSONObject object = activity.campaignList.optJSONObject(position);

        // With listCount 3, row 0 gets the internal header and row 3 the interschool header. If
        // listCount is 0, row 0 passes both tests and, being 0, gets the internal text.
        if(position == 0 || position == activity.listCount){
            ((TextView) convertView.findViewById(R.id.camp_type)).setVisibility(View.VISIBLE);
            if (position != 0){
                ((TextView) convertView.findViewById(R.id.camp_type)).setText(activity.getResources().getString(R.string.activity_type_interschool));
            }else{
                ((TextView) convertView.findViewById(R.id.camp_type)).setText(activity.getResources().getString(R.string.activity_type_internal));
            }
        }
        ((TextView) convertView.findViewById(R.id.tv_camp_name)).setText(object.optString("name"));
        if(position < activity.listCount){
            ((TextView) convertView.findViewById(R.id.tv_camp_num)).setText(object.optString("student_count"));
        }else if (position == activity.listCount){
            convertView.findViewById(R.id.tv_camp_num).setVisibility(View.GONE);
            convertView.findViewById(R.id.v_icon_person).setVisibility(View.GONE);
        }else if(position > activity.listCount){
            convertView.findViewById(R.id.tv_camp_num).setVisibility(View.GONE);
            convertView.findViewById(R.id.v_icon_person).setVisibility(View.GONE);
        }else {
            ((TextView) convertView.findViewById(R.id.tv_camp_num)).setText(object.optString("student_count"));
        }
        // If either date is missing or empty, the date view becomes INVISIBLE rather than GONE, so
        // it keeps its space in the row layout.
        if(TextUtils.isEmpty(object.optString("start_date")) || TextUtils.isEmpty(object.optString("end_date"))){
            convertView.findViewById(R.id.tv_camp_date).setVisibility(View.INVISIBLE);
        }else {
            ((TextView) convertView.findViewById(R.id.tv_camp_date)).setText(String.format(activity.getString(R.string.campaignlist_start_end_date), object.optString("start_date"), object.optString("end_date")));
            convertView.findViewById(R.id.tv_camp_date).setVisibility(View.VISIBLE);
        }
        TextView tvCampStatus = (TextView) convertView.findViewById(R.id.tv_camp_status);
        // optInt gives 0 when state is absent or not a number, so such campaigns show the ongoing
        // badge; any other value shows ended.
        if(object.optInt("state") == 0){
            tvCampStatus.setText(activity.getString(R.string.camp_Ongoing));
            tvCampStatus.setBackgroundResource(R.drawable.shape_bg_rect_blue);
            tvCampStatus.setTextColor(Color.parseColor("#ffffff"));
        }else {
            tvCampStatus.setText(activity.getString(R.string.camp_ended));
            tvCampStatus.setBackgroundResource(R.drawable.shape_bg_rect_grey);
            tvCampStatus.setTextColor(Color.parseColor("#A0A0A0"));
        }
        // The listener gets the row position at bind time, so a click reports the campaign drawn
        // in that row.
        convertView.findViewById(R.id.camp_cpntent).setOnClickListener(new StudentCampaignItemListener(this , position));
        return convertView;
    }
}
