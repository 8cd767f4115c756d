package com.calberio.portal.diary;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calberio.portal.AddFragActivity;
import com.calberio.portal.R;
import com.calberio.portal.server.Store;
import com.model.PortalTestHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job D1: the diary's day list; a student sets today's mood, a parent gives the week's score.
 */
@RunWith(RobolectricTestRunner.class)
public class DiaryFragmentTest {
    Store store;

    @Before
    public void setUp() {
        store = PortalTestHelper.startServer().store();
    }

    /** The diary as the function grid opens it (AddFragActivity type 5), with its days loaded. */
    static DiaryFragment openDiary() {
        Intent intent = new Intent(PortalTestHelper.context(), AddFragActivity.class).putExtra("activityType", AddFragActivity.TYPE_BIND_INFO);
        AddFragActivity activity = Robolectric.buildActivity(AddFragActivity.class, intent).setup().get();
        DiaryFragment fragment = (DiaryFragment) activity.getSupportFragmentManager().findFragmentById(10000);
        PortalTestHelper.idleUntil(() -> fragment.diaryRules != null && fragment.diaryRules.size() > 0, 10000);
        return fragment;
    }

    /** The cells of a day row: index 0-2 date, weather and mood, then the row's content cells. */
    static ViewGroup dayRow(DiaryFragment fragment, int position) {
        return (ViewGroup) fragment.adapter.getView(position, null, new FrameLayout(fragment.hostActivity));
    }

    @Test
    public void studentBrowsesTheDaysAndSetsTodaysMood() {
        PortalTestHelper.loginAs(PortalTestHelper.STUDENT);
        DiaryFragment fragment = openDiary();
        // today, then the two days with entries, newest first
        assertEquals(3, fragment.diaryRules.size());
        assertEquals("2025-09-06", fragment.diaryRules.get(1).getDayInfo().optString("date"));
        assertEquals("Lv.3", ((TextView) fragment.headerView.findViewById(R.id.text_level)).getText().toString());

        ViewGroup today = dayRow(fragment, 0);
        ((ViewGroup) today.findViewById(R.id.layout_bottom)).getChildAt(2).performClick();
        ViewGroup pager = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.gridViewPager);
        PortalTestHelper.idleUntil(() -> pager.getChildCount() > 0, 10000);
        GridView moods = (GridView) pager.getChildAt(0);
        moods.performItemClick(moods.getChildAt(6), 6, 6);
        PortalTestHelper.idleUntil(() -> "p2".equals(fragment.diaryRules.get(0).getDayInfo().optString("moodid")), 10000);
        assertEquals("p2", store.find("diary_moods", "user_id", 11).optString("moodid"));
    }

    @Test
    public void parentGivesTheWeeksScore() {
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        DiaryFragment fragment = openDiary();
        // the child's level and birthday, as on the child's own diary
        assertEquals("Lv.3", ((TextView) fragment.headerView.findViewById(R.id.text_level)).getText().toString());
        assertEquals(String.format(fragment.getString(R.string.birthday), "2016", "05", "01"),
                ((TextView) fragment.footerView.findViewById(R.id.text_date)).getText().toString());
        ViewGroup cells = (ViewGroup) dayRow(fragment, 0).findViewById(R.id.layout_content);
        View scoreCell = null;
        for (int i = 0; i < fragment.diaryRules.get(0).getContentList().size(); i++) {
            if (fragment.diaryRules.get(0).getContentList().get(i).jsObj.optInt("cell_type") == 5) {
                scoreCell = cells.getChildAt(i);
            }
        }
        scoreCell.performClick();
        android.app.Dialog award = ShadowDialog.getLatestDialog();
        // the bar dragged to four stars, then the tick
        ((SeekBar) award.findViewById(R.id.seekbar)).setProgress(75);
        PortalTestHelper.idleUntil(() -> "4".equals(((android.widget.TextView) award.findViewById(R.id.award)).getText().toString()), 10000);
        award.findViewById(R.id.award_tick_btn).performClick();
        // today's row swaps the give-score cell for the week's score
        PortalTestHelper.idleUntil(() -> fragment.diaryRules.get(0).getExistCellTypeCount(8) == 1, 10000);
        assertEquals(0, fragment.diaryRules.get(0).getExistCellTypeCount(5));
        assertEquals(4, store.find("diary_scores", "user_id", 11).optInt("score"));
    }
}
