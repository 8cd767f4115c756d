/*
 * Drives a parent through a reply slip under Robolectric, against a test server whose store each
 * test edits and then reads. Each test first seeds or changes the notice and its agenda record,
 * logs in, and calls openFirstUnreplied. That opens the third main tab, the slip tab's second page
 * and the detail screen of its first unreplied row. Questions are reached through question, which
 * has the page's adapter build a cell for a question id. The tests then check the page, the dialog
 * or toast it shows, and the replies the server writes back into the store.
 */
package com.calberio.portal.message;

import static com.calberio.portal.message.MessageScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.calberio.portal.StartTest;
import com.calberio.portal.daily.DailyInterestSelectActivity;
import com.calberio.portal.eshop.EShopNoticeGoodsActivity;
import com.calberio.portal.server.Store;
import com.model.PortalTestHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job M2: a parent reads a reply slip, answers its questions, signs it and opens the goods it sells. */
@RunWith(RobolectricTestRunner.class)
public class NoticeReplyTest {
    /**
     * The store of the server that setUp starts before each test; tests change its notices and
     * agenda records before logging in, so the screens load the changed data.
     */
    Store store;

    @Before
    public void setUp() {
        store = PortalTestHelper.startServer().store();
    }

    /** The notice page the reply slip tab's not-replied page opens for its first row. */
    static NoticeDetailActivity openFirstUnreplied() {
        // noticePage looks for NoticeTabFragment, so main tab 2 must bring it up; the slip tab
        // bar's second child then selects the reply slip pages.
        MainActivity main = mainTab(2);
        NoticeTabFragment.tabBarView.getChildAt(1).performClick();
        // noticePage waits until the page of type 4 has a data row besides its headers and
        // footers; row then builds the cell for item 0, counted after the headers.
        TextView status = row(noticePage(main, 4).listView.getPrototype(), 0).findViewById(R.id.text_status);
        // The first row must still read as not replied, or the slip was already answered and the
        // flow below would not apply.
        assertEquals(main.getString(R.string.agenda_cell_no_reply), status.getText().toString());
        status.performClick();
        // The detail screen is built from the intent the main screen started, not reached through
        // a real activity launch.
        NoticeDetailActivity detail = StartTest.open(shadowOf(main).getNextStartedActivity(), NoticeDetailActivity.class);
        // Questions arrive from the server later, so the wait keeps question cells from being
        // built over an empty array.
        waitFor(() -> detail.questionItems != null && detail.questionItems.length() > 0);
        return detail;
    }

    /** The cell of the notice's question with this id. */
    static View question(NoticeDetailActivity detail, int id) {
        // The adapter position is the question's index in questionItems, matched by comparing the
        // id as a string; the notice must contain that id.
        int position = indexOf(detail.questionItems, "id", id);
        // A new cell on each call, because convertView is null, built against the page's own list
        // view.
        return detail.listAdapter.getView(position, null, detail.listView.getPrototype());
    }

