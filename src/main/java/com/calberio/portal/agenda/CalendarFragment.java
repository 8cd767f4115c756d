/*
 * Base calendar screen: onCreate inflates the layout, wires the CalendarView to a
 * CalendarViewAdapter, the mode button to CalendarModeToggleListener and page swipes to
 * CalendarPageChangeListener, then requests agenda labels for the visible date range. The label
 * reply arrives in onTaskResult, is stored in labels and triggers calendarView.refresh so the day
 * cells redraw with their flags. Subclasses supply getAgendaType, createItemView and
 * onDateSelected; here they return null or do nothing.
 */
package com.calberio.portal.agenda;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.portal.BaseFragment;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.widget.CalendarView;
import com.utils.widget.ScrollViewPager;

import org.json.JSONObject;

public class CalendarFragment extends BaseFragment {
    protected CalendarView calendarView;
    /**
     * Last label reply; null before the first reply and while a new request is pending, which
     * hides every day's labels in CalendarViewAdapter.
     */
    JSONObject labels;
    ScrollViewPager viewPager;
    String[] weekNames;

    public View createItemView(int i) {
        return null;
    }

    public String getAgendaType() {
        return null;
    }

    public void onDateSelected(int position, String year, String month, String day) {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Loaded before the adapter is attached, since CalendarViewAdapter.getWeekView indexes
        // this array.
        weekNames = getResources().getStringArray(R.array.weeks);
        rootView = (ViewGroup) View.inflate(hostActivity, R.layout.fragment_clander, null);
        viewPager = (ScrollViewPager) rootView.findViewById(R.id.viewPager_content);
        ((TextView) rootView.findViewById(R.id.textView_title)).setText(getString(R.string.page_title_2));
        calendarView = (CalendarView) rootView.findViewById(R.id.calendarView);
        calendarView.getTodayDate();
        calendarView.setCalendarAdapter(new CalendarViewAdapter(this));
        rootView.findViewById(R.id.btn_clander).setBackgroundResource(R.drawable.btn_calendar);
        rootView.findViewById(R.id.btn_clander).setOnClickListener(new CalendarModeToggleListener(this));
        viewPager.setOnPageChangeListener(new CalendarPageChangeListener(this));
        // Needs calendarView already set, since the request reads its first and last dates.
        loadLabels();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object obj) {
        super.onTaskResult(taskType, obj);
        // The reply can arrive after the fragment has lost its host; it is dropped then.
        if (hostActivity == null) {
            return;
        }
        switch (taskType) {
            case TaskType_AgendaLabel:
                // Any other reply type leaves labels null, so day labels stay hidden.
                if (obj instanceof JSONObject) {
                    labels = (JSONObject) obj;
                    calendarView.refresh();
                    return;
                }
                return;
            default:
                return;
        }
    }

    public void loadLabels() {
        // Cleared first so cells drawn before the reply arrives show no labels from the previous
        // range.
        labels = null;
        String agendaType = getAgendaType();
        // Registers this fragment for the label task's result before the request itself is
        // executed.
        ApiClient.getInstance(hostActivity).notifyTask(ApiTask.TaskType.TaskType_AgendaLabel, this);
        ApiClient.getInstance(hostActivity).executeTask(ApiClient.buildAgendaLabelParams(calendarView.getFirstDate(), calendarView.getLastDate(), agendaType), this);
    }
}
