/*
 * Covers turning Daily on and choosing Daily interests and the authors to follow, reached from
 * MainActivity after a login, from the function grid and from the terms screen.
 * DailyInterestSelectActivity is opened twice in a row: first for interest chips, then for
 * authors; each step is followed through the intent the previous screen started. Tests wait on the
 * screen's fields tagGroups and favUsers before tapping, and check the saved choices by reading
 * the user's record back through the DailyScreens helpers.
 */
package com.calberio.portal.daily;

import static com.calberio.portal.daily.DailyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.calberio.portal.account.LimitedActivity;
import com.model.PortalTestHelper;
import com.utilslibrary.widget.TabBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job Y5: turning Daily on, and choosing the interests and the authors to follow. */
@RunWith(RobolectricTestRunner.class)
public class DailyInterestTest {

    @Before
    public void setUp() {
        PortalTestHelper.startServer();
    }

    /** Taps the chip that shows the text on the interest screen. */
    private static void tapChip(DailyInterestSelectActivity screen, String name) {
        // The chip must be present; if find returns null, performClick fails with a
        // NullPointerException.
        find(screen.findViewById(R.id.layout_flow), name).performClick();
    }

    @Test
    public void afterLoginAParentChoosesInterestsThenTheirAuthors() {
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        // After the parent logs in, the main screen opens the interest selection by itself, so
        // follow picks it up without any tap.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DailyInterestSelectActivity tags = follow(main, DailyInterestSelectActivity.class);
        waitFor(() -> tags.tagGroups != null);
        // The flow layout has three children, one per tag group, once tagGroups has loaded.
        assertEquals(3, ((LinearLayout) tags.findViewById(R.id.layout_flow)).getChildCount());
        assertEquals(tags.getString(R.string.daily_select_interest_parent), text(tags.getWindow().getDecorView(), R.id.tv_title));
        tapChip(tags, "Football");
        tapChip(tags, "Painting");
        // Tapping Painting a second time deselects it, so only the Football choice is saved, and
        // daily_tag_ids holds exactly one id.
        tapChip(tags, "Painting");
        tags.findViewById(R.id.btn_next).performClick();
        waitFor(tags::isFinishing);
        assertEquals("[1411]", user(PortalTestHelper.PARENT).optJSONArray("daily_tag_ids").toString());

        // Finishing the interest step starts the same activity again for authors, which waits on
        // favUsers instead of tagGroups.
        DailyInterestSelectActivity authors = follow(tags, DailyInterestSelectActivity.class);
        waitFor(() -> authors.favUsers != null);
        // the authors of the chosen interests' classes
        assertEquals(1, authors.favUsers.length());
        GridView grid = authors.findViewById(R.id.gridView);
        // getView builds row 0 directly from the adapter; clicking that row marks the author's
        // checked field "1" in favUsers, and next then follows channel 1453.
        View greenSports = grid.getAdapter().getView(0, null, grid);
        assertEquals("Green Sports", text(greenSports, R.id.tv_name));
        greenSports.performClick();
        assertEquals("1", authors.favUsers.optJSONObject(0).optString("checked"));
        authors.findViewById(R.id.btn_next).performClick();
        waitFor(authors::isFinishing);
        assertTrue(marked("channel_follows", "channel", 1453));

        // a teacher's interests are kept as well
        PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
        // A fresh MainActivity after the teacher's login opens the interest selection again, so
        // teachers are asked as well.
        DailyInterestSelectActivity teacher = follow(Robolectric.buildActivity(MainActivity.class).setup().get(), DailyInterestSelectActivity.class);
        waitFor(() -> teacher.tagGroups != null);
        tapChip(teacher, "Football");
        teacher.findViewById(R.id.btn_next).performClick();
        waitFor(teacher::isFinishing);
        assertEquals("[1411]", user(PortalTestHelper.TEACHER).optJSONArray("daily_tag_ids").toString());
    }

    @Test
    public void fromTheFunctionGridAUserWithoutDailyAsksForItAndGetsTheDailyScreen() throws Exception {
        // Removing has_daily from the teacher's stored record before the login makes the app treat
        // the account as not yet having Daily.
        PortalTestHelper.server().store().find("users", "account", PortalTestHelper.TEACHER).remove("has_daily");
        PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabBarView tabs = main.findViewById(R.id.tabBarView);
        // The tab at index 5 shows the function grid; pending transactions are run so that its
        // fragment view exists before "Daily" is tapped.
        tabs.getChildAt(5).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        tap(main.getSupportFragmentManager().findFragmentById(R.id.layout_content).getView(), "Daily");
        DailyInterestSubmitActivity submit = follow(main, DailyInterestSubmitActivity.class);
        assertFalse(submit.isFinishing());
        // Submitting sets has_daily_interested to "1" for the teacher, closes this screen and
        // opens Daily.
        submit.findViewById(R.id.btn_submit).performClick();
        waitFor(submit::isFinishing);
        assertEquals("1", user(PortalTestHelper.TEACHER).optString("has_daily_interested"));
        DailyActivity daily = follow(submit, DailyActivity.class);
        DailyMainFragment authors = (DailyMainFragment) daily.getSupportFragmentManager().findFragmentById(R.id.daily_main_fragment);
        // The Daily main fragment lists three authors once authorList has loaded.
        waitFor(() -> authors.authorList != null);
        assertEquals(3, authors.authorList.length());
        // asked once: the screen goes straight on to Daily
        DailyInterestSubmitActivity again = start(DailyInterestSubmitActivity.class, new Intent(PortalTestHelper.context(), DailyInterestSubmitActivity.class));
        assertTrue(again.isFinishing());
    }

    @Test
    public void fromTheTermsNothingChosenIsRefusedAndSkippingEndsOnTheMainScreen() {
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        // the terms a first login accepts lead on to the interests
        LimitedActivity terms = start(LimitedActivity.class, new Intent(PortalTestHelper.context(), LimitedActivity.class));
        // The terms box has to be checked before next leads on to the interest selection.
        terms.findViewById(R.id.check_layout).performClick();
        terms.findViewById(R.id.next_btn).performClick();
        DailyInterestSelectActivity tags = follow(terms, DailyInterestSelectActivity.class);
        waitFor(() -> tags.tagGroups != null);
        tags.findViewById(R.id.btn_next).performClick();
        // Next with nothing chosen is refused: a toast repeats the title text, the screen stays
        // open and no tag ids are saved.
        assertEquals(tags.getString(R.string.daily_select_interest_parent), ShadowToast.getTextOfLatestToast());
        assertFalse(tags.isFinishing());
        assertNull(user(PortalTestHelper.PARENT).optJSONArray("daily_tag_ids"));

        // skipping goes to the authors, and skipping them to the main screen
        tags.findViewById(R.id.btn_close).performClick();
        DailyInterestSelectActivity authors = follow(tags, DailyInterestSelectActivity.class);
        waitFor(() -> authors.favUsers != null);
        authors.findViewById(R.id.btn_next).performClick();
        assertEquals(authors.getString(R.string.daily_select_fav_author_parent), ShadowToast.getTextOfLatestToast());
        // Closing the author step sends the user to MainActivity, which ends the first-login flow.
        authors.findViewById(R.id.btn_close).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(authors).getNextStartedActivity().getComponent().getClassName());
    }
}