    @Test
    public void parentAnswersAndSignsTheReplySlipWithThePassword() throws Exception {
        // Saves a last-user record with type 3 and the salted password hash alongside the parent's
        // login, as the login screen would.
        loggedIn(PortalTestHelper.PARENT, 3);
        NoticeDetailActivity detail = openFirstUnreplied();
        assertEquals("Sports day reply slip", ((TextView) detail.findViewById(R.id.navbar_top_title)).getText().toString());
        // The start and end dates are joined by the notice_to string.
        assertEquals("2025-09-02" + detail.getString(R.string.notice_to) + "2030-12-31", text(detail, R.id.notice_start_date));
        // opening it marks the feed entry read
        waitFor(() -> store.byId("agenda", 101).optInt("is_read") == 1);

        // a choice left out is refused by the page
        detail.findViewById(R.id.btn_reply).performClick();
        // Replying with question 1 still unanswered brings up a dialog with the check-answer
        // message, and no sign dialog appears.
        assertEquals(detail.getString(R.string.notice_check_answer), StartTest.text(ShadowDialog.getLatestDialog(), R.id.message));

        ((ViewGroup) question(detail, 1).findViewById(R.id.radio_layout)).getChildAt(0).performClick();
        ((EditText) question(detail, 2).findViewById(R.id.other_remark_edit)).setText("Allergic to nuts");
        detail.findViewById(R.id.btn_reply).performClick();
        sign("654321");
        // A wrong password ends with the password error toast, and the notice in the store still
        // has no replies.
        assertEquals(detail.getString(R.string.notice_pwd_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, store.byId("notices", 1).optJSONArray("replies").length());

        detail.findViewById(R.id.btn_reply).performClick();
        // The second try uses the right password; the wait on the replied banner covers the server
        // round trip before the store is read.
        sign(PortalTestHelper.PASSWORD);
        TextView replied = detail.findViewById(R.id.tv_reply_msg);
        waitFor(() -> replied.getText().toString().startsWith("Replied by Mr Wong"));
        // Answers are looked up by question_id, so their order in the array does not matter.
        JSONArray answers = store.byId("notices", 1).optJSONArray("replies").optJSONObject(0).optJSONArray("answers");
        assertEquals("1", answers.optJSONObject(indexOf(answers, "question_id", 1)).optString("answer"));
        assertEquals("Allergic to nuts", answers.optJSONObject(indexOf(answers, "question_id", 2)).optString("answer"));
        // After the reply, the feed record's student_status reads 2.
        assertEquals(2, store.byId("agenda", 101).optJSONObject("item").optInt("student_status"));
    }

    @Test
    public void aReplySlipSellingGoodsOpensThemOnceReplied() throws Exception {
        // With use_reply_pwd 0, no sign call follows the reply; goods_ids "5" is set on both the
        // notice and the agenda item.
        JSONObject notice = store.byId("notices", 1).put("use_reply_pwd", 0).put("has_goods", 1).put("goods_ids", "5");
        store.byId("agenda", 101).getJSONObject("item").put("has_goods", 1).put("goods_ids", "5");
        loggedIn(PortalTestHelper.PARENT, 3);
        NoticeDetailActivity detail = openFirstUnreplied();
        ((ViewGroup) question(detail, 1).findViewById(R.id.radio_layout)).getChildAt(1).performClick();
        // the remark question shows on the page too, and a shown one must be answered
        ((EditText) question(detail, 2).findViewById(R.id.other_remark_edit)).setText("None");
        detail.findViewById(R.id.btn_reply).performClick();
        // StartTest.next takes the next intent started from the detail screen.
        Intent goods = StartTest.next(detail);
        // the main screen behind may open the interest picker first: the parent has Daily and no interests yet
        if (goods.getComponent().getClassName().equals(DailyInterestSelectActivity.class.getName())) {
            goods = StartTest.next(detail);
        }
        assertEquals(EShopNoticeGoodsActivity.class.getName(), goods.getComponent().getClassName());
        // The goods screen receives the slip's goods_ids unchanged.
        assertEquals("5", goods.getStringExtra("goods_ids"));
        // notice is the object that put returned from the store, and the server's reply is read
        // from it.
        assertEquals(1, notice.optJSONArray("replies").length());
        // After the reply is sent, the page marks its answers as locked.
        assertTrue(detail.editLocked);
    }

    @Test
    public void aChoiceUncheckedIsLeftOutOfTheReply() throws Exception {
        JSONObject notice = store.byId("notices", 1).put("use_reply_pwd", 0);
        // Adds a multi-choice question (que_type 2) whose option ids, 5 and 15, differ from their
        // positions, so the answer shows which option was kept.
        notice.getJSONArray("questions").put(new JSONObject().put("id", 4).put("que_type", 2).put("question", "Which events?")
                .put("options", new JSONArray().put(new JSONObject().put("id", 5).put("content", "Relay"))
                        .put(new JSONObject().put("id", 15).put("content", "Long jump"))));
        loggedIn(PortalTestHelper.PARENT, 3);
        NoticeDetailActivity detail = openFirstUnreplied();
        ((ViewGroup) question(detail, 1).findViewById(R.id.radio_layout)).getChildAt(0).performClick();
        ((EditText) question(detail, 2).findViewById(R.id.other_remark_edit)).setText("None");
        // both events ticked, then the relay unticked
        ((ViewGroup) question(detail, 4).findViewById(R.id.select_layout)).getChildAt(0).performClick();
        ((ViewGroup) question(detail, 4).findViewById(R.id.select_layout)).getChildAt(1).performClick();
        ((ViewGroup) question(detail, 4).findViewById(R.id.select_layout)).getChildAt(0).performClick();
        detail.findViewById(R.id.btn_reply).performClick();
        // No password is asked, so the test only waits for the store's replies array to grow to
        // one entry.
        waitFor(() -> notice.optJSONArray("replies").length() == 1);
        JSONArray answers = notice.optJSONArray("replies").optJSONObject(0).optJSONArray("answers");
        // Ticking 0, ticking 1, then ticking 0 again leaves only option id 15, which shows the
        // unticked relay was dropped rather than the last option clicked being kept.
        assertEquals("15", answers.optJSONObject(indexOf(answers, "question_id", 4)).optString("answer"));
    }

    @Test
    public void aChargedReplySlipTotalsOnlyTheChosenOption() throws Exception {
        // has_charge 1 plus amounts of 30 and 50 on question 1's first two options; the agenda
        // item is flagged as charged too.
        JSONArray options = store.byId("notices", 1).put("has_charge", 1).getJSONArray("questions").getJSONObject(0).getJSONArray("options");
        options.getJSONObject(0).put("amount", 30);
        options.getJSONObject(1).put("amount", 50);
        store.byId("agenda", 101).getJSONObject("item").put("has_charge", 1);
        loggedIn(PortalTestHelper.PARENT, 3);
        NoticeDetailActivity detail = openFirstUnreplied();
        ((ViewGroup) question(detail, 1).findViewById(R.id.radio_layout)).getChildAt(0).performClick();
        question(detail, 1);
        // Picking the first option gives a total of 30, shown as a double, "30.0"; the 50 of the
        // other option is not added.
        assertEquals("30.0", text(detail, R.id.notice_money_text_view));
    }

    @Test
    public void aQuantityFixedAtOneCannotBeReduced() throws Exception {
        // maxquota, minquota and targetquota are all 1 on the first option, which fixes its
        // quantity.
        store.byId("notices", 1).getJSONArray("questions").getJSONObject(0).getJSONArray("options").getJSONObject(0)
                .put("maxquota", 1).put("minquota", 1).put("targetquota", 1);
        loggedIn(PortalTestHelper.PARENT, 3);
        NoticeDetailActivity detail = openFirstUnreplied();
        ((ViewGroup) question(detail, 1).findViewById(R.id.radio_layout)).getChildAt(0).performClick();
        // Once the first option is picked, child 1 of radio_layout is read as its quantity
        // counter.
        View counter = ((ViewGroup) question(detail, 1).findViewById(R.id.radio_layout)).getChildAt(1);
        assertEquals("1", ((TextView) counter.findViewById(R.id.notice_buy_count)).getText().toString());
        // With min and max both 1, neither add nor reduce is enabled, so the count stays at 1.
        assertFalse(counter.findViewById(R.id.notice_buy_add).isEnabled());
        assertFalse(counter.findViewById(R.id.notice_buy_reduce).isEnabled());
    }
}
