/*
 * Robolectric tests of a parent's attendance record and leave form, run against the test server
 * with the parent logged in. openRecord opens the record and waits for its first tab's list.
 * openForm opens the leave form and waits for its reasons. pickItem, pickDay and
 * submitWithPassword each drive one dialog. The first test sends a leave and hands the form's
 * result back to the record, which then lists two leaves. The second test checks the form's
 * validation order, and checks that a wrong password leaves the store's leave list at one entry.
 */
package com.calberio.portal.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.bean.LastUser;
import com.model.ApiClient;
import com.model.AppPreferences;
import com.model.PortalTestHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A parent's attendance record of the child: leave and memo tabs, and a leave application sent
 * from it, which the leave tab then lists.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaveApplyTest {

    @Before
    public void setUp() throws Exception {
        PortalTestHelper.startServer();
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        // the login screen keeps the account and its password hash
        LastUser lastUser = new LastUser();
        // Saved after loginAs, so the stored last user is the logged-in parent with login type 3.
        // The hash comes from the same PASSWORD that the first test types into the submit dialog.
        lastUser.userName = PortalTestHelper.PARENT;
        lastUser.userType = 3;
        lastUser.pwd = ApiClient.md5Salted(PortalTestHelper.PASSWORD);
        new AppPreferences().saveLastUser(PortalTestHelper.context(), lastUser);
    }

    private AttendanceActivity openRecord() {
        // Opens the record with activityType 1.
        Intent intent = new Intent(PortalTestHelper.context(), AttendanceActivity.class).putExtra("activityType", 1);
        AttendanceActivity record = Robolectric.buildActivity(AttendanceActivity.class, intent).setup().get();
        // it opens on the first tab's list: another tab's list asked for before it comes back gets no answer
        PortalTestHelper.idleUntil(() -> record.memoLists.get(0) != null, 10000);
        return record;
    }

    private LeaveApplyActivity openForm(Intent intent) {
        LeaveApplyActivity form = Robolectric.buildActivity(LeaveApplyActivity.class, intent).setup().get();
        // The form's next button is pressed first. The test then waits until its reasons have
        // loaded, since the reason dialog lists them.
        form.findViewById(R.id.btn_leave_next).performClick();
        PortalTestHelper.idleUntil(() -> form.reasons != null, 10000);
        return form;
    }

    private void pickItem(LeaveApplyActivity form, int row, int item) {
        form.findViewById(row).performClick();
        // Opens the row's choice dialog and clicks the item at that position in its list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private void pickDay(LeaveApplyActivity form, int row, int year, int month, int day) {
        form.findViewById(row).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so picking 2025, 3, 14 means 14 April, which the record
        // later lists as "2025-04-14".
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so the work that the picker's button posted runs before the
        // next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void submitWithPassword(LeaveApplyActivity form, String password) {
        form.findViewById(R.id.btn_submit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.pwd)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled so the password check and any request it starts get to run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void parentAppliesForLeaveAndTheRecordListsIt() {
        AttendanceActivity record = openRecord();
        // Tab 2 lists memos: its first entry's comment is checked.
        record.tabBar.getChildAt(2).performClick();
        PortalTestHelper.idleUntil(() -> record.memoLists.get(2) != null, 10000);
        assertEquals("Read aloud well in class today.", record.memoLists.get(2).optJSONObject(0).optString("comment"));

        record.tabBar.getChildAt(1).performClick();
        PortalTestHelper.idleUntil(() -> record.memoLists.get(1) != null, 10000);
        // Tab 1 lists leaves; the server already holds one.
        assertEquals(1, record.memoLists.get(1).length());
        assertEquals(View.VISIBLE, record.findViewById(R.id.btn_leave).getVisibility());
        record.findViewById(R.id.btn_leave).performClick();
        Intent intent = shadowOf(record).getNextStartedActivity();

        LeaveApplyActivity form = openForm(intent);
        assertEquals("Wong Siu Ming", text(form, R.id.choice_text));
        pickItem(form, R.id.type_rl, 1);
        pickItem(form, R.id.reason_rl, 0);
        assertEquals("Fever", text(form, R.id.reason_text));
        pickDay(form, R.id.start_day_rl, 2025, 3, 14);
        pickDay(form, R.id.end_day_rl, 2025, 3, 15);
        // 14 to 15 April counted in whole days gives "2".
        assertEquals("2", text(form, R.id.duration_text));
        // back on the morning of the second day
        pickItem(form, R.id.end_time_rl, 0);
        // Ending on the morning of the second day (end-time item 0) cuts half a day, giving "1.5".
        assertEquals("1.5", text(form, R.id.duration_text));
        ((EditText) form.findViewById(R.id.remark_edit)).setText("Flu");
        submitWithPassword(form, PortalTestHelper.PASSWORD);
        PortalTestHelper.idleUntil(form::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Handing RESULT_OK back makes the record reload its leave tab, which now lists two
        // leaves.
        shadowOf(record).receiveResult(intent, Activity.RESULT_OK, null);
        PortalTestHelper.idleUntil(() -> record.memoLists.get(1).length() == 2, 10000);
        // The new leave comes first and carries status 1.
        JSONObject leave = record.memoLists.get(1).optJSONObject(0);
        assertEquals("2025-04-14", leave.optString("start_date"));
        assertEquals("2025-04-15", leave.optString("end_date"));
        assertEquals("1.5", leave.optString("days"));
        assertEquals("Flu", leave.optString("remark"));
        assertEquals(1, leave.optInt("status"));
    }

    @Test
    public void formIsCheckedBeforeThePasswordAndAWrongPasswordSendsNothing() throws Exception {
        LeaveApplyActivity form = openForm(new Intent(PortalTestHelper.context(), LeaveApplyActivity.class));
        form.findViewById(R.id.btn_submit).performClick();
        // Checks run in a fixed order: type first, then reason, then dates. Each submit shows only
        // the first missing field.
        assertEquals(form.getString(R.string.leave_type_input), ShadowToast.getTextOfLatestToast());

        pickItem(form, R.id.type_rl, 0);
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals(form.getString(R.string.leave_reason_input), ShadowToast.getTextOfLatestToast());

        pickItem(form, R.id.reason_rl, 1);
        assertEquals("Travel", text(form, R.id.reason_text));
        // a new type clears the reason of the old one
        pickItem(form, R.id.type_rl, 2);
        // Changing the type clears the reason that was chosen for the old type.
        assertEquals("", text(form, R.id.reason_text));
        pickItem(form, R.id.reason_rl, 0);
        assertEquals("Other", text(form, R.id.reason_text));

        pickDay(form, R.id.start_day_rl, 2025, 3, 16);
        pickDay(form, R.id.end_day_rl, 2025, 3, 15);
        form.findViewById(R.id.btn_submit).performClick();
        // An end day before the start day is refused with leave_date_error.
        assertEquals(form.getString(R.string.leave_date_error), ShadowToast.getTextOfLatestToast());

        // from the afternoon of one day to the morning of the next is one day
        pickDay(form, R.id.end_day_rl, 2025, 3, 17);
        pickItem(form, R.id.some_time_rl, 1);
        pickItem(form, R.id.end_time_rl, 0);
        // Afternoon of the 16th (some_time item 1) to morning of the 17th (end-time item 0) comes
        // to "1".
        assertEquals("1", text(form, R.id.duration_text));

        submitWithPassword(form, "654321");
        // A wrong password shows notice_pwd_error, and the form stays open.
        assertEquals(form.getString(R.string.notice_pwd_error), ShadowToast.getTextOfLatestToast());
        PortalTestHelper.idleUntil(() -> true, 200);
        assertFalse(form.isFinishing());
        JSONArray leaves = PortalTestHelper.server().store().list("atte_leaves");
        // The store still holds only the one leave it started with.
        assertEquals(1, leaves.length());
        assertTrue(form.findViewById(R.id.leave).getVisibility() == View.VISIBLE);
    }
}
