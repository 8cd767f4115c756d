/*
 * Follows the teacher who sent the reply slip through the count on the slip's cell, the replied
 * and not-replied lists, one reply viewed, and one reply made for a student. setUp copies the
 * slip's agenda record to user 12 in group 2, marks the first record as replied, and writes a
 * reply for student 11 into the notice, so each list holds one student. The tests reach
 * NoticeListActivity through the count ring on the teacher's page and NoticeReplyActivity from its
 * rows. They then read the replies back from the server's store.
 */
package com.calberio.portal.message;

import static com.calberio.portal.message.MessageScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.calberio.portal.StartTest;
import com.calberio.portal.server.Store;
import com.model.PortalTestHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job M3: the teacher who sent a reply slip sees who replied, views a reply and answers for a student. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTrackTest {
    /**
     * The store of the server started before each test; setUp adds the second receiver and the
     * existing reply to it.
     */
    Store store;

    @Before
    public void setUp() throws Exception {
        store = PortalTestHelper.startServer().store();
        // the slip also went to 3B's student; 1A's student has replied
        JSONObject copy = new JSONObject(store.byId("agenda", 101).toString());
        // The id is removed before insert, so the copy does not carry record 101's id.
        copy.remove("id");
        store.insert("agenda", copy.put("user_id", 12).put("groups_id", 2));
        // student_status 2 on the first record matches the reply written into the notice just
        // below.
        store.byId("agenda", 101).getJSONObject("item").put("student_status", 2);
        // A reply for student 11 made by user 3, with a remark attached to question 1's answer.
        store.byId("notices", 1).getJSONArray("replies").put(new JSONObject().put("student_id", 11).put("user_id", 3)
                .put("time", "2025-09-03 08:00:00").put("answers", new JSONArray()
                        .put(new JSONObject().put("question_id", 1).put("answer", "1").put("remark", "Picked up at noon"))
                        .put(new JSONObject().put("question_id", 2).put("answer", "Allergic to nuts"))));
    }

    @Test
    public void teacherSeesWhoRepliedAndAnswersForAStudentWhoHasNot() throws Exception {
        loggedIn(PortalTestHelper.TEACHER, 1);
        MainActivity main = mainTab(2);
        NoticeTabFragment.tabBarView.getChildAt(1).performClick();
        // The teacher's slip is on the page of type 2, where the parent's was on type 4.
        View cell = row(noticePage(main, 2).listView.getPrototype(), 0);
        // percent_people filled with 1 and 2: one of the two receivers has replied.
        assertEquals(String.format(main.getString(R.string.percent_people), 1, 2), ((TextView) cell.findViewById(R.id.text_count)).getText().toString());
        // the teacher's own slip shows the count ring, not a status
        assertEquals(View.VISIBLE, cell.findViewById(R.id.layout_check).getVisibility());
        assertEquals(View.GONE, cell.findViewById(R.id.text_status).getVisibility());
        cell.findViewById(R.id.progress_ad).performClick();

        NoticeListActivity list = StartTest.open(shadowOf(main).getNextStartedActivity(), NoticeListActivity.class);
        // leftData is set once the server answers, and the tab titles carry the count of each
        // side.
        waitFor(() -> list.leftData != null);
        assertEquals("Replied(1)", ((TextView) list.tabBar.getChildAt(0)).getText().toString());
        assertEquals("Not replied(1)", ((TextView) list.tabBar.getChildAt(1)).getText().toString());
        int replied = indexOf(list.leftData, "user_name", "Wong Siu Ming");
        // The index must be above zero, so the student is not leftData's first entry.
        assertTrue(replied > 0);

        // the replied student's slip, with the answers given
        row(list.leftListView, replied).performClick();
        // The reply view for the replied student, built from the intent the list started.
        NoticeReplyActivity view = StartTest.open(shadowOf(list).getNextStartedActivity(), NoticeReplyActivity.class);
        // The wait is for question 2 to load; its user_answer holds the stored answer.
        waitFor(() -> view.questionArray != null && indexOf(view.questionArray, "id", 2) >= 0);
        JSONObject remark = view.questionArray.optJSONObject(indexOf(view.questionArray, "id", 2));
        assertEquals("Allergic to nuts", remark.optString("user_answer"));
        View picked = view.listAdapter.getView(indexOf(view.questionArray, "id", 1), null, view.listView.getPrototype());
        // The remark given with question 1's answer shows in that question's cell.
        assertEquals("Picked up at noon", ((TextView) picked.findViewById(R.id.remark)).getText().toString());

        list.tabBar.getChildAt(1).performClick();
        // The second tab loads rightData, the list of students who have not replied.
        waitFor(() -> list.rightData != null);
        int waiting = indexOf(list.rightData, "user_name", "Wong Siu Fong");
        // reply_btn on the waiting student's row opens a reply screen to answer for that student.
        row(list.rightListView, waiting).findViewById(R.id.reply_btn).performClick();
        NoticeReplyActivity answer = StartTest.open(shadowOf(list).getNextStartedActivity(), NoticeReplyActivity.class);
        waitFor(() -> answer.questionArray != null && indexOf(answer.questionArray, "id", 1) >= 0);
        int choice = indexOf(answer.questionArray, "id", 1);
        View question = answer.listAdapter.getView(choice, null, answer.listView.getPrototype());
        ((ViewGroup) question.findViewById(R.id.radio_layout)).getChildAt(1).performClick();
        // the remark question shows on the page too, and a shown one must be answered
        View note = answer.listAdapter.getView(indexOf(answer.questionArray, "id", 2), null, answer.listView.getPrototype());
        ((EditText) note.findViewById(R.id.other_remark_edit)).setText("None");
        answer.findViewById(R.id.submit_btn).performClick();
        sign(PortalTestHelper.PASSWORD);
        // The reply screen finishes once the reply is done, so the store is read only after
        // isFinishing turns true.
        waitFor(answer::isFinishing);
        JSONArray replies = store.byId("notices", 1).getJSONArray("replies");
        JSONObject reply = replies.optJSONObject(indexOf(replies, "student_id", 12));
        // The new reply for student 12 is stored with user_id 1.
        assertEquals(1, reply.optInt("user_id"));
        // The second radio choice of question 1 is stored as answer "2", the first entry in the
        // answers.
        assertEquals("2", reply.getJSONArray("answers").optJSONObject(0).optString("answer"));

        // a reminder to those who have not replied is written to the slip's class
        row(list.rightListView, waiting).performClick();
        click(list, R.id.navbar_top_right_text);
        // The screen the top-right text starts is given groups_id 1.
        assertEquals(1, shadowOf(list).getNextStartedActivity().getIntExtra("groups_id", 0));
    }

    @Test
    public void aTeachersAnswerStaysWithItsQuestionWhenTheRowIsReused() throws Exception {
        JSONObject notice = store.byId("notices", 1);
        // Adds a second text question (que_type 3, id 5, no options), so two text questions can be
        // shown in one reused cell.
        notice.getJSONArray("questions").put(new JSONObject().put("id", 5).put("que_type", 3).put("question", "Who picks the child up?").put("options", new JSONArray()));
        loggedIn(PortalTestHelper.TEACHER, 1);
        MainActivity main = mainTab(2);
        NoticeTabFragment.tabBarView.getChildAt(1).performClick();
        row(noticePage(main, 2).listView.getPrototype(), 0).findViewById(R.id.progress_ad).performClick();
        NoticeListActivity list = StartTest.open(shadowOf(main).getNextStartedActivity(), NoticeListActivity.class);
        list.tabBar.getChildAt(1).performClick();
        waitFor(() -> list.rightData != null);
        row(list.rightListView, indexOf(list.rightData, "user_name", "Wong Siu Fong")).findViewById(R.id.reply_btn).performClick();
        NoticeReplyActivity answer = StartTest.open(shadowOf(list).getNextStartedActivity(), NoticeReplyActivity.class);
        waitFor(() -> answer.questionArray != null && indexOf(answer.questionArray, "id", 5) >= 0);
        ((ViewGroup) answer.listAdapter.getView(indexOf(answer.questionArray, "id", 1), null, answer.listView.getPrototype())
                .findViewById(R.id.radio_layout)).getChildAt(0).performClick();
        // The cell is first built for question 2 and gets its text before being reused.
        View note = answer.listAdapter.getView(indexOf(answer.questionArray, "id", 2), null, answer.listView.getPrototype());
        ((EditText) note.findViewById(R.id.other_remark_edit)).setText("Allergic to nuts");
        // scrolled on, the list shows the next text question in the same row
        note = answer.listAdapter.getView(indexOf(answer.questionArray, "id", 5), note, answer.listView.getPrototype());
        ((EditText) note.findViewById(R.id.other_remark_edit)).setText("Grandma");
        // Submitted after the cell was rebound from question 2 to question 5.
        answer.findViewById(R.id.submit_btn).performClick();
        sign(PortalTestHelper.PASSWORD);
        waitFor(answer::isFinishing);
        JSONArray replies = notice.getJSONArray("replies");
        JSONArray answers = replies.optJSONObject(indexOf(replies, "student_id", 12)).getJSONArray("answers");
        // Each answer stays under its own question id, even though both texts were typed into the
        // same recycled row.
        assertEquals("Allergic to nuts", answers.optJSONObject(indexOf(answers, "question_id", 2)).optString("answer"));
        assertEquals("Grandma", answers.optJSONObject(indexOf(answers, "question_id", 5)).optString("answer"));
    }
}
