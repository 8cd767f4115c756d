/*
 * Keeps the tips dialog's tick button in step with the selected guide page; types 3 and 4 are left
 * untouched.
 */
package com.calberio.portal.widget;

import android.graphics.Color;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utilslibrary.widget.GuideGallery;
import com.utils.widget.DrawableUtils;

/** 实现selection逻辑 */
class TipsPageChangeListener implements GuideGallery.OnPageSelectedListener {
	final TipsDialog dialog;

	/** 构造函数 */
	TipsPageChangeListener(TipsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onPageSelected(int position) {
		if (dialog.type != 3 && dialog.type != 4) {
			// The button is enabled with the teal pressed selector only on the last page; earlier
			// pages disable it on a grey background.
			if (position == dialog.tipViews.length - 1) {
				dialog.findViewById(R.id.tick_btn).setBackgroundDrawable(DrawableUtils.allRoundedPressedSelector(dialog.context, "#08B8BF", "#049DA3"));
				dialog.findViewById(R.id.tick_btn).setEnabled(true);
			} else {
				dialog.findViewById(R.id.tick_btn).setEnabled(false);
				dialog.findViewById(R.id.tick_btn).setBackgroundColor(Color.parseColor("#F0F0F0"));
			}

			// Types 1 and 2 override that rule, so the button stays enabled on every page and lets
			// the tick listener step forward. Its label reads next step until the last page, where
			// it switches to the understand text.
			if (dialog.type == 2 || dialog.type == 1) {
				dialog.findViewById(R.id.tick_btn).setBackgroundDrawable(DrawableUtils.allRoundedPressedSelector(dialog.context, "#08B8BF", "#049DA3"));
				dialog.findViewById(R.id.tick_btn).setEnabled(true);
				if (position == dialog.tipViews.length - 1) {
					((TextView) dialog.dialogView.findViewById(R.id.left_btn_text)).setText(dialog.context.getString(R.string.first_use_understand));
				} else {
					((TextView) dialog.dialogView.findViewById(R.id.left_btn_text)).setText(dialog.context.getString(R.string.next_step));
				}
			}
		}
	}
}
