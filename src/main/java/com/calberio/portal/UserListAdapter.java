/*
 * Supplies the rows of FunctionFragment's user list from the fragment's schools array, using
 * parentStudents only for badge counts. Each row shows an avatar, a name and a pending-agenda
 * badge; rows for users other than type 1 also show the school name. Each row gets a fresh
 * UserItemClickListener bound to its entry. All data is read from the fragment at call time, so
 * the list shows whatever those arrays hold when it redraws.
 */
package com.calberio.portal;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.image.ImageLoaderUtils;
import com.model.ApiClient;
import com.utils.widget.BaseListAdapter;
import com.utils.widget.DrawableUtils;

import org.json.JSONObject;

class UserListAdapter extends BaseListAdapter {

    /**
     * Shared with the row click listeners, which reach the host activity and the popup through it.
     */
    final FunctionFragment fragment;

    UserListAdapter(FunctionFragment homeFragment) {
        this.fragment = homeFragment;
    }

    /**
     * Returns agenda_num of the first parent student whose "id" matches studentId, ignoring case.
     * Returns 0 for a null or empty list or when nothing matches.
     */
    public int getAgendaNum(String studentId) {
        if (this.fragment.parentStudents != null && this.fragment.parentStudents.length() != 0) {
            for (int i = 0; i < this.fragment.parentStudents.length(); i++) {
                JSONObject student = this.fragment.parentStudents.optJSONObject(i);
                if (student != null && student.optString("id").equalsIgnoreCase(studentId)) {
                    return student.optInt("agenda_num");
                }
            }
        }
        return 0;
    }

    @Override
    public int getCount() {
        // A null schools array shows an empty list.
        return this.fragment.schools == null ? 0 : this.fragment.schools.length();
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        View grownView;
        // The recycled row is reused when given, so every view below is set in each branch to
        // overwrite old values. If the entry is null, the row keeps its old content and listener.
        if (view == null) {
            grownView = ViewGroup.inflate(this.fragment.hostActivity, R.layout.listcell_function_user_list, null);
        } else {
            grownView = view;
        }
        JSONObject entry = this.fragment.schools.optJSONObject(index);
        if (entry != null) {
            TextView schoolText = (TextView) grownView.findViewById(R.id.school);
            TextView nameText = (TextView) grownView.findViewById(R.id.name);
            ImageView avatar = (ImageView) grownView.findViewById(R.id.user_header);
            grownView.findViewById(R.id.line).setVisibility(View.VISIBLE);
            TextView badgeText = (TextView) grownView.findViewById(R.id.text_agenda_num);
            int agendaNum;
            String name;
            // User type 1 rows show the entry's own "icon", "name" and "agenda_num" and hide the
            // school line. Every other type shows a student with class and school.
            if (ApiClient.getInstance(this.fragment.hostActivity).getUserType() == 1) {
                ImageLoaderUtils.displayImageByType(entry.optString("icon"), avatar, 3);
                nameText.setText(entry.optString("name"));
                nameText.setTextColor(Color.parseColor("#2a2a2a"));
                schoolText.setVisibility(View.GONE);
                agendaNum = entry.optInt("agenda_num");
                // Badge rule: 1 to 99 shows the number, 100 or more shows "...", and 0 or less
                // hides the badge with INVISIBLE so the row keeps its layout. Example: 7 shows "7"
                // and 250 shows "...". The same rule repeats below.
                if (agendaNum > 0 && agendaNum < 100) {
                    badgeText.setText(Integer.toString(agendaNum));
                    badgeText.setVisibility(View.VISIBLE);
                    badgeText.setBackgroundDrawable(DrawableUtils.roundedColorSelector(this.fragment.hostActivity, "#EF6A9A"));
                } else if (agendaNum >= 100) {
                    badgeText.setText("...");
                    badgeText.setVisibility(View.VISIBLE);
                    badgeText.setBackgroundDrawable(DrawableUtils.roundedColorSelector(this.fragment.hostActivity, "#EF6A9A"));
                } else {
                    badgeText.setVisibility(View.INVISIBLE);
                }
            } else {
                ImageLoaderUtils.displayImageByType(entry.optString("head_img"), avatar, 3);
                // A Chinese locale uses "name_zh". Otherwise "name_en" is used, unless it is
                // empty, in which case "name_zh" is the fallback.
                if (ApiClient.isChineseLocale(this.fragment.hostActivity)) {
                    name = entry.optString("name_zh");
                } else if (entry.optString("name_en").equalsIgnoreCase("")) {
                    name = entry.optString("name_zh");
                } else {
                    name = entry.optString("name_en");
                }
                // Example: name "Ann" and class_shortname "3A" give "Ann - 3A". For user type 3, a
                // main-parent or parent label is appended after two spaces, chosen by whether
                // "ismaster" equals "1".
                name = name + " - " + entry.optString("class_shortname");
                if (ApiClient.getInstance(this.fragment.hostActivity).getUserType() == 3) {
                    if (entry.optString("ismaster").equalsIgnoreCase("1")) {
                        name = name + "  " + this.fragment.getString(R.string.user_type_main_parent);
                    } else {
                        name = name + "  " + this.fragment.getString(R.string.user_type_parent);
                    }
                }
                nameText.setText(name);
                nameText.setTextColor(Color.parseColor("#2a2a2a"));
                schoolText.setText(entry.optString("school_name"));
                schoolText.setVisibility(View.VISIBLE);
                // Here the count comes from parentStudents, matching this entry's "userid" against
                // each student's "id". No match gives 0, which hides the badge.
                agendaNum = getAgendaNum(entry.optString("userid"));
                if (agendaNum > 0 && agendaNum < 100) {
                    badgeText.setText(Integer.toString(agendaNum));
                    badgeText.setVisibility(View.VISIBLE);
                    badgeText.setBackgroundDrawable(DrawableUtils.roundedColorSelector(this.fragment.hostActivity, "#EF6A9A"));
                } else if (agendaNum >= 100) {
                    badgeText.setText("...");
                    badgeText.setVisibility(View.VISIBLE);
                    badgeText.setBackgroundDrawable(DrawableUtils.roundedColorSelector(this.fragment.hostActivity, "#EF6A9A"));
                } else {
                    badgeText.setVisibility(View.INVISIBLE);
                }
            }
            // A new listener is bound on each call, so a recycled row always clicks through to its
            // current entry.
            grownView.setOnClickListener(new UserItemClickListener(this, entry));
        }
        return grownView;
    }
}
