package com.calberio.portal.account;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.calberio.portal.R;

import org.json.JSONObject;

/**
 * When the user picks an area, shows its name in the clicked view and its code
 * in the current pager page.
 */
class LoginAreaCodeClickListener implements DialogInterface.OnClickListener {
	final LoginFirstActivity activity;
	final View view;

	LoginAreaCodeClickListener(LoginFirstActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The index is stored even when areaCodes is empty or has no object there.
		activity.selectedArea = which;
		if (activity.areaCodes != null && activity.areaCodes.length() > 0) {
			JSONObject area = activity.areaCodes.optJSONObject(activity.selectedArea);
			if (area != null) {
				((TextView) view).setText(area.optString("name"));
				// The code goes to the current pager page with a "+" prefix, e.g. code "44" shows
				// "+44".
				View page = activity.pages.get(activity.viewPager.getCurrentItem());
				((TextView) page.findViewById(R.id.area_code_text)).setText("+" + area.optString("code"));
			}
		}
	}
}
