/*
 * Applies an area choice on BindParentActivity. The chosen areaList entry supplies areaName and
 * areaCode, and the clicked view shows the name. The page at the current ViewPager position and
 * the next two then show the code with a "+" prefix, and the name where they have a field for it.
 */
package com.calberio.portal.account;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.calberio.portal.R;

import org.json.JSONObject;

 class BindParentAreaCodeListener implements DialogInterface.OnClickListener {
        final BindParentActivity activity;
final View view;
BindParentAreaCodeListener(BindParentActivity activity, View view) {
            this.activity = activity;
			this.view = view;
        }
        
        @Override
        public void onClick(DialogInterface d, int index) {
			// A null or empty areaList, or an index with no JSON object, leaves the stored area
			// and every page untouched.
			if(activity.areaList != null && activity.areaList.length() > 0){
				JSONObject json = activity.areaList.optJSONObject(index);
				if(json != null){
					// Both fields are stored before any view is written; the stored code has no
					// prefix, while every displayed code does, so "44" appears as "+44".
					activity.areaName = json.optString("name");
					activity.areaCode = json.optString("code");
					((TextView)view).setText(json.optString("name"));
					((TextView)(((View)activity.pages.get(activity.viewPager.getCurrentItem())).findViewById(R.id.area_code_text))).setText("+" + json.optString("code"));
					((TextView)(((View)activity.pages.get(activity.viewPager.getCurrentItem() + 1)).findViewById(R.id.area_code_text))).setText("+" + json.optString("code"));
					((TextView)(((View)activity.pages.get(activity.viewPager.getCurrentItem() + 2)).findViewById(R.id.check_area_text))).setText(json.optString("name"));
					((TextView)(((View)activity.pages.get(activity.viewPager.getCurrentItem() + 2)).findViewById(R.id.area_code_text))).setText("+" + json.optString("code"));
				}
			}
        }
}
