/*
 * Robolectric test of a student's homework handbook against the test server's store. A homework
 * record (data_type 3) and a same-day message are seeded for user 11. HomeWorkActivity is then
 * opened, and the test checks that its calendar sits on today. It waits until the resumed day page
 * has its image URL, and until the server marks the homework record read. The page helper is
 * shared with HomeworkPostTest.
 */
package com.calberio.portal.agenda;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.calberio.portal.server.Store;
import com.model.PortalTestHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Job G2: the homework handbook: a student opens the day's homework photo, which marks it read.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkHandbookTest {
    Store store;
    /**
     * Formatted once in the yyyy-MM-dd form that the agenda records' date field uses.
     */
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Before
    public void setUp() {
        store = PortalTestHelper.startServer().store();
    }

    @Test
    public void studentOpensTodaysHomework() throws Exception {
        // The homework record carries a file URL as imgs. The page is expected to take that value
        // as its imageUrl, while the message record beside it is left out of the handbook.
        JSONObject homework = store.insert("agenda", new JSONObject().put("user_id", 11).put("data_type", 3).put("date", TODAY)
                .put("time", TODAY + " 16:00:00").put("is_read", 0).put("level", 1).put("groups_id", 1)
                .put("item", new JSONObject().put("id", 60).put("imgs", "file:///homework-60.jpg").put("isfinish", 0).put("homework_num", "2")
                        .put("groups", new JSONObject().put("id", 1).put("name_zh", "1A"))));
        // a message of the same day is no homework
        store.insert("agenda", new JSONObject().put("user_id", 11).put("data_type", 2).put("date", TODAY).put("time", TODAY + " 17:00:00")
                .put("is_read", 0).put("item", new JSONObject().put("id", 61).put("content", "Reminder")));
        PortalTestHelper.loginAs(PortalTestHelper.STUDENT);

        HomeWorkActivity activity = Robolectric.buildActivity(HomeWorkActivity.class).setup().get();
        HomeWorkFragment handbook = (HomeWorkFragment) activity.getSupportFragmentManager().findFragmentById(com.calberio.portal.R.id.fragment_homework);
        // The calendar date at the pager's current position must be today.
        assertEquals(TODAY, handbook.calendarView.getDateAt(handbook.viewPager.getCurrentItem()));
        // The day page loads asynchronously, so the test polls until a resumed page exists and has
        // an image URL.
        PortalTestHelper.idleUntil(() -> page(activity) != null && page(activity).imageUrl != null, 10000);
        HomeworkAgendaFragment page = page(activity);
        assertEquals("file:///homework-60.jpg", page.imageUrl);
        assertEquals(View.VISIBLE, page.photoView.getVisibility());
        // Only opening the page marks the record read, so the test waits for the stored is_read to
        // become 1.
        PortalTestHelper.idleUntil(() -> store.byId("agenda", homework.optInt("id")).optInt("is_read") == 1, 10000);
    }

    /**
     * Returns the first HomeworkAgendaFragment that is resumed among the activity's fragments, or
     * null while none is resumed. Callers can therefore poll it inside idleUntil.
     */
    static HomeworkAgendaFragment page(HomeWorkActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeworkAgendaFragment && fragment.isResumed()) {
                return (HomeworkAgendaFragment) fragment;
            }
        }
        return null;
    }
}
