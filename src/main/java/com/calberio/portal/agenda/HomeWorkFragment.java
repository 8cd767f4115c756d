/*
 * Homework variant of the calendar screen. It requests labels with agenda type "3", shows a back
 * button in place of the avatar and notification buttons, and fills the pager with one page per
 * calendar day through HomeWorkPagerAdapter. A date tap in the calendar moves the pager to the
 * same position, while a swipe updates the calendar through the base class's page listener. An
 * incoming "js" extra preselects its day before the pager is aligned.
 */
package com.calberio.portal.agenda;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calberio.portal.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeWorkFragment extends CalendarFragment {
    ViewGroup container;
    FragmentStatePagerAdapter pagerAdapter;
    String pendingContent;
    String pendingTitle;
    JSONArray workItems;

    @Override
    public void onDateSelected(int position, String year, String month, String day) {
        super.onDateSelected(position, year, month, day);
        viewPager.setCurrentItem(position);
    }

    @Override
    public String getAgendaType() {
        // loadLabels passes this value into the label request, so the calendar flags belong to
        // homework agenda items.
        return "3";
    }

    public void setupHeader() {
        ((TextView) rootView.findViewById(R.id.textView_title)).setText(getString(R.string.page_title_1));
        rootView.findViewById(R.id.imageView_avatar).setVisibility(View.GONE);
        rootView.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.btn_notification).setVisibility(View.GONE);
        rootView.findViewById(R.id.btn_back).setOnClickListener(new HomeWorkBackClickListener(this));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setupHeader();
        weekNames = getResources().getStringArray(R.array.weeks);
        ((TextView) rootView.findViewById(R.id.textView_title)).setText(getString(R.string.page_title_1));
        viewPager.setAdapter(this.pagerAdapter = new HomeWorkPagerAdapter(this, hostActivity.getSupportFragmentManager()));
        if (hostActivity.getIntent().hasExtra("js")) {
            try {
                // Uses the part of the JSON's time value before the first space as the date;
                // invalid JSON is logged and leaves the current selection.
                calendarView.selectDate(new JSONObject(hostActivity.getIntent().getStringExtra("js")).optString("time").split(" ")[0]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs after the adapter and any preselection, so the first page shown matches the
        // calendar's selected day.
        viewPager.setCurrentItem(calendarView.getSelectPosition());
    }
}
