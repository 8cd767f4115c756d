/*
 * Item-selection listener bound to an ActivityYMDDialog; both callbacks are empty, so selecting or
 * clearing an item changes nothing.
 */
package com.calberio.portal.widget;

import android.view.View;

import com.utilslibrary.widget.wheel.TosAdapterView;

/** 实现item selection逻辑 */
class YmdItemListener implements TosAdapterView.OnItemSelectedListener {
	final ActivityYMDDialog dialog;

	/** 构造函数 */
	YmdItemListener(ActivityYMDDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onNothingSelected(TosAdapterView<?> parent) {
	}

	@Override
	public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
	}
}
