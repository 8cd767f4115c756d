/*
 * Robolectric tests that drive WheelPicker and GridPasswordView inside a bare Activity built fresh
 * in setUp. Each listener adds a string to the calls list, and each check compares the list's
 * toString, so the order of the calls is part of what is tested.
 */
package com.calberio.portal.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.calberio.portal.R;
import com.calberio.portal.widget.gridpassword.GridPasswordView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pickers the forms use: a list picker hands back the row chosen, a year/month range picker
 * hands the year and the month to their own listeners and refuses a start after the end, and the
 * password grid reports a complete entry.
 */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    private Activity activity;
    /**
     * JUnit builds a new test instance for each test method, so this list starts empty in every
     * test; within a test it keeps every entry until cleared.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so views built on it can be
        // shown.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void listPickerHandsBackTheChosenRow() {
        // The list is copied into an ArrayList because Arrays.asList gives a fixed-size list.
        WheelPicker picker = new WheelPicker(activity, 103, new ArrayList<>(Arrays.asList("Gold", "Silver", "Bronze")));
        picker.setOnItemSelectListener(item -> calls.add(item));
        picker.showContent();
        // Index 1 of the zero-based list is "Silver", which is what finish must report.
        picker.setContentIndex(1);
        // Runs whatever the picker posted to the main thread before the finish button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        picker.contentView.findViewById(R.id.btn_finish).performClick();
        assertEquals("[Silver]", calls.toString());
    }

    @Test
    public void rangePickerReportsYearAndMonthAndRefusesAStartAfterTheEnd() {
        WheelPicker picker = new WheelPicker(activity, 104);
        // The lambda needs a target type, and the cast chooses the OnIndexSelectListener form of
        // setOnPickListener.
        picker.setOnPickListener((WheelPicker.OnIndexSelectListener) year -> calls.add("year " + year));
        picker.setOnChangeListener(month -> calls.add("month " + month));
        // The start, September 2020, is before the end, July 2021, so finish reports the start's
        // year and then its month.
        picker.showRange(2020, 9, 2021, 7, true);
        picker.contentView.findViewById(R.id.btn_finish).performClick();
        assertEquals("[year 2020, month 9]", calls.toString());

        calls.clear();
        // A fresh picker, so nothing from the first one can answer the second click.
        picker = new WheelPicker(activity, 104);
        picker.setOnPickListener((WheelPicker.OnIndexSelectListener) year -> calls.add("year " + year));
        // The start, September 2022, is after the end, July 2021, so finish calls no listener and
        // shows a toast instead.
        picker.showRange(2022, 9, 2021, 7, true);
        picker.contentView.findViewById(R.id.btn_finish).performClick();
        assertTrue(calls.isEmpty());
        assertEquals(activity.getString(R.string.edit_arc_stime_not_late), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordGridReportsACompleteEntryOnly() {
        GridPasswordView grid = new GridPasswordView(activity);
        grid.setOnPasswordChangedListener(new GridPasswordView.PasswordInputCallback() {
            @Override
            public void onChanged(String password) {
            }

            @Override
            public void onComplete(String password) {
                calls.add(password);
            }
        });
        // The child at index 1 must be the EditText that takes the digits, or the cast fails.
        EditText input = (EditText) grid.getChildAt(1);
        // Five digits are not a complete entry, so onComplete is not called.
        input.setText("12345");
        assertTrue(calls.isEmpty());
        // The sixth digit completes the entry, so onComplete receives "123456".
        input.append("6");
        assertEquals("[123456]", calls.toString());
        assertEquals("123456", grid.getPassWord());
        // A seventh digit is not taken, so the password stays at six characters.
        input.append("7");
        assertEquals("123456", grid.getPassWord());
        grid.clearPassword();
        assertFalse(grid.getPassWord().length() > 0);
    }
}
