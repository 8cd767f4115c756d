/*
 * When the wheel selects a year-span item, the text before its first ~ is parsed as the picker's
 * year and secondYear becomes year plus 1. Text that is not an integer throws
 * NumberFormatException.
 */
package com.calberio.portal.widget;

import android.view.View;

import com.utilslibrary.widget.wheel.TosAdapterView;

/** 实现滚动listener */
class WheelSelectListener implements TosAdapterView.OnItemSelectedListener {
	final WheelPicker picker;

	/** 构造函数 */
	WheelSelectListener(WheelPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onNothingSelected(TosAdapterView<?> parent) {
	}

	@Override
	public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
		String selectedYear = picker.yearSpanItems.get(position);
		picker.year = Integer.parseInt(selectedYear.split("~")[0]);
		picker.secondYear = picker.year + 1;
	}
}
