/*
 * Builds the select-user tab labels for TabBarView from parallel arrays. titles gives each tab's
 * text, colors gives each tab's hex background when selected, and radius rounds every background.
 * Unselected tabs share grey text on a light grey background, so a selected tab stands out by its
 * own color and white text. Views are inflated from item_identify_select only when no reuse view
 * is passed in.
 */
package com.calberio.portal.message;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.widget.DrawableUtils;
import com.utilslibrary.widget.TabBarView;

class SelectUserTabAdapter implements TabBarView.TabAdapter {

  SelectUserTabAdapter(SelectUserActivity activity, String[] titles, String[] colors, int radius) {
    this.activity = activity;
    this.titles = titles;
    this.colors = colors;
    this.radius = radius;
  }

  private final SelectUserActivity activity;

  private final String[] titles;
  private final String[] colors;
  private final int radius;
  @Override
  public View getNormalView(int position, View reuseView) {

    if (reuseView == null) {
      reuseView = ViewGroup.inflate(
              this.activity, R.layout.item_identify_select,
              null);
    }
    TextView titleView = reuseView.findViewById(R.id.text);
    titleView.setText(this.titles[position]);
    titleView.setTextColor(Color.parseColor("#CCCCCC"));
    titleView.setBackgroundDrawable(DrawableUtils
            .allRoundedSelectorByHex(this.activity,
                    "#EDEDED",
                    this.radius));
    return reuseView;
  }

  @Override
  public View getSelectedView(int position, View reuseView) {
    // colors is indexed with the same position as titles, so it must be at least as long.
    if (reuseView == null) {
      reuseView = ViewGroup.inflate(
              this.activity, R.layout.item_identify_select,
              null);
    }
    TextView titleView = reuseView.findViewById(R.id.text);
    titleView.setText(this.titles[position]);
    titleView.setTextColor(Color.WHITE);
    titleView.setBackgroundDrawable(DrawableUtils
            .allRoundedSelectorByHex(this.activity,
                    this.colors[position],
                    this.radius));
    return reuseView;
  }

  @Override
  public int getCount() {
    // A null titles array counts as zero tabs instead of failing on length.
    if (this.titles == null)
      return 0;
    return this.titles.length;
  }

  /**
   * Tab state changes need no extra styling; the look comes only from the normal and selected view
   * methods.
   */
  @SuppressWarnings("deprecation")
  @Override
  public void onTabStateChanged(View reuseView, boolean isOdd) {

  }
}
