/*
 * Serves a string array as wheel items, returning null for a missing array, empty array or
 * out-of-range index; getMaximumLength instead works from the numeric range set by the min/max
 * constructors, which leave the array null and so give a count of zero.
 */
package com.zenbevex;

import android.content.Context;

public class StringWheelAdapter implements WheelAdapter {

    // Default min value
	private static final int MIN_DEFAULT = 0;

    // Values
    private int minValue;
    private int maxValue;

    private String[] items;

    // Format
    private String format;
    
    private Context context;
    
    public StringWheelAdapter(String[] countries){
		super();
		this.items = countries;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public int getItemsCount() {
		return null!=items&&items.length>0? items.length : 0;
	}

	public int getMaximumLength() {
		// Counts digits of the larger absolute bound, plus one for a minus sign when the minimum
		// is negative, e.g. -5..120 gives 3+1=4.
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
        int maxLen = Integer.toString(max).length();
        if (minValue < 0) {
            maxLen++;
        }
        return maxLen;
	}

	public String getItem(int index) {
		return null!=items&&items.length>0&&index>=0&&index<getItemsCount()?items[index]:null;
	}
	
	public String[] setItems(String[] items){
		return this.items=items;
	}
	
	@Override
	public Integer getItemValue(int index) {
		return null;
	}
	
	public StringWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}
	
	
    public StringWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

	public static final int MAX_DIGIT = 9;
}
