/*
 * Tab adapter for SelectAdressActivity that labels one tab per entry in activity.cityNames.
 */
package com.calberio.portal.community;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.CommonUtils;
import com.utilslibrary.widget.TabBarView;

class AddressTabAdapter implements TabBarView.TabAdapter {

    final SelectAdressActivity activity;
    AddressTabAdapter(SelectAdressActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.cityNames.size();
    }

    @Override
    public View getNormalView(int position, View convertView) {
        // A given convertView is reused, so both getters set the text, text color and underline
        // visibility on every bind, leaving no style from the other state.
        if (convertView == null) {
            convertView = ViewGroup.inflate(activity,
                    R.layout.item_tab_line, null);
        }
        ((TextView) convertView.findViewById(R.id.text_name)).setText(activity.cityNames.get(position));
        ((TextView) convertView.findViewById(R.id.text_name)).setTextColor(Color.BLACK);
        // An unselected tab hides its underline and uses black text.
        convertView.findViewById(R.id.line).setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public View getSelectedView(int position, View convertView) {

        if (convertView == null) {
            convertView = ViewGroup.inflate(activity,
                    R.layout.item_tab_line, null);
        }

        ((TextView) convertView.findViewById(R.id.text_name)).setText(activity.cityNames.get(position));
        ((TextView) convertView.findViewById(R.id.text_name)).setTextColor(Color.parseColor("#DB8526"));
        // A selected tab shows a colored underline inset 25dp from each side. The margins are
        // written into the line's existing LayoutParams object.
        convertView.findViewById(R.id.line).setVisibility(View.VISIBLE);
        convertView.findViewById(R.id.line).setBackgroundColor(Color.parseColor("#FED200"));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) convertView.findViewById(R.id.line).getLayoutParams();
        layoutParams.leftMargin = CommonUtils.dpToPx(activity.context,25.0F);
        layoutParams.rightMargin = CommonUtils.dpToPx(activity.context,25.0F);
        return convertView;
    }

    /**
     * Left empty because getNormalView and getSelectedView already apply all of the tab styling.
     */
    @Override
    public void onTabStateChanged(View v, boolean selected) {
    }
}
