/*
 * Robolectric test of joining a video meeting from a message cell on today's agenda. Two copies of
 * one meeting message are seeded: the parent's, and the sender copy for user 1. tapJoin logs in as
 * an account, builds a fresh MainActivity and taps the first message cell's meeting button.
 * Whether a meeting was launched is judged by whether JitsiMeetActivity's launched options object
 * has changed. The meeting's status in the store is checked as well.
 */
package com.calberio.portal.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.calberio.portal.server.Store;
import com.model.PortalTestHelper;

import org.jitsi.meet.sdk.JitsiMeetActivity;
import org.jitsi.meet.sdk.JitsiMeetConferenceOptions;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job G4: joining the video meeting of a message from its agenda cell; others get in once the host
 * has started it.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingJoinTest {
    Store store;

    @Before
    public void setUp() {
        store = PortalTestHelper.startServer().store();
    }

    /** A copy of today's meeting message for the user, as message/send files it. */
    void meetingMessage(int userId, boolean sender) throws Exception {
        // The meeting details ride in the item's exp_item: room name harbour-view-1a, host user 1,
        // and the button label.
        JSONObject meeting = new JSONObject().put("meeting_id", 1).put("title", "Parents' meeting").put("roomName", "harbour-view-1a")
                .put("host_user_id", 1).put("meeting_button_name", "Join the meeting");
        JSONObject record = new JSONObject().put("user_id", userId).put("data_type", 2).put("date", AgendaFragmentTest.TODAY)
                .put("time", AgendaFragmentTest.TODAY + " 09:00:00").put("is_read", 0).put("level", 2).put("groups_id", 1)
                .put("item", new JSONObject().put("id", 70).put("content", "Meeting tonight").put("meeting_id", 1).put("exp_item", meeting)
                        .put("send_user", new JSONObject().put("id", 1).put("name", "Ms Chan")));
        if (sender) {
            // The sender's copy is marked as sent by them and already read.
            record.put("sender", 1).put("is_read", 1);
        }
        store.insert("agenda", record);
    }

    /** Taps the meeting button of the first message cell on today's agenda. */
    static void tapJoin(String account) {
        // A new MainActivity is built on each call, so every tap works on a freshly loaded agenda
        // for that account.
        PortalTestHelper.loginAs(account);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AgendaFragment2 page = AgendaFragmentTest.todaysPage(main);
        View cell = AgendaFragmentTest.firstCell(page, 2);
        cell.findViewById(R.id.link_jitsi).performClick();
    }

    @Test
    public void parentJoinsOnceTheHostStartedTheMeeting() throws Exception {
        meetingMessage(11, false);
        meetingMessage(1, true);

        // The options object from before any tap is kept, and later launches are detected by
        // identity, not by value.
        JitsiMeetConferenceOptions before = JitsiMeetActivity.getLaunchedOptions();
        tapJoin(PortalTestHelper.PARENT);
        // not started yet: the wait tip instead of the meeting
        PortalTestHelper.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn) != null, 10000);
        // While the meeting is not started, the parent gets a dialog with a confirm button, and
        // the launched options stay the same object.
        assertSame(before, JitsiMeetActivity.getLaunchedOptions());

        tapJoin(PortalTestHelper.TEACHER);
        PortalTestHelper.idleUntil(() -> JitsiMeetActivity.getLaunchedOptions() != before, 10000);
        // The teacher's tap launches a meeting and sets the stored status of meeting 1 to 1.
        assertEquals(1, store.byId("meetings", 1).optInt("status"));

        JitsiMeetConferenceOptions hosts = JitsiMeetActivity.getLaunchedOptions();
        tapJoin(PortalTestHelper.PARENT);
        PortalTestHelper.idleUntil(() -> JitsiMeetActivity.getLaunchedOptions() != hosts, 10000);
        // Once the meeting has status 1, the parent's tap launches a new set of options for room
        // harbour-view-1a.
        assertEquals("harbour-view-1a", JitsiMeetActivity.getLaunchedOptions().getRoom());
    }
}
