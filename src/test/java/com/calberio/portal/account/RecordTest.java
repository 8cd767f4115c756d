/*
 * Tests the record screen of the student3 account: adding a school through the edit screen,
 * refusing a school without years, picking an activity type from a list dialog, and adding and
 * deleting an activity with direct API calls. Saved entries are read from the user's expand array,
 * where each entry's type picks a section; the tests find schools under type 1 and activities
 * under type 2. addTo waits for a section title to appear and then clicks that header's add text,
 * so it can be called right after the screen starts.
 */
package com.calberio.portal.account;

import static com.calberio.portal.account.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.calberio.portal.R;
import com.calberio.portal.widget.ListDialog;
import com.model.ApiTask;
import com.model.PortalTestHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;
import java.util.HashMap;

/** Job 11: the student's record, its schools, achievements and talent points. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    @Before
    public void setUp() {
        PortalTestHelper.startServer();
        appStarted();
        loginAs("student3", 2);
    }

    /** Taps "Add" on the record's section of this title. */
    private static void addTo(Activity record, String section) {
        // The add button is searched among the title's siblings through its parent view, so the
        // button in this section's header is clicked, not the first view with that id on screen.
        View root = record.getWindow().getDecorView();
        waitFor(() -> findText(root, section) != null);
        ((View) findText(root, section).getParent()).findViewById(R.id.header_right_text).performClick();
        // Lets the click's posted work run, so the screen it opens has already been started when
        // the caller looks for it.
        idle();
    }

    /**
     * Returns the items of the first expand entry with this type, read fresh from the store on
     * each call. If the user has no such entry, an empty array comes back, so a length check gives
     * 0 instead of failing.
     */
    private static JSONArray items(int type) {
        JSONArray expand = user("student3").optJSONArray("expand");
        for (int i = 0; i < expand.length(); i++) {
            if (expand.optJSONObject(i).optInt("type") == type) {
                return expand.optJSONObject(i).optJSONArray("items");
            }
        }
        return new JSONArray();
    }

    @Test
    public void studentAddsTheSchoolTheyWishFor() throws Exception {
        RecordActivity record = start(RecordActivity.class);
        // the birthday row gives the age
        int age = Period.between(LocalDate.of(2015, 2, 11), LocalDate.now()).getYears();
        waitFor(() -> findText(record.getWindow().getDecorView(), "Feb 11 2015  User center age of " + age + " ") != null);
        addTo(record, "Schools");
        // The start intent is peeked before follow so that it can later be handed to receiveResult
        // as the request that result answers.
        Intent open = shadowOf(record).peekNextStartedActivity();
        EditUserInfoActivity school = follow(record, EditUserInfoActivity.class);
        ((EditText) school.findViewById(R.id.edit_school_name)).setText("Harbour View Primary School");
        tap(school, R.id.edit_type_name);
        // Clicking position 0 in the latest alert dialog chooses the first type, the first entry
        // of edit_arc_type_arr_cn, as checked below.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        idle();
        // Tapping status_layout gives the saved status 2; aSchoolNeedsItsYearsUnlessItIsAWish
        // leaves out this tap and is refused for its missing years.
        tap(school, R.id.status_layout);
        school.onRightTextClick(null);
        waitFor(() -> items(1).length() == 1);

        JSONObject saved = items(1).getJSONObject(0);
        assertEquals("Harbour View Primary School", saved.optString("name"));
        // ext_json holds a JSON string inside the item, so it is parsed again to read status and
        // type.
        JSONObject detail = new JSONObject(saved.optString("ext_json"));
        assertEquals("2", detail.optString("status"));
        assertEquals(school.getResources().getStringArray(R.array.edit_arc_type_arr_cn)[0], detail.optString("type"));

        // the app closes the screen a moment after the server's answer reaches it
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return school.isFinishing();
        });
        // The school screen's result is handed to the record screen by hand, after which the new
        // school's name must show on it.
        shadowOf(record).receiveResult(open, Activity.RESULT_OK, shadowOf(school).getResultIntent());
        assertNotNull(findText(record.getWindow().getDecorView(), "Harbour View Primary School"));

        // an activity saved as the activity screen sends it is on the record until deleted
        HashMap<String, Object> activity = new HashMap<>();
        // PortalTestHelper.call runs the task built from this map against the server; the returned
        // activity_student_id is what the delete below needs.
        activity.put("taskType", ApiTask.TaskType.TaskType_ActivityAdd);
        activity.put("params_create_user.id", "13");
        activity.put("params_name", "Chess club");
        activity.put("params_duty_name", "Leader");
        String id = ((JSONObject) PortalTestHelper.call(activity)).optString("activity_student_id");
        assertEquals("Chess club", items(2).getJSONObject(0).optString("mtitle"));
        // The same map is cleared before refilling, so the delete carries only its task type and
        // the id.
        activity.clear();
        activity.put("taskType", ApiTask.TaskType.TaskType_ActivityDel);
        activity.put("params_activity_student_id", id);
        PortalTestHelper.call(activity);
        assertEquals(0, items(2).length());
    }

    @Test
    public void aSchoolNeedsItsYearsUnlessItIsAWish() {
        RecordActivity record = start(RecordActivity.class);
        addTo(record, "Schools");
        EditUserInfoActivity school = follow(record, EditUserInfoActivity.class);
        ((EditText) school.findViewById(R.id.edit_school_name)).setText("Harbour View Primary School");
        tap(school, R.id.edit_type_name);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        idle();
        school.onRightTextClick(null);
        idle();
        // Without the status tap, submitting shows the edit_arc_stime_tip toast and no school item
        // is stored.
        assertEquals(school.getString(R.string.edit_arc_stime_tip), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, items(1).length());
    }

    @Test
    public void anActivitysTypeIsPickedFromTheList() {
        RecordActivity record = start(RecordActivity.class);
        addTo(record, "Activities");
        AddActivityActivity activity = follow(record, AddActivityActivity.class);
        // No server call may still be running before the type row is tapped.
        waitFor(PortalTestHelper::noCallRunning);
        tap(activity, R.id.rl_activity_type);
        ListDialog types = (ListDialog) dialog();
        // The first row is built straight from the adapter rather than from the laid-out list, and
        // its text is kept to compare with what the form shows after the click.
        View first = types.getListView().getAdapter().getView(0, null, types.getListView());
        String name = ((android.widget.TextView) first).getText().toString();
        first.performClick();
        assertEquals(name, ((android.widget.TextView) activity.findViewById(R.id.text_activity_type)).getText().toString());
    }
}
