package com.calberio.portal.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.calberio.portal.StartTest;
import com.calberio.portal.message.NoticeDetailActivity;
import com.calberio.portal.message.NoticeListActivity;
import com.calberio.portal.server.Store;
import com.model.PortalTestHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Job G1: the day's agenda of the agenda tab; a parent reads a message of the child's day.
 */
@RunWith(RobolectricTestRunner.class)
public class AgendaFragmentTest {
    Store store;
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Before
    public void setUp() {
        store = PortalTestHelper.startServer().store();
    }

    /** An entry of today's feed for the user, as the message and notice handlers add them. */
    JSONObject entry(int userId, int dataType, JSONObject item) throws Exception {
        return store.insert("agenda", new JSONObject().put("user_id", userId).put("data_type", dataType).put("date", TODAY)
                .put("time", TODAY + " 08:00:00").put("is_read", 0).put("level", dataType).put("groups_id", 1).put("item", item));
    }

    /** The agenda tab of the main screen, with the page of today loaded. */
    static AgendaFragment2 todaysPage(MainActivity main) {
        AgendaFragment agenda = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AgendaFragment) {
                agenda = (AgendaFragment) fragment;
            }
        }
        AgendaFragment tab = agenda;
        PortalTestHelper.idleUntil(() -> tab.fragments.get(tab.viewPager.getCurrentItem()) != null
                && ((AgendaFragment2) tab.fragments.get(tab.viewPager.getCurrentItem())).rawItems != null, 10000);
        return (AgendaFragment2) tab.fragments.get(tab.viewPager.getCurrentItem());
    }

    /** The cell of the first item of this data_type on the page. */
    static View firstCell(AgendaFragment2 page, int dataType) {
        int group = 0;
        while (page.groupedItems.optJSONObject(group).optInt("data_type") != dataType) {
            group++;
        }
        return page.adapter.getChildView(group, 0, true, null, page.listView.getListView());
    }

    @Test
    public void parentReadsAMessageOfTheChildsDay() throws Exception {
        JSONObject message = entry(11, 2, new JSONObject().put("id", 50).put("content", "Bring a hat tomorrow").put("important", 1)
                .put("send_user", new JSONObject().put("id", 1).put("name", "Ms Chan")));
        entry(11, 1, new JSONObject().put("id", 51).put("title", "Sports day").put("notice_type", 1).put("student_status", 0));
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AgendaFragment2 page = todaysPage(main);
        assertEquals(TODAY, page.date);
        assertEquals(2, page.rawItems.length());

        // the message group is the one of data_type 2; its cell's status marks it read
        int group = 0;
        while (page.groupedItems.optJSONObject(group).optInt("data_type") != 2) {
            group++;
        }
        View cell = page.adapter.getChildView(group, 0, true, null, page.listView.getListView());
        cell.findViewById(R.id.text_status).performClick();
        PortalTestHelper.idleUntil(() -> store.byId("agenda", message.optInt("id")).optInt("is_read") == 1, 10000);
        JSONArray items = page.groupedItems.optJSONObject(group).optJSONArray("items");
        assertEquals(1, items.optJSONObject(0).optInt("is_read"));
    }

    @Test
    public void aMessagesLinkWithNoVideoShowsAnErrorInsteadOfClosingTheApp() throws Exception {
        entry(11, 2, new JSONObject().put("id", 52).put("content", "Watch before class").put("important", 1)
                .put("send_user", new JSONObject().put("id", 1).put("name", "Ms Chan"))
                .put("linkinfo", new JSONArray().put(new JSONObject().put("title", "Class video").put("url", "").put("vurl", ""))));
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // no app on the device opens an empty link
        shadowOf(main.getApplication()).checkActivities(true);
        View cell = firstCell(todaysPage(main), 2);
        ((ViewGroup) cell.findViewById(R.id.view_linkinfo)).getChildAt(0).performClick();
        assertEquals("url error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teacherFollowsTheRepliesOfTheirOwnSlip() throws Exception {
        // the seeded slip's copies: 1A's student has replied; the teacher's own (marked sender) is dated today
        store.byId("agenda", 101).getJSONObject("item").put("student_status", 2);
        store.byId("agenda", 102).put("date", TODAY).put("time", TODAY + " 08:00:00");
        PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AgendaFragment2 page = todaysPage(main);
        View cell = firstCell(page, 1);
        // the count ring of the slip's replies, which opens the replies list of its group
        assertEquals(View.VISIBLE, cell.findViewById(R.id.layout_check).getVisibility());
        assertEquals(String.format(main.getString(R.string.percent_people), 1, 1), ((TextView) cell.findViewById(R.id.text_count)).getText().toString());
        cell.findViewById(R.id.progress_ad).performClick();
        Intent replies = shadowOf(main).getNextStartedActivity();
        assertEquals(NoticeListActivity.class.getName(), replies.getComponent().getClassName());
        assertEquals(1, replies.getIntExtra("groups_id", 0));

        // the slip's own page counts the replies, and its Reply sends none of the teacher's
        cell.performClick();
        NoticeDetailActivity detail = StartTest.open(shadowOf(main).getNextStartedActivity(), NoticeDetailActivity.class);
        TextView count = detail.findViewById(R.id.reply_num);
        PortalTestHelper.idleUntil(() -> count.getText().length() > 0, 10000);
        assertEquals("1/1 " + main.getString(R.string.notice_people), count.getText().toString());
        assertFalse(detail.findViewById(R.id.btn_reply).hasOnClickListeners());
    }
}
