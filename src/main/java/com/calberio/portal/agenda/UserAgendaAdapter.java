/*
 * Binds the fragment's students JSON array to list rows and looks up each badge count in the
 * separate parentStudents array. Each row shows the photo, a localized name with class, a parent
 * label for user type 3, the school name and a count badge. Tapping a row hands the student to
 * UserSelectClickListener to switch the active student.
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

class UserAgendaAdapter extends com.utils.widget.BaseListAdapter {
    final AgendaFragment activity;

    UserAgendaAdapter(AgendaFragment activity) {
        this.activity = activity;
    }

    /**
     * Scans parentStudents in order for the first entry whose id matches userId ignoring case and
     * returns its agenda_num. A null or empty array, or no match, gives 0, which hides the badge.
     */
    public int getAgendaCount(String userId) {
        if (activity.parentStudents == null || activity.parentStudents.length() == 0) {
            return 0;
        }
        for (int i = 0; i < activity.parentStudents.length(); i++) {
            JSONObject student = activity.parentStudents.optJSONObject(i);
            if (student != null && student.optString("id").equalsIgnoreCase(userId)) {
                return student.optInt("agenda_num");
            }
        }
        return 0;
    }

    @Override
    public int getCount() {
        return activity.students == null ? 0 : activity.students.length();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = ViewGroup.inflate(this.activity.hostActivity, R.layout.listcell_function_user_list, null);
        }
        JSONObject item = this.activity.students.optJSONObject(i);
        if (item != null) {
            TextView school = (TextView) view.findViewById(R.id.school);
            TextView name = (TextView) view.findViewById(R.id.name);
            ImageView icon = (ImageView) view.findViewById(R.id.user_header);
            ImageLoaderUtils.displayImageByType(item.optString("head_img"), icon, 3);
            String displayName;
            // Under a Chinese locale name_zh is used. Otherwise name_en is used unless it is
            // empty, in which case name_zh is used. The class short name follows either way, e.g.
            // name X with class 3B gives "X - 3B".
            if (com.model.ApiClient.isChineseLocale(this.activity.hostActivity)) {
                displayName = item.optString("name_zh") + " - " + item.optString("class_shortname");
            } else if (item.optString("name_en").equalsIgnoreCase("")) {
                displayName = item.optString("name_zh") + " - " + item.optString("class_shortname");
            } else {
                displayName = item.optString("name_en") + " - " + item.optString("class_shortname");
            }
            // For user type 3 a role label is added after two spaces: the main-parent label when
            // ismaster is "1", otherwise the plain parent label.
            if (com.model.ApiClient.getInstance(this.activity.hostActivity).getUserType() == 3) {
                if (item.optString("ismaster").equalsIgnoreCase("1")) {
                    displayName = displayName + "  " + this.activity.getString(R.string.user_type_main_parent);
                } else {
                    displayName = displayName + "  " + this.activity.getString(R.string.user_type_parent);
                }
            }
            name.setText(displayName);
            name.setTextColor(Color.parseColor("#2a2a2a"));
            school.setText(item.optString("school_name"));
            school.setVisibility(View.VISIBLE);
            view.findViewById(R.id.line).setVisibility(View.VISIBLE);
            TextView agendaCount = (TextView) view.findViewById(R.id.text_agenda_num);
            // The key is this row's userid, matched against the id field of parentStudents
            // entries.
            int count = getAgendaCount(item.optString("userid"));
            // Same badge rule as the department list: 1 to 99 shows the number, 100 and up shows
            // "...", and 0 or less hides the badge but keeps its space.
            if (count > 0 && count < 100) {
                agendaCount.setText("" + count);
                agendaCount.setVisibility(View.VISIBLE);
                agendaCount.setBackgroundDrawable(DrawableUtils.roundedColorSelector(this.activity.hostActivity, "#EF6A9A"));
            } else if (count >= 100) {
                agendaCount.setText("...");
                agendaCount.setVisibility(View.VISIBLE);
                agendaCount.setBackgroundDrawable(DrawableUtils.roundedColorSelector(this.activity.hostActivity, "#EF6A9A"));
            } else {
                agendaCount.setVisibility(View.INVISIBLE);
            }
            view.setOnClickListener(new UserSelectClickListener(this, item));
        }
        return view;
    }
}
