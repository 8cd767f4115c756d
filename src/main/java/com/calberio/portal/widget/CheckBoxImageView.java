/*
 * Makes an image act as a two-state check box that swaps between two drawables read from layout
 * attributes. The attribute-taking constructors run initAttributes, which reads both image ids and
 * the starting state, shows the matching image and registers the view as its own click listener.
 * Each tap then flips the state, swaps the image and reports the new state to the listener;
 * setChecked changes the state and image without reporting.
 */
package com.calberio.portal.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.calberio.portal.R;

public class CheckBoxImageView extends ImageView implements View.OnClickListener {
	public interface OnCheckedChangeListener {
		public void onCheckedChanged(View v, boolean isChecked);
	}

	boolean checked;
	OnCheckedChangeListener checkedChangeListener;
	int uncheckedImage;
	int checkedImage;

	/**
	 * This constructor skips initAttributes, so both image ids stay 0 and taps are not handled.
	 */
	public CheckBoxImageView(Context context) {
		super(context);
	}

	public CheckBoxImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs, -1);
	}

	public CheckBoxImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs, defStyle);
	}

	public boolean isChecked() {
		return checked;
	}

	@Override
	public void onClick(View v) {
		this.checked = !this.checked;
		this.setImageResource(checked ? checkedImage : uncheckedImage);
		// A listener must be set before the first tap, because it is called here without a null
		// check.
		checkedChangeListener.onCheckedChanged(this, checked);
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		this.setImageResource(checked ? checkedImage : uncheckedImage);
	}

	public void setOnCheckedChangeListener(
			OnCheckedChangeListener checkedChangeListener) {
		this.checkedChangeListener = checkedChangeListener;
	}

	private void initAttributes(AttributeSet attrs, int defStyle) {
		TypedArray a = null;
		// A defStyle of -1 marks the two-argument constructor, which uses the overload without a
		// default style.
		if (defStyle != -1)
			a = getContext().obtainStyledAttributes(attrs,
					R.styleable.CheckBoxImageView, defStyle, 0);
		else
			a = getContext().obtainStyledAttributes(attrs,
					R.styleable.CheckBoxImageView);

		// Indices 0 to 2 follow the attribute order of the styleable array; absent images give id
		// 0, and an absent state gives false.
		uncheckedImage = a.getResourceId(0, 0);
		checkedImage = a.getResourceId(1, 0);
		checked = a.getBoolean(2, false);
		a.recycle();

		setImageResource(checked ? checkedImage : uncheckedImage);
		setOnClickListener(this);
	}
}
