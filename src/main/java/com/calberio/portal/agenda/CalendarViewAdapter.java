/*
 * Supplies CalendarView with its header, weekday and day-cell views and forwards calendar events
 * back to the owning CalendarFragment. Header and day views are reused when the calendar passes
 * one in, and are inflated and wired only when it passes null. Day cells read fragment.labels,
 * filled by the fragment's label request, to show per-day flags. A range change triggers a fresh
 * request through loadLabels, and a date tap goes to the fragment's onDateSelected.
 */
package com.calberio.portal.agenda;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.portal.R;
import com.model.ApiClient;
import com.utils.widget.CalendarView;
import com.utils.CommonUtils;

import org.json.JSONObject;

class CalendarViewAdapter implements CalendarView.CalendarAdapter {
    final CalendarFragment fragment;

    CalendarViewAdapter(CalendarFragment calendarFragment) {
        fragment = calendarFragment;
    }

    @Override
    public View getHeaderView(String year, String month, View view) {
        // Listeners are attached only on first inflation; a recycled header already carries them.
        if (view == null) {
            view = View.inflate(fragment.hostActivity, R.layout.calendar_year, null);
            view.findViewById(R.id.btn_pre).setOnClickListener(new CalendarPrevClickListener(this));
            view.findViewById(R.id.btn_next).setOnClickListener(new CalendarNextClickListener(this));
            view.findViewById(R.id.btn_today).setOnClickListener(new CalendarTodayClickListener(this));
        }
        // Chinese locales show year and month with localized suffixes; other locales get a yyyy-MM
        // string reformatted through CommonUtils to MMM-yyyy.
        if (ApiClient.isChineseLocale(fragment.hostActivity)) {
            ((TextView) view.findViewById(R.id.textView_year)).setText(year + fragment.getString(R.string.year) + month + fragment.getString(R.string.month));
        } else {
            ((TextView) view.findViewById(R.id.textView_year)).setText(CommonUtils.convertDateFormat(year + "-" + (month.length() == 0 ? "0" + month : month), "yyyy-MM", "MMM-yyyy"));
        }
        return view;
    }

    @Override
    public View getWeekView(int i) {
        TextView textView = new TextView(fragment.hostActivity);
        // i must be a valid index into weekNames, which the fragment loads in onCreate.
        textView.setText(fragment.weekNames[i]);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0f);
        textView.setPadding(7, 7, 7, 7);
        textView.setTextColor(Color.argb(255, 188, 188, 188));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    @Override
    public View getDayView(int position, View view, String dayText, String dateKey, boolean isSelected, boolean isToday, boolean inCurrentMonth) {
        if (view == null) {
            view = View.inflate(fragment.hostActivity, R.layout.calendar_day, null);
        }
        TextView textView = (TextView) view.findViewById(R.id.textView_day);
        // The first column of every seven-day row gets its own colour, whatever the month.
        if (position % 7 == 0) {
            textView.setTextColor(Color.argb(255, 241, 123, 166));
        } else if (inCurrentMonth) {
            textView.setTextColor(Color.BLACK);
        } else {
            textView.setTextColor(Color.argb(255, 152, 142, 157));
        }
        textView.setText(dayText);
        // The today background wins over the selected one when both flags are set.
        if (isToday) {
            view.findViewById(R.id.view_background).setBackgroundResource(R.drawable.cal_date_current);
        } else if (isSelected) {
            view.findViewById(R.id.view_background).setBackgroundResource(R.drawable.cal_date_selected);
        } else {
            view.findViewById(R.id.view_background).setBackgroundResource(0);
        }
        ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.layout_label);
        // Labels stay hidden until a reply has been stored, and on today or selected cells.
        if (fragment.labels == null || isToday || isSelected) {
            viewGroup.setVisibility(View.GONE);
        } else {
            // Comma-separated flags per day; a "0" hides the matching label view
            JSONObject flagsByDate = fragment.labels.optJSONObject("list");
            // A missing list or an empty entry for dateKey falls back to all zeros; for example,
            // flags "1,0,1" show children 0 and 2 and hide child 1.
            String flags = flagsByDate == null ? "0,0,0" : (!TextUtils.isEmpty(flagsByDate.optString(dateKey)) ? flagsByDate.optString(dateKey) : "0,0,0");
            String[] split = flags.split(",");
            viewGroup.setVisibility(View.VISIBLE);
            // Child i reads flag i, so the flag string needs at least as many entries as the
            // layout has label children.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                viewGroup.getChildAt(i).setVisibility(split[i].equalsIgnoreCase("0") ? View.GONE : View.VISIBLE);
            }
        }
        return view;
    }

    @Override
    public void onDateSelected(int position, String year, String month, String day) {
        fragment.onDateSelected(position, year, month, day);
    }

    @Override
    public void onDateRangeChanged(int i) {
        // A new visible range needs labels for its own dates, so the request is repeated.
        fragment.loadLabels();
    }
}
