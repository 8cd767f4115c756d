/*
 * Checks TabBarView with an adapter of three TextView tabs that show "tabN" normally and "[tabN]"
 * when selected, so a tab's text tells which of the adapter's views the bar drew. The selected and
 * clicked lists record the listener calls. bar() builds a new bar for each test, and JUnit makes a
 * new test instance per test, so both lists start empty each time.
 */
package com.utilslibrary.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab bars of the main screen, notices, attendance and the rest: one tab selected at a time,
 * drawn by the adapter, and every selection reported once.
 */
@RunWith(RobolectricTestRunner.class)
public class TabBarViewTest {
    final List<Integer> selected = new ArrayList<>();
    final List<Integer> clicked = new ArrayList<>();

    TabBarView bar() {
        TabBarView bar = new TabBarView(RuntimeEnvironment.getApplication());
        bar.setAdapter(new TabBarView.TabAdapter() {
            public int getCount() {
                return 3;
            }

            public View getNormalView(int position, View convertView) {
                // Reuses convertView when one is given, which lets the selected view be made by
                // redrawing the normal one.
                TextView view = convertView == null ? new TextView(RuntimeEnvironment.getApplication()) : (TextView) convertView;
                view.setText("tab" + position);
                return view;
            }

            public View getSelectedView(int position, View convertView) {
                TextView view = (TextView) getNormalView(position, convertView);
                view.setText("[tab" + position + "]");
                return view;
            }

            public void onTabStateChanged(View view, boolean isSelected) {
            }
        });
        bar.setOnItemSelectedListener(selected::add);
        bar.setOnItemClickListener(clicked::add);
        return bar;
    }

    static String text(TabBarView bar, int i) {
        return ((TextView) bar.getChildAt(i)).getText().toString();
    }

    @Test
    public void selectingDrawsOneTabAndReportsItOnce() {
        TabBarView bar = bar();
        assertEquals(3, bar.getChildCount());
        // No tab is selected until one is chosen, so the position starts at -1.
        assertEquals(-1, bar.getCurrentPosition());

        bar.selectTab(1);
        // The repeated selectTab(1) must not report again, so selected holds 1 only once;
        // selectTab reports a selection but not a click.
        bar.selectTab(1);
        assertEquals("[tab1]", text(bar, 1));
        assertEquals(List.of(1), selected);
        assertEquals(List.of(), clicked);

        // A tap both selects and reports: tab 2 goes into selected and clicked, and tab 1 goes
        // back to its normal text.
        bar.getChildAt(2).performClick();
        assertEquals(2, bar.getCurrentPosition());
        assertEquals("tab1", text(bar, 1));
        assertEquals("[tab2]", text(bar, 2));
        assertEquals(List.of(1, 2), selected);
        assertEquals(List.of(2), clicked);

        // Drawn without a report; after clearSelection the same tab is reported again.
        bar.selectTab(0, false);
        assertEquals("[tab0]", text(bar, 0));
        // clearSelection redraws tab 0 as a normal tab and forgets the selection.
        bar.clearSelection();
        assertEquals("tab0", text(bar, 0));
        bar.selectTab(0);
        assertEquals(List.of(1, 2, 0), selected);
    }

    @Test
    public void lockedSpecialAndLastTabsAreNotSelectedByTaps() {
        TabBarView bar = bar();
        List<View> lastTaps = new ArrayList<>();
        bar.setmLastOnClickListener(lastTaps::add);
        // Position 1 becomes the special tab; tab 2 is the last of the three.
        bar.setSpecialPosition(1);

        bar.getChildAt(2).performClick();
        bar.getChildAt(1).performClick();
        // Only one of the two taps reaches the last-tab listener, and neither tap selects a tab,
        // so the position stays -1.
        assertEquals(1, lastTaps.size());
        assertEquals(-1, bar.getCurrentPosition());

        bar.setSelectAble(false);
        // With selecting turned off the tap is dropped; after turning it back on, the same tap
        // selects tab 0 and reports it.
        bar.getChildAt(0).performClick();
        assertEquals(List.of(), selected);
        bar.setSelectAble(true);
        bar.getChildAt(0).performClick();
        assertEquals(List.of(0), selected);
    }
}
