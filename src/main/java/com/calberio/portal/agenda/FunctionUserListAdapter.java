/*
 * Binds the fragment's schools JSON array to list rows, one row per entry. Each row shows the
 * entry's icon and name, hides the school line, shows an agenda_num badge and opens the
 * department-change confirmation when tapped. The count is zero while the array is null.
 */
package com.calberio.portal.agenda;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.widget.DrawableUtils;

import org.json.JSONObject;

class FunctionUserListAdapter extends com.utils.widget.BaseListAdapter {
    final AgendaFragment activity;

    FunctionUserListAdapter(AgendaFragment activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.schools == null ? 0 : activity.schools.length();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is passed and inflates the layout only otherwise, so
        // every field below is set again on each bind.
        View view = convertView;
        if (view == null) {
            view = ViewGroup.inflate(activity.hostActivity, R.layout.listcell_function_user_list, null);
        }
        // optJSONObject gives null for a non-object entry, and that row is returned without
        // binding.
        JSONObject item = activity.schools.optJSONObject(i);
        if (item != null) {
            TextView school = (TextView) view.findViewById(R.id.school);
            TextView name = (TextView) view.findViewById(R.id.name);
            ImageView icon = (ImageView) view.findViewById(R.id.user_header);
            ImageLoaderUtils.displayImageByType(item.optString("icon"), icon, 3);
            name.setText(item.optString("name"));
            name.setTextColor(Color.parseColor("#2a2a2a"));
            school.setVisibility(View.GONE);
            view.findViewById(R.id.line).setVisibility(View.VISIBLE);
            TextView agendaCount = (TextView) view.findViewById(R.id.text_agenda_num);
            int count = item.optInt("agenda_num");
            // Badge rule: 1 to 99 shows the number, e.g. 7 shows "7", and 150 shows "...". Zero,
            // negative or missing counts (optInt gives 0) hide it. INVISIBLE keeps its layout
            // space.
            if (count > 0 && count < 100) {
                agendaCount.setText("" + count);
                agendaCount.setVisibility(View.VISIBLE);
                agendaCount.setBackgroundDrawable(DrawableUtils.roundedColorSelector(activity.hostActivity, "#EF6A9A"));
            } else if (count >= 100) {
                agendaCount.setText("...");
                agendaCount.setVisibility(View.VISIBLE);
                agendaCount.setBackgroundDrawable(DrawableUtils.roundedColorSelector(activity.hostActivity, "#EF6A9A"));
            } else {
                agendaCount.setVisibility(View.INVISIBLE);
            }
            view.setOnClickListener(new DeptChangeClickListener(this, item));
        }
        return view;
    }
}
