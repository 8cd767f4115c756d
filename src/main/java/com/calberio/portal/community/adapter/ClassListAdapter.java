/*
 * Fills a fixed-layout row for each class object in the inherited data array. It joins field
 * values to hard-coded labels for name, dates, time, lesson count, age, remark and price.
 */
package com.calberio.portal.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.widget.BaseAdapter;

import org.json.JSONObject;

public class ClassListAdapter extends BaseAdapter {
    public ClassListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view=convertView;
        if(view==null){
            view= LayoutInflater.from(context).inflate(R.layout.item_class_list2,null);
        }
        JSONObject jsonObject=data.optJSONObject(position);
        ((TextView)view.findViewById(R.id.name_tv)).setText(jsonObject.optString("classes_name"));
        ((TextView)view.findViewById(R.id.date_tv)).setText("日期："+jsonObject.optString("start_time")+context.getString(R.string.year_to)+jsonObject.optString("end_time"));
        ((TextView)view.findViewById(R.id.time_tv)).setText("時間："+jsonObject.optString("classes_time")+"  "+jsonObject.optString("weektime"));
        ((TextView)view.findViewById(R.id.num_tv)).setText("堂數："+jsonObject.optString("classes_count"));
        ((TextView)view.findViewById(R.id.age_tv)).setText("年齡："+jsonObject.optString("age_range"));
        ((TextView)view.findViewById(R.id.remark_tv)).setText("備註："+jsonObject.optString("remark"));
        // optInt gives 0 for a missing or non-numeric amount, so those rows show the free label.
        // An amount of "150" shows "HK$150".
        if(jsonObject.optInt("amount")==0)
            ((TextView)view.findViewById(R.id.price_tv)).setText("免費");
        else
            ((TextView)view.findViewById(R.id.price_tv)).setText("HK$"+jsonObject.optString("amount"));
        return view;
    }
}
