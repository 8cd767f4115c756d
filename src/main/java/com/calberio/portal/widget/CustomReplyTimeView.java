/*
 * Shows one or two status lines for a JSON record. setData clears both text views and reads the
 * "types" array. It keeps the last entry of type 1, 2 and 3, and the type of the last non-null
 * entry. A free record (is_free of 1) or a status of 4 shows a single fixed label. Otherwise, if
 * the last type is 1, an admin line is shown; for any other type, a parent line goes in tv1 and a
 * student line in tv2. Each line shows the elapsed time since "last_time", or the role with an
 * uninstalled notice when the time can't be formatted.
 */
package com.calberio.portal.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class CustomReplyTimeView extends LinearLayout {
	View rootView;
	Context context;

	public CustomReplyTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}

	public CustomReplyTimeView(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	private void init(Context context) {
		rootView = LayoutInflater.from(context).inflate(
				R.layout.listcell_reply_time, null);
		addView(rootView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setData(JSONObject dict) {
		TextView tv1 = (TextView) rootView.findViewById(R.id.tv_text1);
		tv1.setText("");
		TextView tv2 = (TextView) rootView.findViewById(R.id.tv_text2);
		tv2.setText("");
		
		JSONArray identify = dict.optJSONArray("types");
		
		// A missing or empty array returns with both lines blank, before the free and status
		// checks.
		if (identify == null || identify.length() == 0) 
			return;
		int isFree = dict.optInt("is_free");
		boolean freeVersion = isFree == 1 ? true : false;
		int status = dict.optInt("status");
		JSONObject admin = null;
		JSONObject parent = null;
		JSONObject student = null;
		int role = 0;
		for (int i = 0; i < identify.length(); i++) {
			JSONObject user = identify.optJSONObject(i);
			if (user != null) {
				// role is overwritten by each non-null entry, so the last one decides the branch.
				// With types [1, 2], role is 2 and the admin entry is ignored.
				role = user.optInt("type");
				switch (user.optInt("type")) {
				case 1:
					admin = user;
					break;
				case 2:
					student = user;
					break;
				case 3:
					parent = user;
					break;
				default:
					break;
				}
			}
		}
		if (freeVersion) {
			tv1.setText(context.getString(R.string.free_version));
			tv1.setTextColor(Color.parseColor("#629755"));
			return;
		}
		if (status == 4) {
			tv1.setText(context.getString(R.string.ad_input));
			tv1.setTextColor(Color.parseColor("#64A5F4"));
			tv2.setText("");
			return;
		}
		// A role of 1 comes from the same last entry that set admin, so admin is non-null here.
		if (role == 1) {
			String text = formatTime(admin.optString("last_time"));
			if (text.equalsIgnoreCase("")) {
				showUninstalledText(tv1, context.getString(R.string.identify_admin));
			} else {
				tv1.setText(context.getString(R.string.identify_admin) +":" + text);
				tv1.setTextColor(Color.parseColor("#B0B0B0"));
			}
		} else {
			// If role is not 1 and there is no parent entry, tv1 stays empty.
			if (parent != null) {
				String text = formatTime(parent.optString("last_time"));
				if (text.equalsIgnoreCase("")) {
					showUninstalledText(tv1, context.getString(R.string.identify_parent));
				} else {
					tv1.setText(context.getString(R.string.identify_parent) + ":" + text);
					tv1.setTextColor(Color.parseColor("#B0B0B0"));
				}
			}
			if (student != null) {
				String text = formatTime(student.optString("last_time"));
				if (text.equalsIgnoreCase("")) {
					showUninstalledText(tv2, context.getString(R.string.identify_student));
				} else {
					tv2.setText(context.getString(R.string.identify_student) +":" + text);
					tv2.setTextColor(Color.parseColor("#B0B0B0"));
				}
			}
		}
		// tv1 is indented 10 dp only when a student line sits beside it. The free and status-4
		// paths return before this, so they leave the padding unchanged.
		if (tv2.getText().toString().equalsIgnoreCase("")) {
			tv1.setPadding(0, 0, 0, 0);
		} else {
			tv1.setPadding(CommonUtils.dpToPx(context, 10), 0, 0, 0);
		}
	}
	
	private void showUninstalledText(TextView tv, String role) {
		tv.setText(role + ":" + context.getString(R.string.notice_app_uninstall));
		tv.setTextColor(Color.parseColor("#F483AA"));
	}
	
	private String formatTime(String str) {
		// Any parse failure is caught and leaves the result empty. This includes the empty string
		// that optString returns for a missing key. The caller then shows the uninstalled text.
		String format = "";
		try {
			// HH is the 24-hour field of SimpleDateFormat.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = sdf.parse(str);
			format = com.utils.CommonUtils.formatElapsedTime(context,
					date.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null result from formatElapsedTime is also mapped to an empty string.
		return format == null ? "" : format;
	}
}
