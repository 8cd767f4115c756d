package com.zenbevex;

/**
 * Wheel of consecutive integers from minValue to maxValue inclusive.
 */
public class NumericWheelAdapter implements WheelAdapter {

    // Default min value
	private static final int MIN_DEFAULT = 0;

    // Values
    private int minValue;
    private int maxValue;

    // Format
    private String format;

    /**
     * Default constructor
     */
    public NumericWheelAdapter() {
        // Defaults to 0..9, which is ten items.
        this(MIN_DEFAULT, MAX_DIGIT);
    }

    /**
     * Constructor
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    /**
     * Constructor
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param format the format string
     */
    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

	public int getItemsCount() {
		// The range is inclusive, so 1..12 gives 12 items. The count is only positive while
		// maxValue >= minValue.
		return maxValue - minValue + 1;
	}

	public int getMaximumLength() {
		// For example, -10..5 gives "10".length()=2, plus 1 for the sign, which is 3.
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
        int maxLen = Integer.toString(max).length();
        if (minValue < 0) {
            maxLen++;
        }
        return maxLen;
	}

	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            // Without a format, values from 0 to 9 get a leading 0, so 7 becomes "07" while 12 stays
            // "12".
            return format != null ? String.format(format, value) : (value > 9 || value < 0 ? Integer.toString(value) : "0" + Integer.toString(value));
        }
        return null;
	}

	@Override
	public Integer getItemValue(int index) {
		return null;
	}

	public static final int MAX_DIGIT = 9;

}
