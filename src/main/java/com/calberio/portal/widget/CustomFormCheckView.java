/*
 * Builds a form row from custom_formcheck_cell, which has a check icon (ico1), an optional second
 * icon (ico2) and a text label. The inflated row fills this layout. The checked field holds the
 * state, and setCheck keeps it in step with the ico1 drawable. Taps on the row go to a
 * CheckToggleClickListener built with this view. In this file, clickEnabled and checkListener are
 * only stored.
 */
package com.calberio.portal.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.R;

@SuppressLint("InflateParams")
public class CustomFormCheckView extends LinearLayout {
	public interface OnCheckChangeListener {
		public void onCheckChanged(boolean isChecked);
	}

	Context context;
	boolean checked = false;
	OnCheckChangeListener checkListener;
	boolean clickEnabled = true;
	View rootView;

	public CustomFormCheckView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomFormCheckView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(
				R.layout.custom_formcheck_cell, null);
		addView(rootView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.rootView.setOnClickListener(new CheckToggleClickListener(this));
	}

	public void setItemContent(Context context, int ico, String text) {
		// An ico of 0 hides ico2. Passing 0 to setBackgroundResource also clears its background.
		rootView.findViewById(R.id.ico2).setVisibility(
				(ico == 0 ? View.GONE : View.VISIBLE));
		rootView.findViewById(R.id.ico2).setBackgroundResource(ico);
		((TextView) rootView.findViewById(R.id.text)).setText(text);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setCheck(boolean isChecked) {
		// Only the field and the icon change here; checkListener is not called.
		checked = isChecked;
		rootView.findViewById(R.id.ico1).setBackgroundResource(
				isChecked ? R.drawable.form_check_on_blue
						: R.drawable.form_check_off);
	}

	public TextView getContentTextView() {
		return (TextView) rootView.findViewById(R.id.text);
	}

	public void setRootViewWidth(int width) {
		// init added rootView with LinearLayout.LayoutParams, so this cast holds. The width is
		// taken as pixels.
		LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams) rootView
				.getLayoutParams();
		rl.width = width;
		rootView.setLayoutParams(rl);
	}

	public void setTextSize(float size) {
		((TextView) rootView.findViewById(R.id.text)).setTextSize(size);
	}

	public void setTextColor(int color) {
		((TextView) rootView.findViewById(R.id.text)).setTextColor(color);
	}

	public void setLeftIconSize(int width, int height) {
		// The cast requires the parent of ico1 in the inflated layout to be a LinearLayout.
		LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams) rootView
				.findViewById(R.id.ico1).getLayoutParams();
		rl.width = width;
		rl.height = height;
		rootView.findViewById(R.id.ico1).setLayoutParams(rl);
	}

	public void setLeftIconVisibility(int visibility) {
		rootView.findViewById(R.id.ico1).setVisibility(visibility);
	}

	public void setClickEnable(boolean enabled) {
		// Only the flag is stored; nothing in this class reads it.
		this.clickEnabled = enabled;
	}

	/**
	 * Flips the check as a tap on the row does, listener included.
	 */
	public void toggle() {
		rootView.performClick();
	}

	public void setIsCheckListener(OnCheckChangeListener checkListener) {
		this.checkListener = checkListener;
	}
}
