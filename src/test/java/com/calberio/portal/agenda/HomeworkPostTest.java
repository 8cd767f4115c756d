/*
 * Robolectric test of a teacher posting homework, followed end to end. A real JPEG is written to
 * the cache so that ImageDealActivity has a file to load. The filter tab is chosen, and the count
 * screen it starts is driven to "3". Its result is handed back to start the upload. The server's
 * new agenda records are then checked, along with the teacher's handbook, a student's agenda query
 * and the agenda tab cell.
 */
package com.calberio.portal.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.portal.BlankActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Job G3: a teacher posts the day's homework photo (filter screen, count of pieces), and it shows
 * in the homework of the class's students.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkPostTest {
    Store store;

    @Before
    public void setUp() {
        store = PortalTestHelper.startServer().store();
    }

    @Test
    public void teacherPostsHomeworkPhotoToTheClass() throws Exception {
        PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
        File photo = new File(PortalTestHelper.context().getCacheDir(), "homework.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40x30 bitmap compressed at JPEG quality 90 is enough for the filter screen to
            // decode.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // what the crop screen hands on for class 1A (group 1)
        Intent intent = new Intent(PortalTestHelper.context(), ImageDealActivity.class)
                .putExtra("bitmapPath", Uri.fromFile(photo).toString()).putExtra("groupid", "1");
        ImageDealActivity deal = Robolectric.buildActivity(ImageDealActivity.class, intent).setup().get();
        // Selecting tab 2 must record it as the last tab index.
        deal.filterTabBar.selectTab(2);
        assertEquals(2, deal.lastTabIndex);

        deal.findViewById(R.id.btn_submit).performClick();
        // The submit button starts the count screen for a result. The test builds that
        // BlankActivity itself from the same intent.
        Intent countIntent = shadowOf(deal).getNextStartedActivityForResult().intent;
        BlankActivity count = Robolectric.buildActivity(BlankActivity.class, countIntent).setup().get();
        // the wheel turned to "3", then let go
        ViewGroup wheel = count.findViewById(R.id.scroll_wv);
        // The height of one wheel row is measured, and the wheel is scrolled three rows down.
        int row = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getMeasuredHeight();
        wheel.scrollTo(0, row * 3);
        long now = SystemClock.uptimeMillis();
        // Releasing the touch lets the wheel settle on a row. The two seconds of idling give the
        // settling time to run before the confirm button is read.
        wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        count.findViewById(R.id.btn_homework_count_y).performClick();
        assertEquals("3", shadowOf(count).getResultIntent().getStringExtra("count"));
        // The next free id is taken before the result is delivered, so every agenda record with an
        // id at or above it belongs to this post.
        int firstNewId = store.nextId("agenda");
        // Delivering the count result back to the filter screen is what starts the upload.
        shadowOf(deal).receiveResult(countIntent, shadowOf(count).getResultCode(), shadowOf(count).getResultIntent());

        // the app has the server's answer, so the server has added this post's records
        PortalTestHelper.idleUntil(() -> "Homework posted".equals(ShadowToast.getTextOfLatestToast()), 20000);
        // Keeps the last new homework record marked as the sender's, which is the teacher's own
        // copy.
        JSONObject own = null;
        JSONArray records = store.list("agenda");
        for (int i = 0; i < records.length(); i++) {
            if (records.getJSONObject(i).optInt("sender") == 1 && records.getJSONObject(i).optInt("id") >= firstNewId
                    && records.getJSONObject(i).optInt("data_type") == 3) {
                own = records.getJSONObject(i);
            }
        }
        assertEquals("3", own.getJSONObject("item").optString("homework_num"));
        // imgs must point to a file on disk that holds some bytes.
        assertTrue(new File(Uri.parse(own.getJSONObject("item").optString("imgs")).getPath()).length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the success toast and one more second of idling, the filter screen must be
        // finishing.
        assertTrue(deal.isFinishing());

        // the teacher's handbook of today: the read-count ring opens the list of the class's group
        HomeWorkActivity handbook = Robolectric.buildActivity(HomeWorkActivity.class).setup().get();
        PortalTestHelper.idleUntil(() -> HomeworkHandbookTest.page(handbook) != null && HomeworkHandbookTest.page(handbook).imageUrl != null, 10000);
        // The read-count ring on today's cell must open a list for group 1.
        HomeworkHandbookTest.page(handbook).cellView.findViewById(R.id.progress_ad).performClick();
        assertEquals(1, shadowOf(handbook).getNextStartedActivity().getIntExtra("groups_id", 0));

        // the student of 1A finds it in today's homework
        PortalTestHelper.loginAs(PortalTestHelper.STUDENT);
        // The agenda query built for today with type "3" and 0 is called directly as the student.
        // It must list exactly one homework, with count "3".
        JSONObject today = (JSONObject) PortalTestHelper.call(new AgendaFragment2().buildAgendaParams(
                new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), "3", 0));
        assertEquals(1, today.getJSONArray("list").length());
        assertEquals("3", today.getJSONArray("list").getJSONObject(0).getJSONObject("item").optString("homework_num"));
        // and on the agenda tab, under its class's name
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AgendaFragment2 page = AgendaFragmentTest.todaysPage(main);
        View cell = AgendaFragmentTest.firstCell(page, 3);
        // The cell title is the item_title_3 string followed by the class name "1A".
        assertEquals(main.getString(R.string.item_title_3) + "1A", ((TextView) cell.findViewById(R.id.text_group_name)).getText().toString());
    }
}
