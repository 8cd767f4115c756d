/*
 * Renders each class in the owning fragment's classes JSON array as one list row, with one child
 * row per entry in that class's "frequencys" array. getView writes the class name and total on the
 * row; with exactly one entry, that entry's teacher, time, count and percentage go on the row
 * itself. With more than one entry it builds the child rows and shows them only while the class id
 * is a key in the fragment's selectionMap. GroupClickListener toggles that key and
 * ChildClickListener opens one entry; formatPercent turns the a_num/p_num ratio into text.
 */
package com.calberio.portal.attendance;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.widget.BaseListAdapter;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

class AttendanceClassAdapter extends BaseListAdapter {
    final AttendanceClassFragment owner;

    AttendanceClassAdapter(AttendanceClassFragment owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        // A null classes array yields an empty list rather than an error.
        return owner.classes == null ? 0 : owner.classes.length();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if(convertView == null){
            view = View.inflate(owner.hostActivity, R.layout.listcell_attendance_class, null);
            // The tag is set only when a row is first inflated, so a recycled row keeps the
            // position it was created for.
            view.setTag(position);
        }else{
            view = convertView;
        }

        // optJSONObject returns null for a non-object or out-of-range entry; the row is then
        // returned without being rebound.
        JSONObject group = owner.classes.optJSONObject(position);
        if(group == null){
            return view;
        }

        LinearLayout childLayout = (LinearLayout)view.findViewById(R.id.child_item);
        LinearLayout unfoldLayout = (LinearLayout)view.findViewById(R.id.unfold_item_rl);
        View unfoldArrow =  (View)view.findViewById(R.id.unfold_item);
        TextView totalView = (TextView)view.findViewById(R.id.total);
        TextView classNameView = (TextView)view.findViewById(R.id.class_name);
        View groupCheckStateImg =  view.findViewById(R.id.check_state_item);
        TextView appearView = (TextView)view.findViewById(R.id.appear);
        classNameView.setText(group.optString("name"));
        totalView.setText(group.optString("p_num"));
        final JSONArray frequencys = group.optJSONArray("frequencys");

        if(frequencys != null){
            // A new listener is attached on every bind so a recycled row acts on this class's
            // entries, not those of the class it showed before.
            unfoldLayout.setOnClickListener(new GroupClickListener(this, frequencys, group));
            // Recycled rows still hold the previous class's child views; without clearing,
            // children would pile up on each bind.
            childLayout.removeAllViews();
            TextView percentNumView = (TextView)view.findViewById(R.id.percent_num);
            percentNumView.setText("");
            // Counts entries with status "2"; the group icon below turns checked only when this
            // equals the number of entries.
            int checkCount = 0;
            // Child rows are built only for two or more entries; a single entry is shown on the
            // group row itself instead.
            if(frequencys.length() > 1){
                for(int i = 0;i < frequencys.length();i++){
                    final View childView = LayoutInflater.from(owner.hostActivity.getApplicationContext()).inflate(R.layout.item_attendance_class,null);
                    childLayout.addView(childView);
                    final TextView tvPeriods = (TextView)(childView.findViewById(R.id.periods_view_child));
                    final TextView tvApNum = (TextView)(childView.findViewById(R.id.ap_num));
                    final View checkImg = childView.findViewById(R.id.check);
                    final JSONObject childObj = frequencys.optJSONObject(i);
                    if(childObj != null){
                        String time;
                        if(frequencys.length() == 1){
                            time = childObj.optString("atte_teacher");
                        }else{
                            time = childObj.optString("atte_teacher")+" "+owner.formatTime(childObj.optString("atte_time"));
                        }
                        ((TextView)childView.findViewById(R.id.tv_teacher_and_time)).setText(time);
                        // Status "2" is the checked state; any other value, including a missing
                        // one (empty string), shows the unchecked icon.
                        if (childObj.optString("status").equals("2")){
                            checkImg.setBackgroundResource(R.drawable.form_check_on);
                            checkCount += 1;
                        } else {
                            checkImg.setBackgroundResource(R.drawable.attendanceicon_check_fill);
                        }

                        if(frequencys.length()  == 1){
                            appearView.setText(childObj.optString("a_num"));
                        }

                        String percent = "0";
                        try {
                            // Example: a_num 18 and p_num 24 give 75.0, shown as "75.00%". A
                            // missing p_num makes optDouble return NaN, and NaN fails every test
                            // in formatPercent, giving "0".
                            double format = childObj.optDouble("a_num") / group.optDouble("p_num") * 100;
                            percent = formatPercent(format);
                        } catch (Exception e) {
                            percent = "0";
                        }
                        tvApNum.setText(percent + "%");

                        tvPeriods.setText(childObj.optString("name"));
                    }

                    // The listener is attached even for a null entry; ChildClickListener ignores
                    // taps when its child is null.
                    childView.setOnClickListener(new ChildClickListener(this, childObj, group));
                }
            }

            // Reset to unchecked first, because a recycled row may still carry the checked icon
            // from another class.
            groupCheckStateImg.setBackgroundResource(R.drawable.attendanceicon_check_fill);
            TextView teacherAndTimeView = (TextView)view.findViewById(R.id.tv_cate_teacher_and_time);
            teacherAndTimeView.setText("");
            if(frequencys.length() > 1){
                // Example: three entries with two at status "2" leave the group unchecked; all
                // three make it checked. An empty array matches neither branch and stays
                // unchecked.
                if(checkCount == frequencys.length()){
                    groupCheckStateImg.setBackgroundResource(R.drawable.form_check_on);
                }
            }else if(frequencys.length()  == 1) {
                JSONObject childObj = frequencys.optJSONObject(0);
                if (childObj != null && childObj.optString("status").equals("2")) {
                    groupCheckStateImg.setBackgroundResource(R.drawable.form_check_on);
                }

                if (childObj != null) {
                    // With one entry, its teacher and formatted time go on the group row, and
                    // tapping the row opens that entry directly through GroupClickListener.
                    String time = childObj.optString("atte_teacher")+" "+owner.formatTime(childObj.optString("atte_time"));
                    teacherAndTimeView.setText(time);

                    String percent = "0";
                    try {
                        double format = childObj.optDouble("a_num") / group.optDouble("p_num") * 100;
                        percent = formatPercent(format);
                    } catch (Exception e) {
                        percent = "0";
                    }
                    percentNumView.setText(percent + "%");
                    appearView.setText(childObj.optString("a_num"));
                }
            }

            // Only a class with a number of entries other than one, whose id is in selectionMap,
            // is drawn expanded with the down arrow.
            if(1 != frequencys.length() && isChecked(group.optString("id"))){
                childLayout.setVisibility(View.VISIBLE);
                unfoldArrow.setBackgroundResource(R.drawable.icon_arrow_down);
            }else{
                childLayout.setVisibility(View.GONE);
                unfoldArrow.setBackgroundResource(R.drawable.icon_list_arrow_next);
            }
        }else{
            // With no entries array, the listener, child rows, percentage and teacher text are
            // cleared so a recycled row shows nothing from its previous class.
            unfoldLayout.setOnClickListener(null);
            childLayout.removeAllViews();
            childLayout.setVisibility(View.GONE);
            unfoldArrow.setBackgroundResource(R.drawable.icon_list_arrow_next);
            ((TextView)view.findViewById(R.id.percent_num)).setText("");
            ((TextView)view.findViewById(R.id.tv_cate_teacher_and_time)).setText("");
            groupCheckStateImg.setBackgroundResource(R.drawable.attendanceicon_check_fill);
        }

        return view;
    }

    /**
     * Only key presence counts; the stored value is ignored. A null map means no class is
     * expanded.
     */
    boolean isChecked(String id){
        if (owner.selectionMap == null) {
            return false;
        } else {
            return owner.selectionMap.containsKey(id);
        }
    }

    /**
     * Exactly 100 gives "100" and 0 gives "0"; values strictly between get up to two decimals,
     * e.g. 66.666... gives "66.67". Anything above 100, negative, infinite or NaN falls through to
     * "0".
     */
    private String formatPercent(double x) {
        String percent = "0";
        if (x == 100) {
            percent = "100";
        } else if (x == 0) {
            percent = "0";
        } else if (x > 0 && x < 100) {
            DecimalFormat df = new DecimalFormat("######0.00");
            percent = df.format(x);
        }
        return percent;
    }

}
