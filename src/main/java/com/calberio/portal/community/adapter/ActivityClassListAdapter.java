/*
 * Renders one card per JSON object in the inherited data array, showing title, area, age range,
 * time span, a price tag, a type label, an optional category tag and a rounded thumbnail. The
 * object's type field picks between the activity and course rules for price and label. Each row
 * gets an ActivityClassClickListener holding this adapter and the row's object.
 */
package com.calberio.portal.community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.CommonUtils;
import com.utils.widget.BaseAdapter;

import org.json.JSONObject;

public class ActivityClassListAdapter extends BaseAdapter {
    public ActivityClassListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A row is inflated only when the list offers no recycled view. Nothing is cached, so each
        // bind looks its child views up again.
        if (view == null) {
            view = View.inflate(context, R.layout.item_community_activity_list, null);
        }
        JSONObject data = this.data.optJSONObject(position);
        if (data != null) {
            ((TextView) view.findViewById(R.id.tv_title)).setText(data.optString("title"));
            ((TextView) view.findViewById(R.id.tv_location_text)).setText(data.optString("area"));
            ((TextView) view.findViewById(R.id.tv_age_range)).setText(data.optString("age_range"));
            ((TextView) view.findViewById(R.id.tv_time_text)).setText(data.optString("time_horizon"));

            // Visibility is set in both branches because a recycled row may still carry the state
            // of the item it showed before.
            if (TextUtils.isEmpty(data.optString("area"))) {
                view.findViewById(R.id.location_icon).setVisibility(View.GONE);
                view.findViewById(R.id.tv_location_text).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.location_icon).setVisibility(View.VISIBLE);
                view.findViewById(R.id.tv_location_text).setVisibility(View.VISIBLE);
            }

            // A missing type reads as 0 and takes the course rule. For activities, specific_moyen
            // "120" shows "HK$120", and an empty value shows the eshop_free string.
            if(data.optInt("type")==1){
                String s=data.optString("specific_moyen");
                ((TextView)view.findViewById(R.id.tv_tag_money)).setText(TextUtils.isEmpty(s)?context.getString(R.string.eshop_free):"HK$"+s);
                ((TextView)view.findViewById(R.id.tv_tag_class1)).setText("活動");
            }else{
                // Courses whose isfree is 1 show amount exactly as sent, without the HK$ prefix.
                if(data.optInt("isfree")==1){
                    ((TextView)view.findViewById(R.id.tv_tag_money)).setText(data.optString("amount"));
                }else{
                    ((TextView)view.findViewById(R.id.tv_tag_money)).setText("HK$"+data.optString("amount"));
                }
                ((TextView)view.findViewById(R.id.tv_tag_class1)).setText("課程");
            }

            if(data.optJSONObject("dailyclass")==null){
                ((TextView)view.findViewById(R.id.tv_tag_class2)).setVisibility(View.GONE);
            }else{
                ((TextView)view.findViewById(R.id.tv_tag_class2)).setVisibility(View.VISIBLE);
                ((TextView)view.findViewById(R.id.tv_tag_class2)).setText(data.optJSONObject("dailyclass").optString("name"));
            }


            ImageView image=(ImageView)view.findViewById(R.id.image_thumbnail);
            // The corner radius is 5 dp converted to pixels for this context, and bg_article_null
            // is the placeholder drawable.
            ImageLoaderUtils.displayWithCorner(data.optString("img_url"), image, CommonUtils.dpToPx(context,5.0F), R.drawable.bg_article_null);
        }
        view.setOnClickListener(new ActivityClassClickListener(this,data));
        return view;
    }

}
