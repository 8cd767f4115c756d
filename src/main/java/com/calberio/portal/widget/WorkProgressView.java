/*
 * Custom view that draws a day-by-day bar chart from a JSON array of records, each with a date, a
 * self count and a class count. initFields converts the dp sizes and finds the largest self and
 * class counts. From these it sets the baseline and the view height, then builds one Column of bar
 * rectangles per record. onMeasure forces that height, and onDraw centres the columns, places each
 * rectangle horizontally and draws a date label band between the two bar stacks.
 */
package com.calberio.portal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkProgressView extends View {

	JSONArray data;
	Paint selfPaint, classPaint, textPaint, backgroundPaint;
	int itemWidth, barThickness, labelHeight, barGap, baseline, columnGap = -1, startX = -1, totalWidth;
	Context context;
	ArrayList<Column> columns;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// totalWidth is applied as the exact height, and the width spec passes through unchanged.
		int height = MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, height);
	}

	/**
	 * This rebuilds columns, baseline and sizes from the new array, then measures and redraws.
	 * startX is computed again on the next draw.
	 */
	public void setData(JSONArray data) {
		this.data = data;
		startX = -1;
		// initFields creates a new columns list, so columns from the previous data are dropped
		// rather than merged.
		initFields(context);
		requestLayout();
		invalidate();
	}

	private Paint createPaint(int color) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(color);
		return paint;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The horizontal start is computed once for each data set, to center all columns. For
		// example, 3 columns of 26dp with 18dp gaps span 114dp, so startX = (width - 114dp) / 2.
		if (startX == -1) startX = (getWidth() - (columns.size() * itemWidth + columnGap * (columns.size() - 1))) / 2;
		int start = startX;
		/** 画标签和背景 */
		canvas.drawRect(0, baseline + CommonUtils.dpToPx(context, 4), getWidth(), baseline + CommonUtils.dpToPx(context, 14), backgroundPaint);
		for (int i = 0; i < columns.size(); i++) {
			// Rects are built with left 0 and are moved to the column's x on every draw.
			for (Rect rect : columns.get(i).selfRects) {
				rect.left = start;
				rect.right = rect.left + itemWidth;
				canvas.drawRect(rect, selfPaint);
			}
			for (Rect rect : columns.get(i).classRects) {
				rect.left = start;
				rect.right = rect.left + itemWidth;
				canvas.drawRect(rect, classPaint);
			}
			String text = "";
			try {
				// Characters 5–7 and 8–10 of date form the label, such as MM/dd from a yyyy-MM-dd
				// string; a shorter or missing date throws, is caught, and leaves the label blank.
				text = columns.get(i).stats.optString("date").substring(5, 7) + "/" + columns.get(i).stats.optString("date").substring(8, 10);
			} catch (Exception e) {
				e.printStackTrace();
			}
			canvas.drawText(text, start + itemWidth / 2 - textPaint.getTextSize() / 2, baseline + CommonUtils.dpToPx(context, 13), textPaint);
			start += columnGap + itemWidth;
		}
	}

	/**
	 * One chart column, in which stats is the record's JSON and buildRects turns its self and
	 * class counts into stacks of bar rectangles.
	 */
	class Column {
		JSONObject stats;
		Rect[] selfRects, classRects;

		public Column(JSONObject stats) {
			this.stats = stats;
		}

		/**
		 * This must run after baseline and the dp sizes are set, since every top derives from
		 * them. Self bar i sits (i+1) × (barThickness+barGap) above baseline, and class bar i
		 * starts labelHeight plus (i+1) gaps and i thicknesses below it. With baseline 16dp, self
		 * tops are 8dp and 0dp, and the first class bar spans 37dp to 42dp.
		 */
		public void buildRects() {
			selfRects = new Rect[stats.optInt("self")];
			classRects = new Rect[stats.optInt("class")];
			for (int i = 0; i < selfRects.length; i++) {
				selfRects[i] = new Rect();
				selfRects[i].top = baseline - (barThickness + barGap) * (i + 1);
				selfRects[i].left = 0;
				selfRects[i].bottom = selfRects[i].top + barThickness;
				selfRects[i].right = itemWidth;
			}
			for (int i = 0; i < classRects.length; i++) {
				classRects[i] = new Rect();
				classRects[i].top = baseline + labelHeight + barGap * (i + 1) + barThickness * (i);
				classRects[i].left = 0;
				classRects[i].bottom = classRects[i].top + barThickness;
				classRects[i].right = itemWidth;
			}

		}
	}

	/**
	 * The constructors run initFields before any data exists, so the view starts with no columns
	 * and a height of just labelHeight.
	 */
	public WorkProgressView(Context context) {
		super(context);
		initFields(context);
	}

	public WorkProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFields(context);
	}

	private void initFields(Context context) {
		this.context = context;
		itemWidth = CommonUtils.dpToPx(context, 26);
		barThickness = CommonUtils.dpToPx(context, 5);
		labelHeight = CommonUtils.dpToPx(this.context, 18);
		barGap = CommonUtils.dpToPx(context, 3);
		columns = new ArrayList<WorkProgressView.Column>();
		columnGap = CommonUtils.dpToPx(this.context, 18);
		selfPaint = createPaint(Color.WHITE);
		classPaint = createPaint(Color.argb(255, 244, 233, 175));
		backgroundPaint = createPaint(Color.argb(50, 0, 0, 0));
		textPaint = createPaint(Color.WHITE);
		textPaint.setTextSize(CommonUtils.dpToPx(this.context, 9));
		int maxSelf = 0, maxClass = 0;
		// the maxima of the columns' self and class counts size the chart
		if (data != null && data.length() > 0) {
			for (int i = 0; i < data.length(); i++) {
				JSONObject json = data.optJSONObject(i);
				if (json.optInt("class") > maxClass) maxClass = json.optInt("class");
				if (json.optInt("self") > maxSelf) maxSelf = json.optInt("self");
			}
		}
		// For example, maxSelf 2 and maxClass 1 with 5dp bars and 3dp gaps give a height of 3 × 8
		// + 18 = 42dp and a baseline of 16dp, which leaves room for two self bars above it.
		totalWidth = (maxSelf + maxClass) * (barGap + barThickness) + labelHeight;
		baseline = maxSelf * (barGap + barThickness);

		if (data != null && data.length() > 0) {
			for (int i = 0; i < data.length(); i++) {
				columns.add(new Column(data.optJSONObject(i)));
				columns.get(i).buildRects();
			}
		}
	}
}
