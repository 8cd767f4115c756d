/*
 * Handles a choice in LoginActivity's area dialog. It stores the chosen index on the activity,
 * shows that area's "name" from baseData on the current page, and sets the user-name field's hint
 * and maximum length to match the area.
 */
package com.calberio.portal.account;

import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calberio.portal.R;

import org.json.JSONObject;

class AreaPickListener implements DialogInterface.OnClickListener {
        final LoginActivity activity;
AreaPickListener(LoginActivity activity) {
    this.activity = activity;
}
        
        @Override
        public void onClick(DialogInterface d, int index) {
            // The index is stored before the data check, so it changes even when baseData is null
            // or empty and nothing on screen updates.
            activity.selectedAreaIndex = index;
			if(activity.baseData != null && activity.baseData.length() > 0){
				JSONObject json = activity.baseData.optJSONObject(activity.selectedAreaIndex);
				if(json != null){
					View view = activity.currentPageView();
					((TextView)(view.findViewById(R.id.area_text))).setText(json.optString("name"));
					// Index 1 limits the user name to 8 characters with the login_hk_phone_hit
					// hint; every other index allows 11 with login_phone_hit. setFilters replaces
					// the field's filter array rather than adding to it.
					if(activity.selectedAreaIndex == 1){
						((EditText)(view.findViewById(R.id.login_user_name))).setHint(R.string.login_hk_phone_hit);
						((EditText)(view.findViewById(R.id.login_user_name))).setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
					}else{
						((EditText)(view.findViewById(R.id.login_user_name))).setHint(R.string.login_phone_hit);
						((EditText)(view.findViewById(R.id.login_user_name))).setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
					}
				}
			}
        }
}
