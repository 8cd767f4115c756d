/*
 * Supplies AdminProfileFragment's tab bar with one tab for each entry in the fragment's tabNames,
 * building normal and selected views through a single binder. The binder reuses the passed-in view
 * or inflates a new one, sets the tab text, and gives the underline 20 dp margins on both sides.
 * It then colours the text and shows the underline only for the selected tab.
 */
package com.calberio.portal.message;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.CommonUtils;
import com.utilslibrary.widget.TabBarView;

class AdminProfileTabAdapter implements TabBarView.TabAdapter {

	final AdminProfileFragment fragment;

	AdminProfileTabAdapter(AdminProfileFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public View getNormalView(int position, View view) {
		return bindTabItem(view, position, false);
	}

	@Override
	public View getSelectedView(int position, View view) {
		return bindTabItem(view, position, true);
	}

	@Override
	public int getCount() {
		// A null tabNames yields zero tabs rather than failing.
		return fragment.tabNames == null ? 0 : fragment.tabNames.length;
	}

	@Override
	public void onTabStateChanged(View view, boolean b) {

	}

	private View bindTabItem(View view, int i, boolean isSelected) {
		if (view == null) {
			// Inflated with no parent, so the new view is not attached to anything here.
			view = ViewGroup.inflate(fragment.hostActivity, R.layout.item_tab_line, null);
		}

		ViewGroup viewGroup = (ViewGroup) view;
		((TextView) (viewGroup.findViewById(R.id.text_name))).setText(fragment.tabNames[i]);

		View lineView = view.findViewById(R.id.line);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
		// The margins are reset on every bind, so recycled views always get the same inset.
		params.rightMargin = CommonUtils.dpToPx(fragment.hostActivity, 20.0F);
		params.leftMargin = CommonUtils.dpToPx(fragment.hostActivity, 20.0F);
		lineView.setLayoutParams(params);

		// Selected tabs get blue text and a visible underline, while others get black text and an
		// underline removed from layout with GONE.
		if (isSelected) {
			((TextView) (viewGroup.findViewById(R.id.text_name))).setTextColor(Color.argb(255, 74, 144, 226));
			viewGroup.findViewById(R.id.line).setVisibility(View.VISIBLE);
		} else {
			((TextView) (viewGroup.findViewById(R.id.text_name))).setTextColor(Color.argb(255, 0, 0, 0));
			viewGroup.findViewById(R.id.line).setVisibility(View.GONE);
		}


		return view;
	}
}
