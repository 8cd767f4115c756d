/*
 * ListView that keeps the height measured by ListView but sets its own width to the widest child
 * currently laid out.
 */
package com.calberio.portal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class WrapListView extends ListView {

	public WrapListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WrapListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private int listWidth = 0;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int height = getMeasuredHeight();
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		// listWidth only grows across passes, starting from 0 or from setListWidth, so the list
		// does not narrow by itself when wide rows scroll away.
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			int width = view.getMeasuredWidth();
			listWidth = Math.max(listWidth, width);
		}
		setMeasuredDimension(listWidth, height);
	}

	protected void setListWidth(int w) {
		this.listWidth = w;
	}
}
