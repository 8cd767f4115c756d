package com.calberio.portal.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calberio.portal.BlankActivity;
import com.calberio.portal.R;
import com.calberio.portal.bean.FirstUse;
import com.model.AppPreferences;
import com.model.PortalTestHelper;
import com.utils.widget.FullListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A teacher takes the roll call of a class on a date: the class list of the date, the marking
 * grid, mark all, one status by tap, an absence cause and remark, and the statuses again on the
 * next load.
 */
@RunWith(RobolectricTestRunner.class)
public class TakeAttendanceTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        // closed screens leave the event bus, so this test's events reach only its own screens
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @Before
    public void setUp() throws Exception {
        PortalTestHelper.startServer();
        PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
        // the teacher has seen the first-use tips of the marking screen before
        FirstUse firstUse = new AppPreferences().getFirstUse(PortalTestHelper.context(), 1);
        firstUse.teacherAtte = false;
        new AppPreferences().saveFirstUse(PortalTestHelper.context(), firstUse);
    }

    /** The class list on a picked date; answers the fragment of the class tab once it is loaded. */
    private AttendanceClassFragment openClassList(AttendanceClassesActivity activity, int year, int month, int day) {
        AttendanceClassFragment classes = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (((AttendanceClassFragment) fragment).pageType == AttendanceClassFragment.VIEW_TYPE_CLASS) {
                classes = (AttendanceClassFragment) fragment;
            }
        }
        final AttendanceClassFragment fragment = classes;
        PortalTestHelper.idleUntil(() -> fragment.classes != null && fragment.listView.getCurrentState() != FullListView.STATE_REFRESHING, 10000);
        activity.findViewById(R.id.text_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PortalTestHelper.idleUntil(() -> fragment.listView.getCurrentState() != FullListView.STATE_REFRESHING, 10000);
        return fragment;
    }

    /** The row the list shows for a class. */
    private View row(AttendanceClassFragment fragment, int position) {
        return fragment.adapter.getView(position, null, fragment.listView.getPrototype());
    }

    private AttendanceActivity openSheet(Intent intent) {
        AttendanceActivity sheet = open(AttendanceActivity.class, intent);
        PortalTestHelper.idleUntil(() -> sheet.students != null, 10000);
        return sheet;
    }

    /** 3B's sheet for 10 March, the day the parent applied for sick leave for Wong Siu Fong. */
    private AttendanceActivity openSheetWithSickLeave() throws Exception {
        PortalTestHelper.server().store().insert("atte_leaves", new JSONObject().put("user_id", 12).put("type", 2).put("cause_id", 3)
                .put("start_date", "2025-03-10").put("end_date", "2025-03-10").put("remark", "Fever").put("status", 1));
        Intent intent = new Intent(PortalTestHelper.context(), AttendanceActivity.class).putExtra("activityType", 2)
                .putExtra("childType", 1).putExtra("classId", "2").putExtra("fid", "3").putExtra("date", "2025-03-10");
        AttendanceActivity sheet = openSheet(intent);
        return sheet;
    }

    /** The cell of the student at index in the marking grid. */
    private View cell(AttendanceActivity sheet, int index) {
        ViewGroup gridRow = (ViewGroup) sheet.mainAdapter.getView(index / sheet.maxPhotoCount, null, sheet.listView.getPrototype());
        return gridRow.getChildAt(index % sheet.maxPhotoCount);
    }

    @Test
    public void teacherMarksAClassAndTheStatusesComeBack() throws Exception {
        AttendanceClassesActivity classesActivity = open(AttendanceClassesActivity.class, null);
        AttendanceClassFragment fragment = openClassList(classesActivity, 2025, 2, 10);
        // 1A has a morning and an afternoon roll call, 3B only a morning one
        assertEquals("1A", fragment.classes.optJSONObject(0).optString("name"));
        assertEquals(2, fragment.classes.optJSONObject(0).optJSONArray("frequencys").length());
        assertEquals("3B", fragment.classes.optJSONObject(1).optString("name"));
        assertEquals("2", ((TextView) row(fragment, 1).findViewById(R.id.total)).getText().toString());

        row(fragment, 1).findViewById(R.id.unfold_item_rl).performClick();
        Intent intent = shadowOf(classesActivity).getNextStartedActivity();
        assertEquals("2025-03-10", intent.getStringExtra("date"));
        AttendanceActivity sheet = openSheet(intent);
        assertEquals("3B-Morning", ((TextView) sheet.findViewById(R.id.navbar_top_title)).getText().toString());
        assertEquals(2, sheet.students.length());

        // nobody is marked yet, so the screen offers to mark the whole class present
        Dialog markAll = ShadowDialog.getLatestDialog();
        markAll.findViewById(R.id.btn_r_summary_y).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
        PortalTestHelper.idleUntil(() -> "11".equals(sheet.students.optJSONObject(1).optString("result")), 10000);
        assertEquals("11", sheet.students.optJSONObject(0).optString("result"));
        assertEquals("2", sheet.countText(1));

        // on the late tab a tap marks the first student late
        sheet.tabBar.getChildAt(2).performClick();
        cell(sheet, 0).performClick();
        PortalTestHelper.idleUntil(() -> "12".equals(sheet.students.optJSONObject(0).optString("result"))
                && !sheet.students.optJSONObject(0).optBoolean("isLoading"), 10000);
        assertEquals("1", sheet.countText(2));

        // the second student gets an absence cause and a remark
        cell(sheet, 1).findViewById(R.id.view_edit).performClick();
        Intent remarkIntent = shadowOf(sheet).getNextStartedActivity();
        assertEquals(BlankActivity.TYPE_ATTE_REMARK, remarkIntent.getIntExtra("type", 0));
        BlankActivity remark = open(BlankActivity.class, remarkIntent);
        remark.findViewById(R.id.tv_atte_remark).performClick();
        PortalTestHelper.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getAdapter().getCount() > 0, 10000);
        ListView causes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        causes.performItemClick(causes.getAdapter().getView(0, null, causes), 0, 0);
        ((EditText) remark.findViewById(R.id.etext_remark)).setText("Doctor's note tomorrow");
        remark.findViewById(R.id.atte_remark_confirm).performClick();
        PortalTestHelper.idleUntil(remark::isFinishing, 10000);
        shadowOf(sheet).receiveResult(remarkIntent, Activity.RESULT_OK, shadowOf(remark).getResultIntent());
        assertEquals(View.VISIBLE, cell(sheet, 1).findViewById(R.id.view_point_remark).getVisibility());

        // the next load shows what was saved, and a marked class is not offered mark-all again
        Dialog lastDialog = ShadowDialog.getLatestDialog();
        AttendanceActivity again = openSheet(intent);
        assertTrue(lastDialog == ShadowDialog.getLatestDialog());
        JSONArray students = again.students;
        assertEquals("12", students.optJSONObject(0).optString("result"));
        assertEquals("11", students.optJSONObject(1).optString("result"));
        assertEquals("Doctor's note tomorrow", students.optJSONObject(1).optString("remark"));
        assertEquals("1", students.optJSONObject(1).optString("cause_id"));
    }

    @Test
    public void holidayOpensNoClass() {
        AttendanceClassesActivity classesActivity = open(AttendanceClassesActivity.class, null);
        AttendanceClassFragment fragment = openClassList(classesActivity, 2025, 11, 25);
        row(fragment, 1).findViewById(R.id.unfold_item_rl).performClick();
        assertNull(shadowOf(classesActivity).getNextStartedActivity());
        assertEquals(classesActivity.getString(R.string.atte_holiday_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void studentOnLeaveIsMarkedAbsentAndAskedBeforeAChange() throws Exception {
        // the parent applied for sick leave for Wong Siu Fong (3B) on the day
        AttendanceActivity sheet = openSheetWithSickLeave();
        JSONObject onLeave = sheet.students.optJSONObject(0);
        assertEquals("53", onLeave.optString("result"));
        assertEquals("Fever", onLeave.optString("leave_remark"));
        assertEquals("1", sheet.countText(3));
        // a marked student means no mark-all prompt
        assertNull(ShadowDialog.getLatestDialog());

        cell(sheet, 0).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(sheet.getString(R.string.atte_change_status), ((TextView) confirm.findViewById(R.id.message)).getText().toString());
        confirm.findViewById(R.id.right_btn).performClick();
        PortalTestHelper.idleUntil(() -> true, 100);
        JSONObject record = PortalTestHelper.server().store().find("atte_records", "student_id", 12);
        assertEquals(53, record.optInt("result"));
        // a cancelled change leaves no cell waiting
        assertEquals(View.INVISIBLE, cell(sheet, 0).findViewById(R.id.progress_view).getVisibility());
    }

    @Test
    public void refusedSaveShowsTheServersMessage() throws Exception {
        Intent intent = new Intent(PortalTestHelper.context(), AttendanceActivity.class).putExtra("activityType", 2)
                .putExtra("childType", 1).putExtra("classId", "2").putExtra("fid", "3").putExtra("date", "2025-03-11");
        AttendanceActivity sheet = openSheet(intent);
        ShadowDialog.getLatestDialog().dismiss();
        // the sheet row went away on the server meanwhile
        PortalTestHelper.server().store().remove("atte_records", sheet.students.optJSONObject(0).optInt("id"));
        cell(sheet, 0).performClick();
        PortalTestHelper.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.message) != null
                && ShadowDialog.getLatestDialog().isShowing(), 10000);
        assertEquals("No such attendance record",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void classOfOneRollCallShowsHowManyCame() throws Exception {
        // Wong Siu Fong was marked present at 3B's only roll call of the day
        PortalTestHelper.server().store().insert("atte_records", new JSONObject().put("group", false).put("unit_id", 2).put("frequency_id", 3)
                .put("date", "2025-03-10").put("student_id", 12).put("result", 11).put("update_time", "2025-03-10 08:05:00"));
        AttendanceClassesActivity classesActivity = open(AttendanceClassesActivity.class, null);
        AttendanceClassFragment fragment = openClassList(classesActivity, 2025, 2, 10);
        View row = row(fragment, 1);
        assertEquals("1", ((TextView) row.findViewById(R.id.appear)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.total)).getText().toString());
    }

    @Test
    public void searchedStudentShowsHerOwnStatus() throws Exception {
        // Wong Siu Fong is on sick leave on the day; Lee Ka Yan is not marked yet
        AttendanceActivity sheet = openSheetWithSickLeave();
        ViewGroup gridRow = (ViewGroup) sheet.mainAdapter.getView(0, null, sheet.listView.getPrototype());
        TextView status = gridRow.getChildAt(0).findViewById(R.id.text_status);
        assertEquals(sheet.tabNames[3] + sheet.getString(R.string.atte_sick), status.getText().toString());

        // the list redraws its first row for the one student found
        ((EditText) sheet.findViewById(R.id.search_text)).setText("Lee");
        sheet.mainAdapter.getView(0, gridRow, sheet.listView.getPrototype());
        assertEquals("Lee Ka Yan", ((TextView) gridRow.getChildAt(0).findViewById(R.id.text_stu_name)).getText().toString());
        assertEquals("", status.getText().toString());
    }
}
