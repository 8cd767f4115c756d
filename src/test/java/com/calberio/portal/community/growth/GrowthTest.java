package com.calberio.portal.community.growth;

import static com.calberio.portal.community.CommunityScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.model.PortalTestHelper;
import com.utils.widget.FullListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: the growth ladder: a group's skills, a skill's levels, setting my level, a level's page. */
@RunWith(RobolectricTestRunner.class)
public class GrowthTest {

    @Before
    public void setUp() {
        PortalTestHelper.startServer();
    }

    @Test
    public void pickMyLevelOfASkillAndSeeWhatTheLevelHolds() throws Exception {
        loginMember();
        // the group's cell on the community home
        MainActivity main = start(MainActivity.class);
        ListView home = ((FullListView) main.getSupportFragmentManager().findFragmentById(R.id.layout_content).getView()
                .findViewById(R.id.listView)).getPrototype();
        waitFor(() -> shows(home, "Sports skills"));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the main screen's own prompt (Daily interests)
        }
        ((View) findText(home, "Sports skills").getParent()).findViewById(R.id.item_layout).performClick();
        GrowthTypeActivity types = follow(main, GrowthTypeActivity.class);
        View typeList = types.getWindow().getDecorView();
        waitFor(() -> shows(typeList, "Swimming"));
        assertTrue(shows(typeList, "Football"));
        tap(typeList, "Swimming");
        GrowthFilterActivity ladder = follow(types, GrowthFilterActivity.class);

        // no level of mine yet: the app asks for it
        waitFor(() -> ladder.getSupportFragmentManager().findFragmentByTag("growthSelectLevelDialog") != null);
        View levels = ((DialogFragment) ladder.getSupportFragmentManager().findFragmentByTag("growthSelectLevelDialog")).getDialog().getWindow().getDecorView();
        assertTrue(shows(levels, "Improver"));
        tap(levels, "Beginner");
        waitFor(() -> store().find("growth_user_levels", "level_id", "3121") != null);
        JSONObject mine = store().find("growth_user_levels", "level_id", "3121");
        assertEquals(2901, mine.optInt("user_id"));
        assertEquals("/-1", mine.optString("tag_id"));
        waitFor(() -> ladder.levelData != null && ladder.levelData.optJSONObject(0).optBoolean("myLevel"));

        // the ladder keeps what each tag of the level holds: floating, an article and goggles
        JSONObject floating = ladder.levelData.optJSONObject(0).optJSONArray("tags").optJSONObject(1);
        assertEquals("Floating", floating.optString("nameEn"));
        assertEquals(2, floating.optInt("num"));

        // the level's page, from the ladder resting on the level as a whole (its first tag)
        ladder.levelData.optJSONObject(0).optJSONArray("tags").optJSONObject(0).put("isCheck", true);
        GrowthDetailActivity detail = start(GrowthDetailActivity.class, intent(GrowthDetailActivity.class)
                .putExtra("title", "Swimming").putExtra("data", ladder.levelData.toString())
                .putExtra("tagClassGroupId", "3101").putExtra("tagClassId", "3111"));
        // the page picks its tag a moment after it opens
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals("Swimming·Beginner", text(detail.findViewById(R.id.title_tv)));
        View page = detail.findViewById(R.id.detail_listview);
        waitFor(() -> shows(page, "Swimming safety for beginners"));
        assertTrue(shows(page, "Swimming course"));
        assertFalse(shows(page, "Five warm-ups before football"));
    }

    @Test
    public void aSkillWithNoLevelsYetOpensItsEmptyLadder() throws Exception {
        loginMember();
        // a new skill of the group, its levels not set up yet
        store().insert("tag_classes", new JSONObject().put("id", 3113).put("group_id", 3101).put("nameZh", "Tennis").put("nameEn", "Tennis"));
        GrowthFilterActivity ladder = start(GrowthFilterActivity.class, intent(GrowthFilterActivity.class).putExtra("title", "Tennis")
                .putExtra("tagClassGroupId", "3101").putExtra("tagClassId", "3113"));
        waitFor(() -> ladder.levelData != null && PortalTestHelper.noCallRunning());
        idle();
        assertEquals(0, ladder.levelData.length());
        assertFalse(ladder.isFinishing());
    }

    @Test
    public void theSecondLevelPickedStaysMineAfterBrowsingItsTags() throws Exception {
        loginMember();
        Intent open = intent(GrowthFilterActivity.class).putExtra("title", "Swimming")
                .putExtra("tagClassGroupId", "3101").putExtra("tagClassId", "3111");
        GrowthFilterActivity ladder = start(GrowthFilterActivity.class, open);
        waitFor(() -> ladder.getSupportFragmentManager().findFragmentByTag("growthSelectLevelDialog") != null);
        // the ladder has loaded what its first level holds (the member takes a moment to choose)
        waitFor(() -> ladder.page > 1 && ladder.threadsLevel.isEmpty() && PortalTestHelper.noCallRunning());
        View levels = ((DialogFragment) ladder.getSupportFragmentManager().findFragmentByTag("growthSelectLevelDialog")).getDialog().getWindow().getDecorView();
        tap(levels, "Improver");
        waitFor(() -> store().find("growth_user_levels", "level_id", "3122") != null);

        // the ladder moves to the level picked and loads what it holds; its first tag, the level
        // as a whole, is the one in the middle of its row
        waitFor(() -> ladder.levelData.optJSONObject(1).optBoolean("myLevel") && ladder.pageStart == 1
                && ladder.threadsLevel.isEmpty() && PortalTestHelper.noCallRunning());
        View row = ladder.recyclerParent.findViewHolderForLayoutPosition(1).itemView;
        assertEquals("1/2", text(row.findViewById(R.id.bottom_tv)));
        View tag = ((RecyclerView) row.findViewById(R.id.recycview)).findViewHolderForLayoutPosition(0).itemView.findViewById(R.id.text);
        assertEquals("Improver", text(tag));
        PortalTestHelper.tap(tag, "Improver");
        GrowthDetailActivity detail = follow(ladder, GrowthDetailActivity.class);
        assertEquals("Swimming·Improver", text(detail.findViewById(R.id.title_tv)));
        waitFor(PortalTestHelper::noCallRunning);

        // reopened, the ladder rests on the level picked: it is still mine
        GrowthFilterActivity again = start(GrowthFilterActivity.class, open);
        waitFor(() -> again.levelData.length() == 2 && again.pageStart == 1
                && again.threadsLevel.isEmpty() && PortalTestHelper.noCallRunning());
        assertEquals(null, again.getSupportFragmentManager().findFragmentByTag("growthSelectLevelDialog"));
        assertTrue(again.levelData.optJSONObject(1).optBoolean("myLevel"));
        assertFalse(again.levelData.optJSONObject(0).optBoolean("myLevel"));
        JSONObject mine = store().find("growth_user_levels", "user_id", "2901");
        assertEquals("3122", mine.optString("level_id"));
        assertEquals("/-1", mine.optString("tag_id"));
    }

}
