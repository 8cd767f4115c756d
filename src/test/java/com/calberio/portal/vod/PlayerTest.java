/*
 * Tests the video player under Robolectric across logins: liking, the summary page, raise-hand
 * comments and replies, related items, timed questions, and who may delete or see what. Each test
 * opens SuperPlayerActivity either from a list row or through open(), which fetches the list from
 * the server and passes the matching row as the "data" extra. Pages of the player's pager are
 * found with VodScreens.page by their "id" argument, and the results are checked both on screen
 * and in the server's store through stored and count. Timed behaviour runs on Robolectric's paused
 * main looper, moved forward by advance, so a question due at a given second appears only after
 * that much simulated time.
 */
package com.calberio.portal.vod;

import static com.calberio.portal.vod.VodScreens.count;
import static com.calberio.portal.vod.VodScreens.find;
import static com.calberio.portal.vod.VodScreens.layout;
import static com.calberio.portal.vod.VodScreens.page;
import static com.calberio.portal.vod.VodScreens.rowOf;
import static com.calberio.portal.vod.VodScreens.shows;
import static com.calberio.portal.vod.VodScreens.start;
import static com.calberio.portal.vod.VodScreens.stored;
import static com.calberio.portal.vod.VodScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calberio.portal.R;
import com.calberio.portal.daily.DailyArticleDetailActivity;
import com.calberio.portal.vod.fragment.QuestionFragment;
import com.calberio.portal.vod.fragment.RaiseHandFragment;
import com.calberio.portal.vod.fragment.RelatedArticleFragment;
import com.calberio.portal.vod.fragment.RelatedVideoFragment;
import com.calberio.portal.vod.fragment.VodIndexFragment;
import com.calberio.portal.vod.question.QuestionDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.model.ApiClient;
import com.model.PortalTestHelper;
import com.tencent.liteav.demo.play.SuperPlayerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Watching a video: summary and shared material, raise-hand comments and replies, related videos
 * and articles, questions asked at their second; the owner's rights over comments and answers.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Player pages, likes and comments all go through the server, so it must be up before any
     * screen starts.
     */
    @Before
    public void setUp() {
        PortalTestHelper.startServer();
    }

    @After
    public void tearDown() {
        // Ends the players and libraries the test started, so a player still running cannot ask
        // its questions in the next test.
        VodScreens.closeAll();
    }

    /** The player opened on a row of the login's received or public list, as the list opens it. */
    private static SuperPlayerActivity open(String id, boolean received) {
        // Fetches the first page of ten rows of the login's received or public list with empty
        // search and tag strings, the same list a gallery row comes from.
        JSONObject answer = (JSONObject) PortalTestHelper.call(received ? ApiClient.buildReceiveVideoListParams("", "", 1, 10)
                : ApiClient.buildPublicVideoListParams("", "", 1, 10));
        JSONArray list = answer.optJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            if (list.optJSONObject(i).optString("id").equals(id)) {
                Intent intent = new Intent(PortalTestHelper.context(), SuperPlayerActivity.class);
                // The player reads the whole row as a JSON string, so a test can open a video
                // without going through the gallery screen.
                intent.putExtra("data", list.optJSONObject(i).toString());
                intent.putExtra("isBackOpenWindows", false);
                SuperPlayerActivity player = start(SuperPlayerActivity.class, intent);
                waitFor(() -> player.playStarted);
                return player;
            }
        }
        // Thrown when the id is not among the first ten rows of that list.
        throw new AssertionError("no video " + id);
    }

    private static void advance(int seconds) {
        // Moves the main looper's clock forward by this many seconds and runs everything that
        // becomes due; this is how playback time passes in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void studentWatchesRaisesAHandAndFollowsRelatedItems() {
        PortalTestHelper.loginAs(PortalTestHelper.STUDENT);
        VodVideoGrlleryActivity library = start(VodVideoGrlleryActivity.class);
        VodVideoGalleryFragment received = page(library, VodVideoGalleryFragment.class, "pageType", 2);
        waitFor(() -> shows(library, received.getView(), "Fractions made easy"));
        rowOf(received.getView(), "Fractions made easy").performClick();
        // The gallery only records the player intent, so the test starts the player from it.
        SuperPlayerActivity player = start(SuperPlayerActivity.class, shadowOf(library).getNextStartedActivity());
        waitFor(() -> player.playStarted);
        assertTrue(find(player.playerView, "Fractions made easy") != null);
        assertEquals(SuperPlayerView.PLAYSTATE_PLAY, player.playerView.getPlayState());

        // likes go both ways
        TextView like = player.findViewById(R.id.like_text);
        // The student already likes the video; tapping the text flips it at once, while the store
        // is updated later, hence the wait on liked_by.
        assertEquals("Liked 1", like.getText().toString());
        like.performClick();
        assertEquals("Like 0", like.getText().toString());
        waitFor(() -> stored("videos", 501).optJSONArray("liked_by").length() == 0);

        // page compares values through String.valueOf, so the id can be passed as a string here
        // even where the argument is stored another way.
        VodIndexFragment summary = page(player, VodIndexFragment.class, "id", "501");
        waitFor(() -> shows(player, summary.getView(), "Worksheet"));
        assertTrue(find(summary.getView(), "Halves and quarters with a pizza.") != null);

        // raise a hand at the current second, then reply to a comment
        ((ViewPager) player.findViewById(R.id.view_pager)).setCurrentItem(1);
        // reply_layout, the comment bar, is shown once the pager is on the raise-hand page at
        // index 1.
        assertEquals(View.VISIBLE, player.findViewById(R.id.reply_layout).getVisibility());
        RaiseHandFragment hands = page(player, RaiseHandFragment.class, "id", "501");
        waitFor(() -> shows(player, hands.getView(), "Why is a half bigger than a quarter?"));
        assertTrue(find(hands.getView(), "Cut the pizza and compare the slices.") != null);
        ((EditText) player.findViewById(R.id.bar_edit)).setText("Is a third smaller?");
        player.findViewById(R.id.send_btn).performClick();
        waitFor(() -> shows(player, hands.getView(), "Is a third smaller?"));
        // Two comments on video 501: the one already stored and the one just sent.
        assertEquals(2, count("video_barrages", "video_id", 501));
        // over the video, once, under "me"
        assertEquals(" 我：Is a third smaller?", find(player.playerView, "Is a third smaller?").getText().toString());

        // The reply button is looked up in the row of the existing comment, and the reply box then
        // comes up as the latest dialog.
        rowOf(hands.getView(), "Why is a half bigger").findViewById(R.id.reply_tv).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.bar_edit)).setText("Thanks, I see it now");
        reply.findViewById(R.id.send_tv).performClick();
        waitFor(() -> shows(player, hands.getView(), "Thanks, I see it now"));
        // replyList grows to two, which means the comment already had one reply before this one.
        assertEquals(2, stored("video_barrages", 601).optJSONArray("replyList").length());
        // "I understand" on a comment is kept
        rowOf(hands.getView(), "Why is a half bigger").findViewById(R.id.comprehend_img).performClick();
        // Both the store and the row's summary text must show the new count before the wait ends.
        waitFor(() -> stored("video_barrages", 601).optJSONArray("understood_by").length() == 1
                && ((TextView) rowOf(hands.getView(), "Why is a half bigger").findViewById(R.id.resume_tv)).getText().toString().endsWith("1個明白"));

        RelatedVideoFragment related = page(player, RelatedVideoFragment.class, "id", "501");
        waitFor(() -> shows(player, related.getView(), "Counting songs"));
        // Plants and light is not offered as related to this video, so the related list is a
        // selection and not the whole library.
        assertNull(find(related.getView(), "Plants and light"));

        RelatedArticleFragment articles = page(player, RelatedArticleFragment.class, "id", "501");
        waitFor(() -> shows(player, articles.getView(), "Bedtime stories that build vocabulary"));
        assertEquals("Reading Corner", ((TextView) rowOf(articles.getView(), "Bedtime stories").findViewById(R.id.tv_user_name)).getText().toString());
        rowOf(articles.getView(), "Bedtime stories").findViewById(R.id.content_layout).performClick();
        // Tapping an article's content only records the intent; checking its target class is
        // enough to prove the route.
        Intent article = shadowOf(player).getNextStartedActivity();
        assertEquals(DailyArticleDetailActivity.class.getName(), article.getComponent().getClassName());
    }

    @Test
    public void aQuestionPausesThePlayAtItsSecondAndItsAnswersAreKept() {
        PortalTestHelper.loginAs(PortalTestHelper.STUDENT);
        // Opened from the received list, as the student sees it.
        SuperPlayerActivity player = open("501", true);
        QuestionFragment questions = page(player, QuestionFragment.class, "id", "501");
        waitFor(() -> shows(player, questions.getView(), "待作答"));

        // The first question is due at second five; once five simulated seconds have run, its
        // dialog is up under the tag "question" and play is paused.
        advance(5);
        QuestionDialogFragment asked = (QuestionDialogFragment) player.getSupportFragmentManager().findFragmentByTag("question");
        assertTrue(asked.getDialog().isShowing());
        assertEquals(SuperPlayerView.PLAYSTATE_PAUSE, player.playerView.getPlayState());
        View sheet = asked.getDialog().getWindow().getDecorView();
        assertEquals("00:05", ((TextView) sheet.findViewById(R.id.vod_time_tv)).getText().toString());

        // a wrong answer asks to try again, the right one closes the question
        ((View) find(sheet, "One quarter").getParent()).performClick();
        // The error tip appears at once, while the list row's text changes only after the server
        // has stored the answer.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.error_tip_layout).getVisibility());
        waitFor(() -> shows(player, questions.getView(), "加油！繼續努力！"));
        // Every attempt is stored as its own answer record, so a wrong try counts too.
        assertEquals(1, count("video_answers", "user_id", 11));
        ((View) find(sheet, "One half").getParent()).performClick();
        waitFor(() -> shows(player, questions.getView(), "好叻呀！答啱喇"));
        assertEquals(2, count("video_answers", "user_id", 11));
        // The row lists the options tried for this question, and here there were two.
        assertTrue(find(rowOf(questions.getView(), "好叻呀"), "曾嘗試：B，A") != null);
        // Two more simulated seconds pass after the right answer, and by then play has resumed.
        advance(2);
        assertEquals(SuperPlayerView.PLAYSTATE_PLAY, player.playerView.getPlayState());

        // a question picked from the list is asked there and then; skipping it plays on
        layout(player);
        // The "待作答" row is the one question still unanswered; its button asks that question
        // immediately, without waiting for its second.
        rowOf(questions.getView(), "待作答").findViewById(R.id.reply_in_tv).performClick();
        // Runs the posted work so the dialog fragment is added before it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        QuestionDialogFragment picked = (QuestionDialogFragment) player.getSupportFragmentManager().findFragmentByTag("question");
        View second = picked.getDialog().getWindow().getDecorView();
        assertEquals("01:00", ((TextView) second.findViewById(R.id.vod_time_tv)).getText().toString());
        assertEquals(SuperPlayerView.PLAYSTATE_PAUSE, player.playerView.getPlayState());
        second.findViewById(R.id.skip_tv).performClick();
        assertEquals(SuperPlayerView.PLAYSTATE_PLAY, player.playerView.getPlayState());
        // Skipping stores no answer, so the count stays at the two from the first question.
        assertEquals(2, count("video_answers", "user_id", 11));
    }

    @Test
    public void theQuestionListIsHeadedByTheViewersProgress() {
        PortalTestHelper.loginAs(PortalTestHelper.STUDENT);
        SuperPlayerActivity player = open("501", true);
        QuestionFragment questions = page(player, QuestionFragment.class, "id", "501");
        waitFor(() -> shows(player, questions.getView(), "待作答"));
        // no question answered yet, and no try
        assertTrue(find(questions.getView(), "已作答 0/2 題") != null);
        // Both header counts start at zero for a viewer who has neither answered nor tried.
        assertTrue(find(questions.getView(), "嘗試作答 0 次") != null);
    }

    @Test
    public void theOwnerDeletesAnyCommentAndSeesEveryonesAnswers() throws Exception {
        PortalTestHelper.loginAs(PortalTestHelper.TEACHER);
        // ten more questions, a minute apart after the seed's two (at 00:05 and 01:00)
        for (int minute = 2; minute < 12; minute++) {
            // Ten questions at 120, 180, …, 660 seconds share the option list of record 702, which
            // makes twelve in all with the two already stored.
            PortalTestHelper.server().store().insert("video_questions", new JSONObject().put("video_id", 501).put("pointTime", minute * 60)
                    .put("optionList", stored("video_questions", 702).optJSONArray("optionList")));
        }
        // Opened from the public list, where the teacher's own video is found.
        SuperPlayerActivity player = open("501", false);
        RaiseHandFragment hands = page(player, RaiseHandFragment.class, "id", "501");
        waitFor(() -> shows(player, hands.getView(), "Why is a half bigger"));
        QuestionFragment questions = page(player, QuestionFragment.class, "id", "501");
        // The owner's rows show how many people answered and how many tries they made, plus the
        // right option, which a student row does not show.
        waitFor(() -> shows(player, questions.getView(), "1人作答，共嘗試1次"));
        assertTrue(find(rowOf(questions.getView(), "1人作答"), "正確答案：A") != null);
        // on a short screen, scrolled down the list, each row shows its own question's time
        RecyclerView rows = (RecyclerView) rowOf(questions.getView(), "1人作答").getParent();
        View decor = player.getWindow().getDecorView();
        // A 900-pixel-tall window holds only a few rows, so scrolling makes the list recycle row
        // views and rebind them.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 900);
        // Twelve steps of 200 pixels move 2400 pixels, enough to pass all twelve question rows.
        for (int step = 0; step < 12; step++) {
            rows.scrollBy(0, 200);
            for (int i = 0; i < rows.getChildCount(); i++) {
                // the questions come under the header of counts
                int position = rows.getChildAdapterPosition(rows.getChildAt(i)) - 1;
                // Adapter position 0 is the header of counts and gives -1, which is skipped.
                // Question 0 is at 00:05 and question k at k minutes: position 3 gives k = 2 and
                // "02:00", and k = 1 gives "01:00", the stored question.
                String time = position == 0 ? "00:05" : String.format("%02d:00", position);
                // The failure message is the expected time, and the check runs against each row on
                // screen after every scroll step.
                assertTrue(time, position < 0 || find(rows.getChildAt(i), "影片時間 " + time) != null);
            }
        }

        View delete = rowOf(hands.getView(), "Why is a half bigger").findViewById(R.id.delete_tv);
        // The owner sees a delete button on a comment written by someone else.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Deletion waits for the confirm dialog; the record is removed from the store only after
        // confirm is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> !shows(player, hands.getView(), "Why is a half bigger"));
        assertNull(stored("video_barrages", 601));
    }

    @Test
    public void commentsAreTheWritersAndTheOwnersAndSomeVideosTakeNone() {
        PortalTestHelper.loginAs(PortalTestHelper.PARENT);
        // the child's comment: not the parent's to delete, and the list offers no delete
        SuperPlayerActivity player = open("501", true);
        RaiseHandFragment hands = page(player, RaiseHandFragment.class, "id", "501");
        waitFor(() -> shows(player, hands.getView(), "Why is a half bigger"));
        // The parent did not write this comment and does not own the video, so no delete button is
        // shown.
        assertEquals(View.GONE, rowOf(hands.getView(), "Why is a half bigger").findViewById(R.id.delete_tv).getVisibility());
        Object refused = PortalTestHelper.call(ApiClient.deleteBarrageParams("601"));
        // Calling the server directly is refused too: the call returns an Error carrying this
        // message, and the record stays.
        assertEquals("Only the writer or the video's owner can delete this", ((Error) refused).getMessage());
        assertTrue(stored("video_barrages", 601) != null);
        player.finish();

        // raising hands is off for this one: no such page
        SuperPlayerActivity quiet = open("503", false);
        // Video 503 takes no raised hands, so its pager has four tabs and Related videos comes
        // straight after Summary.
        assertEquals(4, ((TabLayout) quiet.findViewById(R.id.tab_layout)).getTabCount());
        assertEquals("Summary", ((TabLayout) quiet.findViewById(R.id.tab_layout)).getTabAt(0).getText().toString());
        assertEquals("Related videos", ((TabLayout) quiet.findViewById(R.id.tab_layout)).getTabAt(1).getText().toString());
    }
}
