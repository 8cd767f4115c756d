package com.calberio.portal.community;

import static com.calberio.portal.community.CommunityScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.calberio.portal.R;
import com.calberio.portal.daily.DailySearchActivity;
import com.model.PortalTestHelper;
import com.utilslibrary.widget.TabBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: searching everything, with the member's history and the hot keywords. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        PortalTestHelper.startServer();
    }

    /** The result page of this search type, as the pager holds it. */
    private static View page(CommunitySearchActivity results, int type) {
        for (Fragment fragment : results.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommunitySearchFragment && fragment.getArguments().getInt("pageType") == type) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no result page of type " + type);
    }

    @Test
    public void aKeywordFindsEveryKindAndIsKeptInTheHistory() {
        loginMember();
        DailySearchActivity search = start(DailySearchActivity.class);
        View tags = search.findViewById(R.id.layout_flow);
        waitFor(() -> shows(tags, "paint"));
        assertTrue(shows(tags, "football"));    // searched by two others: hot
        assertTrue(shows(tags, "Swimming"));    // an interest tag

        EditText input = search.findViewById(R.id.et_search);
        input.setText("swim");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        CommunitySearchActivity results = follow(search, CommunitySearchActivity.class);
        View all = page(results, CommunitySearchFragment.TYPE_ALL);
        waitFor(() -> shows(all, "Swimming course"));
        assertTrue(shows(all, "Swimming safety for beginners"));
        assertFalse(shows(all, "Junior football camp"));
        assertNotNull(PortalTestHelper.server().store().find("search_keywords", "text", "swim"));

        // the Courses tab
        ((TabBarView) results.findViewById(R.id.tabBarView)).getChildAt(4).performClick();
        idle();
        View courses = page(results, CommunitySearchFragment.TYPE_COURSE);
        waitFor(() -> shows(courses, "Swimming course"));
        assertFalse(shows(courses, "Watercolour course"));

        // back to the search page: the new keyword heads the history, and clearing empties it
        DailySearchActivity again = start(DailySearchActivity.class);
        View history = again.findViewById(R.id.layout_flow);
        waitFor(() -> shows(history, "swim"));
        history.findViewById(R.id.clear_img).performClick();
        waitFor(() -> !shows(again.findViewById(R.id.layout_flow), "paint"));
        assertNull(PortalTestHelper.server().store().find("search_keywords", "user_id", 2901));
        assertTrue(shows(again.findViewById(R.id.layout_flow), "football"));
    }
}
