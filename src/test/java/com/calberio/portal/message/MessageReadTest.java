/*
 * Seeds the agenda store with an important unread message for user 11 and sends a plain one as the
 * teacher through the API. It then logs in as the parent and walks the messages tab, the groups
 * tab and the class group's stream. Read state is checked both on screen and in the store. The
 * plain message is marked read as soon as it is shown, and the important one only after its status
 * is tapped. The group's unread count follows these changes from 2 down to 1.
 */
package com.calberio.portal.message;

import static com.calberio.portal.message.MessageScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.calberio.portal.AddFragActivity;
import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.calberio.portal.StartTest;
import com.calberio.portal.server.Store;
import com.model.ApiClient;
import com.model.PortalTestHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job M1: a parent reads the messages tab, marks messages read, and opens a group's stream. */
@RunWith(RobolectricTestRunner.class)
public class MessageReadTest {
    Store store;

    @Before
    public void setUp() {
        // Runs before each test, so the inserted and sent messages come on top of the server's own
        // starting data.
        store = PortalTestHelper.startServer().store();
    }

    @Test
    public void parentReadsAMessageAndSeesItInTheGroupsStream() throws Exception {
        // Inserted straight into the store with is_read 0 and important 1, so it stays unread
        // until the parent accepts it.
        JSONObject message = store.insert("agenda", new JSONObject().put("user_id", 11).put("data_type", 2).put("date", "2025-09-03")
                .put("time", "2025-09-03 09:00:00").put("is_read", 0).put("level", 2).put("groups_id", 1)
                .put("item", new JSONObject().put("id", 60).put("content", "Bring a hat tomorrow").put("important", 1)
                        .put("groups", new JSONObject().put("id", 1).put("name_en", "1A"))
                        .put("send_user", new JSONObject().put("id", 1).put("name", "Ms Chan"))));
        // and a plain one to the football club, as the teacher sends it
        PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
        // Goes through the app's own send call, so this message is stored the same way a real send
        // stores it.
        PortalTestHelper.call(ApiClient.sendMessageParams("Boots for the match", "2", "11", "[]", "3", "0", null));
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        MainActivity main = mainTab(1);
        MessageListFragment list = fragment(main, MessageListFragment.class);
        waitFor(() -> list.messages != null);
        // Position is found by id, since other messages share the list.
        int position = indexOf(list.messages, "id", message.optInt("id"));
        View cell = row(list.listView.getPrototype(), position);
        TextView status = cell.findViewById(R.id.text_status);
        // An unread important message shows the accept text as its status.
        assertEquals(main.getString(R.string.accept), status.getText().toString());
        // the plain one is marked read as soon as it shows; its row names the teacher who sent it
        View boots = row(list.listView.getPrototype(), indexOf(list.messages, "id", received(store, "Boots for the match").get(11).optInt("id")));
        assertTrue(((TextView) boots.findViewById(R.id.text_title)).getText().toString().endsWith(String.format(main.getString(R.string.from_send_user), "Ms Chan")));
        waitFor(() -> received(store, "Boots for the match").get(11).optInt("is_read") == 1);

        // the groups tab: the class group counts the unread message
        ((android.view.ViewGroup) list.getView().findViewById(R.id.tabBarView)).getChildAt(1).performClick();
        MessageFragment groups = fragment(main, MessageFragment.class);
        waitFor(() -> groups.groups != null);
        GridView grid = groups.getView().findViewById(R.id.listView);
        int classGroup = indexOf(groups.groups, "id", 1);
        // the seed's message and this one
        assertEquals("2", ((TextView) row(grid, classGroup).findViewById(R.id.msg)).getText().toString());

        // accepting marks it read on the server, and the group's count goes
        status.performClick();
        waitFor(() -> store.byId("agenda", message.optInt("id")).optInt("is_read") == 1);
        // The in-memory group list must reload with msg_num 1 before the cell's label is checked
        // again.
        waitFor(() -> groups.groups.optJSONObject(classGroup).optInt("msg_num") == 1);
        assertEquals("1", ((TextView) row(grid, classGroup).findViewById(R.id.msg)).getText().toString());

        // Opens the class group's stream from its grid cell, and the stream is launched from the
        // intent that the click records.
        row(grid, classGroup).performClick();
        AddFragActivity stream = StartTest.open(shadowOf(main).getNextStartedActivity(), AddFragActivity.class);
        GroupMessageActivity page = fragment(stream, GroupMessageActivity.class);
        waitFor(() -> page.messages != null);
        assertEquals("1A", ((TextView) page.navBar2.findViewById(R.id.text_title)).getText().toString());
        int row = indexOf(page.messages, "id", message.optInt("id"));
        assertEquals("Bring a hat tomorrow", page.messages.optJSONObject(row).optJSONObject("item").optString("content"));
        // The stream's copy shows the message as read after it is accepted.
        assertEquals(1, page.messages.optJSONObject(row).optInt("is_read"));
    }
}
