/*
 * Shows a fixed header list built from the activity's defaultNames array, one 70dp row per name
 * except the last. Each row shows a name, an icon and a description. The first row has its own
 * icon and an empty description, and every later row shares another icon and the addnew_willopen
 * text.
 */
package com.calberio.portal.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.widget.BaseListAdapter;
import com.utils.CommonUtils;

class AddNewEventHeaderAdapter extends BaseListAdapter {
    final AddNewEventActivity activity;

    AddNewEventHeaderAdapter(AddNewEventActivity addNewEventActivity) {
        this.activity = addNewEventActivity;
    }

    @Override
    public int getCount() {
        // The last entry of defaultNames is never shown, so an array of 3 names gives 2 rows, at
        // positions 0 and 1.
        return this.activity.defaultNames.length - 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.listcell_addnewevent_headercell, null);
            // Every row has a fixed height of 70dp.
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(this.activity, 70.0f)));
        }
        ((TextView) view.findViewById(R.id.textView_name)).setText(this.activity.defaultNames[position]);
        // Both branches set the description and the icon, so a recycled row never keeps the look
        // of position 0.
        if (position == 0) {
            ((TextView) view.findViewById(R.id.textView_des)).setText("");
            ((ImageView) view.findViewById(R.id.imageView)).setBackgroundResource(R.drawable.cat_diary);
        } else {
            ((TextView) view.findViewById(R.id.textView_des)).setText(this.activity.getResources().getString(R.string.addnew_willopen));
            ((ImageView) view.findViewById(R.id.imageView)).setBackgroundResource(R.drawable.cat_growth_record);
        }
        return view;
    }
}
