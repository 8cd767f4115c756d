/*
 * Inflates select_button into a selection tile that fills this layout. Each setter looks up a
 * child view by id and applies text, colour, size, visibility or dimensions to it. Colours are
 * strings passed to Color.parseColor, so an unparsable value throws IllegalArgumentException. Icon
 * sizes and margins are given in dp and converted to pixels with CommonUtils.dpToPx, while
 * setRootViewWidth takes pixels. No state is kept besides rootView and context.
 */
package com.calberio.portal.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.CommonUtils;

public class CustomSelectButton extends LinearLayout {
	LinearLayout rootView;
	Context context;

	public CustomSelectButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		// init does not read this field. The dp-converting setters read it, so they can be used
		// once construction has finished.
		this.context = context;
	}

	public CustomSelectButton(Context context) {
		super(context);
		init(context);
		this.context = context;
	}

	private void init(Context context) {
		rootView = (LinearLayout) LinearLayout.inflate(context,
				R.layout.select_button, null);

		addView(rootView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setText(String text, String color, int size, boolean oneline) {
		TextView tv = (TextView) rootView.findViewById(R.id.select_text);
		tv.setTextColor(Color.parseColor(color));
		tv.setText(text);
		// setTextSize(float) treats the size as scaled pixels.
		tv.setTextSize(size);
		tv.setSingleLine(oneline);
	}
	
	/**
	 * 收费的显示
	 */
	public void setOriginalAmount(String text, String color, int size, boolean oneline, boolean visible) {
		TextView tv = (TextView) rootView.findViewById(R.id.orginal_text_amount);
		// The remaining properties are applied even when the view is hidden, so showing it later
		// shows them.
		tv.setVisibility(visible ? View.VISIBLE : View.GONE);
		tv.setTextColor(Color.parseColor(color));
		tv.setText(text);
		tv.setTextSize(size);
		tv.setSingleLine(oneline);
		// Strike-through is added to the existing flag set of the paint.
		tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	}
	
	public void setAmountText(String text, String color, int size, boolean oneline, boolean visible) {
		TextView tv = (TextView) rootView.findViewById(R.id.select_text_amount);
		tv.setVisibility(visible ? View.VISIBLE : View.GONE);
		tv.setTextColor(Color.parseColor(color));
		tv.setText(text);
		tv.setTextSize(size);
		tv.setSingleLine(oneline);
	}

	public ImageView getImageView() {
		ImageView iv = (ImageView) rootView.findViewById(R.id.select_icon);
		return iv;
	}

	public void setIconSize(int width, int height) {
		View v = rootView.findViewById(R.id.select_icon);
		// The cast requires the parent of select_icon in the inflated layout to be a
		// RelativeLayout.
		RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) v
				.getLayoutParams();
		rl.width = CommonUtils.dpToPx(context, width);
		rl.height = CommonUtils.dpToPx(context, height);
		v.setLayoutParams(rl);
	}
	
	public void setIconBackgroundAndSize (int res, int width, int height) {
		View v = rootView.findViewById(R.id.select_icon);
		// The background drawable is set before resizing; the size below then overrides the
		// drawable's own dimensions.
		v.setBackgroundResource(res);
		RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) v
				.getLayoutParams();
		rl.width = CommonUtils.dpToPx(context, width);
		rl.height = CommonUtils.dpToPx(context, height);
		v.setLayoutParams(rl);
	}

	public void setNumberLimitVisibility(boolean flag) {
		TextView tv = (TextView) rootView.findViewById(R.id.select_number_limit);
		// VISIBLE and GONE are the constants inherited from View.
		tv.setVisibility(flag ? VISIBLE : GONE);
	}
	
	public void setSupportVisibility(boolean flag) {
		TextView tv = (TextView) rootView.findViewById(R.id.select_support_label);
		tv.setVisibility(flag ? VISIBLE : GONE);
	}
	
	public void setDriverVisibility(int visibility) {
		// Takes a raw View visibility constant, unlike the boolean setters above.
		rootView.findViewById(R.id.driver_line).setVisibility(visibility);
	}

	/**
	 * The parameters run top, right, bottom, left, which is not the left, top, right, bottom order
	 * of Android's setMargins.
	 */
	public void setMargins(int top, int right, int bottom, int left) {
		// init added rootView with LinearLayout.LayoutParams, so this cast holds.
		LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams) rootView
				.getLayoutParams();
		rl.topMargin = CommonUtils.dpToPx(context, top);
		rl.rightMargin = CommonUtils.dpToPx(context, right);
		rl.bottomMargin = CommonUtils.dpToPx(context, bottom);
		rl.leftMargin = CommonUtils.dpToPx(context, left);
		rootView.setLayoutParams(rl);
	}

	public void setRootViewWidth(int width) {
		LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams) rootView
				.getLayoutParams();
		rl.width = width;
		rootView.setLayoutParams(rl);
	}
	/**
	 * 设置附加信息
	 */
	public void setBottomText(String text, String color, int size, boolean oneline) {
		TextView tv = (TextView) rootView.findViewById(R.id.bottom_text);
		// bottom_text is always made visible here, and no setter in this class hides it again.
		tv.setVisibility(View.VISIBLE);
		tv.setTextColor(Color.parseColor(color));
		tv.setText(text);
		tv.setTextSize(size);
		tv.setSingleLine(oneline);
	}
}
