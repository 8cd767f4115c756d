/*
 * Checks the push path: the Firebase messaging service receives a data map and posts a
 * notification, and tapping the notification decides which screen opens. When the activity manager
 * reports a task whose base activity is MainActivity, the tap opens the attendance screen
 * directly. With no such task, the tap starts StartupActivity and saves the push data, which a
 * later MainActivity opens and then clears. A receiver with no login gets no notification.
 */
package com.calberio.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.calberio.fcm.MyFirebaseMessagingService;
import com.calberio.portal.attendance.AttendanceActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.model.AppPreferences;
import com.model.PortalTestHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Push: a data message becomes a notification; tapping it opens its item, at once when the main
 * screen runs, else after the start.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The application, used to read started activities and system services.
     */
    private Application app;

    @Before
    public void setUp() {
        PortalTestHelper.startServer();
        app = (Application) PortalTestHelper.context();
    }

    /** The push service hands the app an attendance push. */
    private static void receivePush() {
        // The title and message become the notification's title and text. The extra's type code
        // 102 is what the later checks tie to the attendance screen.
        Map<String, String> data = new HashMap<>();
        data.put("title", "Attendance");
        data.put("message", "Wong Siu Ming arrived at 08:02");
        data.put("extra", "{\"push_ext\": {\"type_code\": 102}}");
        // setupService returns a created service, so onMessageReceived runs at once on the test
        // thread.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("portal", data, null));
    }

    private List<Notification> shown() {
        // Reads the notifications posted so far through the shadow notification manager.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The user taps the notification; the screen it opens. */
    private Intent tap(Notification notification) throws Exception {
        // Drains the application's queue of started intents, so the intent returned below is the
        // tap's and not one opened earlier.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens opened before the tap
        }
        // Sending the content intent queues the start, and idling the main looper runs any posted
        // work before the queue is read.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aPushShowsAndTappingItOpensTheItemOnTheRunningApp() throws Exception {
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Fakes a running task whose base is MainActivity, which is what makes the tap open the
        // item at once.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        receivePush();
        assertEquals(1, shown().size());
        Notification notification = shown().get(0);
        assertEquals("Attendance", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Wong Siu Ming arrived at 08:02", notification.extras.getString(Notification.EXTRA_TEXT));

        Intent opened = tap(notification);
        assertEquals(AttendanceActivity.class.getName(), opened.getComponent().getClassName());
        // Type code 102 arrives on the attendance intent as activityType 1.
        assertEquals(1, opened.getIntExtra("activityType", 0));
    }

    @Test
    public void tappingAPushWhileTheAppIsClosedStartsItAndThenOpensTheItem() throws Exception {
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        receivePush();
        Intent start = tap(shown().get(0));
        assertEquals(StartupActivity.class.getName(), start.getComponent().getClassName());
        // With the app closed, the push's extra is saved in preferences for the start to use.
        assertEquals(102, AppPreferences.getPushData(app).optJSONObject("push_ext").optInt("type_code"));

        // the start ends on the main screen, which opens the saved item
        Robolectric.buildActivity(MainActivity.class).setup();
        // Idles 1600 ms so the main screen's handling of the saved push has run before the started
        // screens are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent opened = null;
        // Reads every started intent and keeps the last attendance one, since the main screen may
        // start other screens as well.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            opened = AttendanceActivity.class.getName().equals(next.getComponent().getClassName()) ? next : opened;
        }
        assertTrue(opened != null);
        // The saved push is cleared once it is opened, so a second start does not open it again.
        assertNull(AppPreferences.getPushData(app));
    }

    @Test
    public void aVisitorGetsNoNotification() {
        // No loginAs call precedes this, so the push reaches a visitor.
        receivePush();
        assertEquals(0, shown().size());
    }
}
