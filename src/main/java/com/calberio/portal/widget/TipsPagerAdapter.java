/*
 * Adapter that hands the tips dialog's prebuilt tipViews to the gallery as its items. A null array
 * gives zero items, and convertView is never used.
 */
package com.calberio.portal.widget;

import android.view.View;
import android.view.ViewGroup;

import com.utils.widget.BaseListAdapter;

/** 实现适配器方法 */
class TipsPagerAdapter extends BaseListAdapter {

	/** 外部引用 */
	final TipsDialog dialog;

	/** 构造函数 */
	TipsPagerAdapter(TipsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public int getCount() {
		return dialog.tipViews == null ? 0 : dialog.tipViews.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return this.dialog.tipViews[position];
	}
}
