/*
 * Draws a horizontal bar as two weighted child views: a colored left part for progress and a light
 * right part for the rest. After setProgress their weights add up to 100, and that call also shows
 * or hides the bar.
 */
package com.utils.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ColorProgressBar extends LinearLayout
{
	View leftView = null;
	View rightView = null;
	LayoutParams leftParams = null;
	LayoutParams rightParams = null;
	/**
	 * -1 means no color was given, so init paints the left part gray.
	 */
	int progressColor = -1;
	
	public ColorProgressBar(Context context)
	{
		super(context);
		init(context);
	}
	public ColorProgressBar(Context context,int color)
	{
		super(context);
		// The color is set before init because init reads it to paint the left view;
		// setProgressColor afterwards stores the value and repaints the left view.
		this.progressColor = color;
		init(context);
	}
	public ColorProgressBar(Context context,AttributeSet attrs)
	{
		super(context,attrs);
		init(context);
	}
	
	private void init(Context context)
	{
		setOrientation(HORIZONTAL);
		
		leftView = new View(context);
		if(progressColor != -1)
		{
			leftView.setBackgroundColor(progressColor);
		}else
		{
			leftView.setBackgroundColor(Color.argb(0xFF, 0xBE, 0xBE, 0xBE));
		}
		leftParams = new LayoutParams(0,LayoutParams.MATCH_PARENT,1);
		leftView.setLayoutParams(leftParams);
		addView(leftView);
		
		rightView = new View(context);
		rightView.setBackgroundColor(Color.argb(0xFF, 0xF2, 0xF2, 0xF2));
		// Weights 1 and 99 make the bar start at 1 percent.
		rightParams = new LayoutParams(0,LayoutParams.MATCH_PARENT,99);
		rightView.setLayoutParams(rightParams);
		addView(rightView);
	}
	
	public void setProgress(int progress)
	{
		// A hidden bar is shown again on any call, even with 100; a visible bar is hidden when
		// progress reaches 100.
		if(getVisibility() == View.GONE)
		{
			setVisibility(View.VISIBLE);
		}
		else
		{
			if(progress == 100)
			{
				setVisibility(View.GONE);
			}
		}
		// Example: progress 40 gives weights 40 and 60, so the colored part takes 40 percent of
		// the width; the value is used as given.
		leftParams.weight = progress;
		leftView.setLayoutParams(leftParams);
		
		rightParams.weight = 100 - progress;
		rightView.setLayoutParams(rightParams);
	}
	
	public void setProgressColor(int color)
	{
		progressColor = color;
		leftView.setBackgroundColor(color);
	}
}
