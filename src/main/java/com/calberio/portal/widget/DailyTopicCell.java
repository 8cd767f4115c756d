/*
 * Cell view for daily topics built on BaseCellView that either wraps a given child view or
 * inflates a layout id, where 0 picks the horizontal daily-topic layout.
 */
package com.calberio.portal.widget;

import android.content.Context;
import android.view.View;

import com.calberio.portal.R;
import com.utilslibrary.widget.BaseCellView;

public class DailyTopicCell extends BaseCellView {

	public DailyTopicCell(Context context, View childView) {
		super(context, childView);
	}

	/** 生成默认的childView */
	public DailyTopicCell(Context context, int layoutId) {

		super(context, layoutId == 0 ? R.layout.listcell_daily_topic_horizon : layoutId);
	}

}
