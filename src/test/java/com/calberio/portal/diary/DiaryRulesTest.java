package com.calberio.portal.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.calberio.portal.R;
import com.calberio.portal.server.Store;
import com.model.ApiClient;
import com.model.PortalTestHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/**
 * The rules the diary rests on: who may change an entry, whose mood may be set, paging of days.
 */
@RunWith(RobolectricTestRunner.class)
public class DiaryRulesTest {
    Store store;

    @Before
    public void setUp() {
        store = PortalTestHelper.startServer().store();
    }

    @Test
    public void studentCannotChangeAParentsEntry() {
        PortalTestHelper.loginAs(PortalTestHelper.STUDENT);
        PortalTestHelper.call(ApiClient.clientConfigParams());
        DiaryDetailActivity activity = DiaryDetailActivityTest.open("2");
        // neither the main parent nor the author: no edit menu
        assertEquals(View.GONE, activity.navBar.findViewById(R.id.btn_edit).getVisibility());
        // and the server keeps the entry when asked anyway
        Object result = PortalTestHelper.call(ApiClient.buildDiaryDeleteParams("2"));
        assertEquals("Only the author deletes an entry", ((Error) result).getMessage());
        assertNotNull(store.byId("diaries", 2));
        // nor may a student endorse it
        assertTrue(PortalTestHelper.call(ApiClient.buildDiaryConfirmParams("1")) instanceof Error);
    }

    @Test
    public void parentSetsOnlyAMissingMoodOfToday() throws Exception {
        store.insert("diary_moods", new JSONObject().put("user_id", 11).put("date", LocalDate.now().toString()).put("moodid", "p1"));
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        DiaryFragment fragment = DiaryFragmentTest.openDiary();
        Dialog before = ShadowDialog.getLatestDialog();
        ViewGroup today = DiaryFragmentTest.dayRow(fragment, 0);
        ((ViewGroup) today.findViewById(R.id.layout_bottom)).getChildAt(2).performClick();
        // the child's mood of today stands: no mood picker
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void olderDaysLoadAfterTheLastRow() throws Exception {
        for (int i = 1; i <= 8; i++) {
            store.insert("diaries", new JSONObject().put("user_id", 11).put("author_user_id", 11).put("cate_code", "A2")
                    .put("cate_name", "Reading").put("content", "Page " + i).put("diary_date", LocalDate.now().minusDays(i).toString()));
        }
        PortalTestHelper.loginAs(PortalTestHelper.STUDENT);
        DiaryFragment fragment = DiaryFragmentTest.openDiary();
        assertEquals(7, fragment.diaryRules.size());

        // the list's refresh asks for the first page a second time: that answer comes back first
        PortalTestHelper.idleUntil(PortalTestHelper::noCallRunning, 10000);
        shadowOf(Looper.getMainLooper()).idle();
        // scrolled to the end: the days before the last row
        new DiaryListScrollListener(fragment).onRetry();
        PortalTestHelper.idleUntil(() -> fragment.diaryRules.size() == 11, 10000);
        assertEquals("2025-09-02", fragment.diaryRules.get(10).getDayInfo().optString("date"));
    }
}
