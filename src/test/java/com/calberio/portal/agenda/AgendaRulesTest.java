/*
 * Robolectric tests of the rules the agenda follows, run against the test server's in-memory
 * Store. Agenda records are seeded straight into the store, then MainActivity is built and today's
 * page is reached through AgendaFragmentTest.todaysPage. Its groupedItems list and its header
 * counts are read from there. The to-do popup text is compared with a count worked out from the
 * store itself. The homework upload call is made directly through PortalTestHelper.call, which
 * hands back the server's refusal as an Error.
 */
package com.calberio.portal.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.calberio.portal.server.Store;
import com.model.ApiClient;
import com.model.PortalTestHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the agenda rests on: how a day's entries are grouped and counted, the to-do count after
 * reading, who may post homework.
 */
@RunWith(RobolectricTestRunner.class)
public class AgendaRulesTest {
    Store store;

    @Before
    public void setUp() {
        store = PortalTestHelper.startServer().store();
    }

    /**
     * Inserts a message (data_type 2) for user 11, dated today. The hour is "0" followed by the
     * id's last digit, so id 81 gets "01:00:00" and id 82 gets "02:00:00", which puts 82 later in
     * the day.
     */
    JSONObject message(int id, int isRead) throws Exception {
        return store.insert("agenda", new JSONObject().put("user_id", 11).put("data_type", 2).put("date", AgendaFragmentTest.TODAY)
                .put("time", AgendaFragmentTest.TODAY + " 0" + id % 10 + ":00:00").put("is_read", isRead).put("level", 2)
                .put("item", new JSONObject().put("id", id).put("content", "Message " + id).put("important", 1)));
    }

    /** The parent's unread notices, messages and diary entries, as the to-do popup counts them. */
    int unreadToDos() {
        int count = 0;
        JSONArray records = store.list("agenda");
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            int type = record.optInt("data_type");
            // Counts records of user 11 or user 3 that are not marked read and have data_type 1,
            // 2, 5 or 6. The count is taken from the store when it is called, so a record the
            // server has just marked read is no longer counted.
            if ((record.optInt("user_id") == 11 || record.optInt("user_id") == 3) && record.optInt("is_read") != 1
                    && (type == 1 || type == 2 || type == 5 || type == 6)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void dayGroupsUnreadBeforeReadAndCountsThem() throws Exception {
        message(81, 1);
        JSONObject unread = message(82, 0);
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AgendaFragment2 page = AgendaFragmentTest.todaysPage(main);
        // header, then the open message group before the done one
        JSONObject header = page.groupedItems.optJSONObject(0);
        // Group 0 is a header with data_type -1. Its finishNum of 1 is read message 81, and its
        // noFinishNum of 1 is unread message 82.
        assertEquals(-1, header.optInt("data_type"));
        assertEquals(1, header.optInt("finishNum"));
        assertEquals(1, header.optInt("noFinishNum"));
        assertEquals(false, page.groupedItems.optJSONObject(1).optBoolean("isFinish"));
        // The open group at index 1 holds message 82. The finished group at index 2 follows it.
        assertEquals(82, page.groupedItems.optJSONObject(1).optJSONArray("items").optJSONObject(0).optJSONObject("item").optInt("id"));
        assertEquals(true, page.groupedItems.optJSONObject(2).optBoolean("isFinish"));

        // reading it recounts the to-dos the bell shows
        View cell = page.adapter.getChildView(1, 0, true, null, page.listView.getListView());
        // Tapping the status of the open group's first cell asks the server to mark message 82
        // read.
        cell.findViewById(R.id.text_status).performClick();
        // the read answer's counts (a remind call answered after it has the same)
        PortalTestHelper.idleUntil(() -> ApiClient.getInstance(main).getExtraInfo() != null
                && unread.optString("id").equals(ApiClient.getInstance(main).getExtraInfo().optString("ids")), 10000);
        // The bell is tapped only once ApiClient's extra info names record 82's id, so the popup
        // shows counts from after the read.
        page.mParentFragment.rootView.findViewById(R.id.btn_notification).performClick();
        String text = ((TextView) page.todoView.findViewById(R.id.todo_text)).getText().toString();
        // The expected number is recomputed from the store now, which excludes the message that
        // was just read.
        assertEquals("You have " + unreadToDos() + " things to do", text);
    }

    @Test
    public void onlyATeacherOfTheClassPostsHomework() throws Exception {
        // Any non-empty Base64 image will do here; the server refuses these posts before it uses
        // the photo.
        String photo = android.util.Base64.encodeToString(new byte[]{1, 2, 3}, android.util.Base64.DEFAULT);
        PortalTestHelper.loginAs(PortalTestHelper.STUDENT);
        // A student's upload comes back as an Error, and its message is the server's refusal text.
        Object refused = PortalTestHelper.call(ApiClient.uploadGroupImageTask(photo, "1", "2"));
        assertEquals("Only teachers post homework", ((Error) refused).getMessage());

        // Group 900 lists teacher 99 as its only teacher and student 12 as its only student.
        store.insert("groups", new JSONObject().put("id", 900).put("name_zh", "6C").put("name_en", "6C")
                .put("teachers", new JSONArray().put(99)).put("students", new JSONArray().put(12)));
        PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
        // The teacher's upload to group 900 is refused, and no agenda record is created for
        // student 12.
        assertTrue(PortalTestHelper.call(ApiClient.uploadGroupImageTask(photo, "900", "2")) instanceof Error);
        assertEquals(null, store.find("agenda", "user_id", 12));
    }
}
