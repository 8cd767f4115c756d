/*
 * Draws the strength scale for an image filter as a row of dot cells, as many as the activity's
 * defaultValue. Each cell is labelled with its signed offset from the middle position 5. The tab
 * bar asks for either the unselected or the selected form of a cell. Both forms write the same
 * label but differ in what is visible, the dot drawable and the dot size.
 */
package com.calberio.portal.agenda;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.CommonUtils;
import com.utilslibrary.widget.TabBarView;

class FilterSeekBarAdapter implements TabBarView.TabAdapter {
    final ImageDealActivity activity;

    FilterSeekBarAdapter(ImageDealActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.activity.defaultValue;
    }

    @Override
    public void onTabStateChanged(View itemView, boolean selected) {
    }

    @Override
    public View getNormalView(int position, View view) {
        if (view == null) {
            view = ViewGroup.inflate(this.activity, R.layout.listcell_img_deal_seekbar, null);
        }
        // The label is the offset from position 5: position 2 gives "-3", 5 gives "0" and 7 gives
        // "+2". In this unselected form it is written but kept invisible.
        view.findViewById(R.id.filter_count).setVisibility(View.INVISIBLE);
        if (position < 5) {
            ((TextView) view.findViewById(R.id.filter_count)).setText("-" + (5 - position));
        } else if (position == 5) {
            ((TextView) view.findViewById(R.id.filter_count)).setText("0");
        } else {
            ((TextView) view.findViewById(R.id.filter_count)).setText("+" + (position - 5));
        }
        view.findViewById(R.id.filter_line).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.filter_point).setBackgroundResource(R.drawable.img_deal_point_n);
        // Resizes the dot by changing its existing layout params in place to an 8 dp square; the
        // selected form uses 15 dp.
        ViewGroup.LayoutParams params = view.findViewById(R.id.filter_point).getLayoutParams();
        params.width = CommonUtils.dpToPx(this.activity, 8.0f);
        params.height = CommonUtils.dpToPx(this.activity, 8.0f);
        return view;
    }

    @Override
    public View getSelectedView(int position, View view) {
        if (view == null) {
            view = ViewGroup.inflate(this.activity, R.layout.listcell_img_deal_seekbar, null);
        }
        // Same offset label as the unselected form, but shown, together with the line under the
        // dot.
        view.findViewById(R.id.filter_count).setVisibility(View.VISIBLE);
        if (position < 5) {
            ((TextView) view.findViewById(R.id.filter_count)).setText("-" + (5 - position));
        } else if (position == 5) {
            ((TextView) view.findViewById(R.id.filter_count)).setText("0");
        } else {
            ((TextView) view.findViewById(R.id.filter_count)).setText("+" + (position - 5));
        }
        view.findViewById(R.id.filter_line).setVisibility(View.VISIBLE);
        view.findViewById(R.id.filter_point).setBackgroundResource(R.drawable.img_deal_point_p);
        ViewGroup.LayoutParams params = view.findViewById(R.id.filter_point).getLayoutParams();
        params.width = CommonUtils.dpToPx(this.activity, 15.0f);
        params.height = CommonUtils.dpToPx(this.activity, 15.0f);
        return view;
    }
}
