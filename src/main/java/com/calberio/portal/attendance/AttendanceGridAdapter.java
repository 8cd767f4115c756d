/*
 * Lays out a teacher's attendance grid in which each list row shows up to maxPhotoCount student
 * cells from the activity's filteredStudents array, each cell styled by its record's numeric
 * result code. getView reuses a row view, hides every cell, then binds each student that exists
 * for that row through the AttendanceCellHolder kept in the view's tag. The holder attaches the
 * tap, long-press, edit and header listeners. These set its item and call submitStatus, which
 * hands a one-record update to the activity's queueOrSave. Result codes fall into four groups (11;
 * 12, 22, 32; 13, 33, 43, 53; 14, 34) that choose the label from tabNames and the colours.
 */
package com.calberio.portal.attendance;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.DiaryCells;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.widget.BaseListAdapter;
import com.utils.widget.DrawableUtils;
import com.utilslibrary.widget.BaseCellView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class AttendanceGridAdapter extends BaseListAdapter {
    /**
     * Provides filteredStudents, maxPhotoCount, tabNames and queueOrSave; the listeners reach it
     * through the holder's adapter field.
     */
    final AttendanceActivity activity;

    AttendanceGridAdapter(AttendanceActivity attendanceActivity) {
        this.activity = attendanceActivity;
    }

    // One row holds maxPhotoCount students; a partly filled last row counts as a row.
    @Override
    public int getCount() {
        if (this.activity.filteredStudents == null) {
            return 0;
        }
        int length = this.activity.filteredStudents.length();
        AttendanceActivity attendanceActivity = this.activity;
        // Example: 7 students with maxPhotoCount 3 give 7 / 3 = 2 full rows plus 1 for the
        // remainder, so 3 rows, while 6 students give exactly 2.
        return (length / attendanceActivity.maxPhotoCount) + (attendanceActivity.filteredStudents.length() % this.activity.maxPhotoCount > 0 ? 1 : 0);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = new AttendanceCellHolder(this.activity, R.layout.listcell_attend_tea).createView();
        }
        LinearLayout container = (LinearLayout) view.findViewById(R.id.container);
        // A recycled row may still show cells from its previous position, so every cell is hidden
        // first and only bound cells become visible again; spare cells in a short last row
        // therefore stay hidden.
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setVisibility(View.INVISIBLE);
        }
        for (int column = 0; column < this.activity.maxPhotoCount; column++) {
            // Row 2 with maxPhotoCount 3 reads students 6, 7 and 8; optJSONObject returns null
            // past the end of the array, which leaves that cell hidden.
            JSONObject student = this.activity.filteredStudents.optJSONObject((this.activity.maxPhotoCount * position) + column);
            if (student != null) {
                ((AttendanceCellHolder) view.getTag()).bindItem((this.activity.maxPhotoCount * position) + column, column, student);
            }
        }
        return view;
    }

    class AttendanceCellHolder extends BaseCellView {
        // Owning adapter, reached by the cell's click listeners.
        final AttendanceGridAdapter adapter = AttendanceGridAdapter.this;
        /**
         * The record the listeners assign just before acting; submitStatus reads its id from here,
         * so all cells of one row share this field.
         */
        JSONObject item;

        public AttendanceCellHolder(Context context, int layoutId) {
            super(context, layoutId);
        }

        public void bindItem(int index, int position, JSONObject item) {
            ViewGroup parent = (ViewGroup) rootView;
            View childView = parent.getChildAt(position);
            childView.setVisibility(View.VISIBLE);
            ImageView avatar = (ImageView) childView.findViewById(R.id.imageView);
            ImageLoaderUtils.displayImageByType(item.optString("head_img"), avatar, 3);
            ImageView timeIcon = (ImageView) childView.findViewById(R.id.icon_time);
            TextView timeText = (TextView) childView.findViewById(R.id.text_time);
            TextView clazz = (TextView) childView.findViewById(R.id.text_class);
            clazz.setText(item.optString("classno"));
            TextView name = (TextView) childView.findViewById(R.id.text_stu_name);
            name.setText(item.optString("name"));
            TextView statusText = (TextView) childView.findViewById(R.id.text_status);
            applyStatusStyle(childView, statusText, timeText, timeIcon, item.optInt("result"));
            // The remark marker is shown when either remark or session_num has text and hidden
            // only when both are empty.
            if (item.optString("remark").equalsIgnoreCase("") && item.optString("session_num").equalsIgnoreCase("")) {
                childView.findViewById(R.id.view_point_remark).setVisibility(View.INVISIBLE);
            } else {
                childView.findViewById(R.id.view_point_remark).setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(item.optString("checkin_time"))) {
                timeText.setText(item.optString("checkin_time"));
                timeText.setVisibility(View.VISIBLE);
                timeIcon.setVisibility(View.VISIBLE);
            } else {
                timeText.setVisibility(View.GONE);
                timeIcon.setVisibility(View.GONE);
            }
            // Only a checkin value of 1 shows the check-in mark; a missing field or any other
            // value hides it.
            boolean showCheckin = item.optInt("checkin") == 1;
            childView.findViewById(R.id.view_checkin).setVisibility(showCheckin ? View.VISIBLE : View.GONE);
            childView.findViewById(R.id.btn_header).setOnClickListener(new StudentProfileClickListener(this, item));
            // AttendanceItemClickListener sets isLoading while an update is pending, and this flag
            // drives the progress overlay.
            childView.findViewById(R.id.progress_view).setVisibility(item.optBoolean("isLoading") ? View.VISIBLE : View.INVISIBLE);
            childView.setFocusable(true);
            childView.setClickable(true);
            childView.setLongClickable(true);
            childView.findViewById(R.id.view_edit).setOnClickListener(new EditAttendanceClickListener(this, item));
            childView.setOnClickListener(new AttendanceItemClickListener(this, item));
            childView.setOnLongClickListener(new AttendanceItemLongClickListener(this, item));
        }

        /**
         * result is the status code string chosen by a listener; the same object goes to
         * queueOrSave twice, once alone under item and once inside a one-element array.
         */
        final void submitStatus(String result) {
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            // A JSON error is only logged, and the object is still passed on with whatever fields
            // were set.
            try {
                obj.put("id", item.optString("id"));
                obj.put("result", result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            array.put(obj);
            HashMap<String, Object> params = new HashMap<>();
            params.put("item", obj);
            params.put("array", array);
            activity.queueOrSave(params);
        }

        // Variant results (22, 32-34, 43, 53) share the cell colours of their base result.
        private void applyStatusStyle(View cellView, TextView statusText, TextView timeText, ImageView timeIcon, int result) {
            // The label and time styling use the unmapped code, so variants keep their suffixes,
            // and only the colour lookup below uses the base code; for example 33 shows
            // tabNames[3] with the exempt suffix but takes the colours of 13.
            applyStatusText(result, statusText, timeText, timeIcon);
            if (result == 22) {
                result = 12;
            } else if (result == 43 || result == 53) {
                result = 13;
            } else {
                switch (result) {
                    case 32:
                        result = 12;
                        break;
                    case 33:
                        result = 13;
                        break;
                    case 34:
                        result = 14;
                        break;
                }
            }
            // colors[0] to colors[2] build the background selector, and colors[3] becomes the
            // status text colour, replacing the accent colour that applyStatusText set.
            int[] colors = DiaryCells.getCellColors(result);
            cellView.setBackgroundDrawable(DrawableUtils.pressedStrokedSelector(activity, colors[0], colors[1], colors[2]));
            statusText.setTextColor(colors[3]);
        }

        private void applyStatusText(int result, TextView statusText, TextView timeText, ImageView timeIcon) {
            // These are the defaults that remain for codes outside the four groups: no label, grey
            // time text and the neutral clock icon.
            statusText.setText("");
            timeText.setTextColor(Color.parseColor("#A4A4A4"));
            timeIcon.setImageResource(R.drawable.icon_clock_n);
            if (result == 11) {
                statusText.setText(activity.tabNames[1]);
                statusText.setTextColor(DiaryCells.ACCENT_COLORS[0]);
                timeText.setTextColor(DiaryCells.ACCENT_COLORS[0]);
                timeIcon.setImageResource(DiaryCells.CLOCK_ICONS[0]);
                return;
            }
            // Codes 12, 22 and 32 skip both tests and reach the end of the method; 13, 33, 43 and
            // 53 go to the third group, 14 and 34 to the fourth, and any other code returns with
            // the defaults.
            if (result != 12 && result != 22 && result != 32) {
                if (result != 43 && result != 53 && result != 13 && result != 33) {
                    if (result != 14 && result != 34) {
                        return;
                    }
                    statusText.setText(activity.tabNames[4]);
                    if (result == 34) {
                        statusText.setText(statusText.getText().toString() + activity.getString(R.string.atte_exempt));
                    }
                    statusText.setTextColor(DiaryCells.ACCENT_COLORS[3]);
                    timeText.setTextColor(DiaryCells.ACCENT_COLORS[3]);
                    timeIcon.setImageResource(DiaryCells.CLOCK_ICONS[3]);
                    return;
                }
                // This is the base label for the whole group; 13 keeps it unchanged, while 33, 43
                // and 53 append the exempt, personal or sick suffix.
                statusText.setText(activity.tabNames[3]);
                if (result == 13) {
                    statusText.setText(activity.tabNames[3]);
                } else if (result == 33) {
                    statusText.setText(statusText.getText().toString() + activity.getString(R.string.atte_exempt));
                } else if (result == 43) {
                    statusText.setText(statusText.getText().toString() + activity.getString(R.string.atte_personal));
                } else if (result == 53) {
                    statusText.setText(statusText.getText().toString() + activity.getString(R.string.atte_sick));
                }
                statusText.setTextColor(DiaryCells.ACCENT_COLORS[2]);
                timeText.setTextColor(DiaryCells.ACCENT_COLORS[2]);
                timeIcon.setImageResource(DiaryCells.CLOCK_ICONS[2]);
                return;
            }
            // This is the base label for 12; 22 adds the skipped suffix and 32 adds the exempt
            // suffix.
            statusText.setText(activity.tabNames[2]);
            if (result == 22) {
                statusText.setText(statusText.getText().toString() + activity.getString(R.string.atte_skipped));
            }
            if (result == 32) {
                statusText.setText(statusText.getText().toString() + activity.getString(R.string.atte_exempt));
            }
            statusText.setTextColor(DiaryCells.ACCENT_COLORS[1]);
            timeText.setTextColor(DiaryCells.ACCENT_COLORS[1]);
            timeIcon.setImageResource(DiaryCells.CLOCK_ICONS[1]);
        }
    }
}
