/*
 * Builds the screen from the intent's JSON, then waits for server replies. Every request goes
 * through ApiClient with this activity as receiver, and onTaskResult handles the replies by task
 * type; playback starts only once the play sign arrives. The player's progress ticks drive
 * onPlayProgress, which matches question times and opens a question dialog. questionShowing and
 * pendingQuestion then stop further questions until they are cleared. Many fields are
 * package-private and are shared with the listener and runnable classes built here with this
 * activity.
 */
package com.calberio.portal.vod;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.vod.fragment.QuestionFragment;
import com.calberio.portal.vod.fragment.RaiseHandFragment;
import com.calberio.portal.vod.fragment.RelatedArticleFragment;
import com.calberio.portal.vod.fragment.RelatedVideoFragment;
import com.calberio.portal.vod.fragment.VodIndexFragment;
import com.calberio.portal.vod.question.QuestionDialogFragment;
import com.calberio.portal.vod.question.ReplyDialog;
import com.calberio.portal.widget.MsgDialog;
import com.google.android.material.tabs.TabLayout;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.EventMessage;
import com.model.EventType;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.utils.KeyboardVisibilityListener;
import com.utils.widget.ZFlowLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays one video, passed as JSON in the "data" extra, with its likes, bookmark and tags, and under it
 * the summary, the raise-hand comments (barrages), related videos and articles, and the video's questions. A question
 * whose time the playback reaches pauses the video and asks it.
 */
public class SuperPlayerActivity extends BaseActivity {
    /** Told when the barrage count changes and when an input closes. */
    public interface BarrageListener {
        /**
         * Gets the total after each updateBarrageCount, already clamped at zero.
         */
        void onCountChanged(int count);

        /**
         * Called from removeBarragesWithId and, by default, from onKeyboardHidden.
         */
        void onUpdate();

        default void onKeyboardShown(int visibleHeight) {
        }

        /**
         * By default a hidden keyboard counts as a reason to refresh.
         */
        default void onKeyboardHidden() {
            onUpdate();
        }
    }

    SuperPlayerView playerView;
    JSONObject videoInfo;
    String videoId;
    EditText barEdit;
    /** The full-screen player's input; this screen has only barEdit, so it stays null. */
    EditText barrageEdit;
    ReplyDialog replyDialog;
    QuestionDialogFragment questionDialog;
    /**
     * What each new reply dialog opens with; empty at the start.
     */
    String draftText = "";
    String barrageText;
    /** Playback position in seconds, sent with a barrage. */
    int position;
    boolean wasPlaying;
    boolean playStarted;
    boolean hasBarrage;
    /** Whether a question may pause playback; false right after one was asked, until it is closed. */
    boolean pendingQuestion = true;
    /**
     * True from showQuestion on; while it is set, progress ticks ask nothing.
     */
    boolean questionShowing;
    /**
     * The raise-hand page, or null when barrages are off, so each use checks it.
     */
    BarrageListener barrageListener;
    ZFlowLayout tagLayout;
    /**
     * Null until setQuestions is called, and until then no question is asked.
     */
    private JSONArray questions;
    private int barrageCount;
    private TextView likeText;
    private TextView collectText;
    /**
     * Main-looper handler for posted and delayed work; onDestroy removes everything still queued
     * on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_player);
        // Text that does not parse leaves an empty object, so every opt call below falls back to
        // its default; videoId, for example, becomes an empty string.
        try {
            videoInfo = new JSONObject(getIntent().getStringExtra("data"));
        } catch (JSONException e) {
            videoInfo = new JSONObject();
        }
        videoId = videoInfo.optString("id");
        // A missing barrageSwitch counts as 1, so such a video has barrages and the raise-hand
        // page.
        hasBarrage = videoInfo.optInt("barrageSwitch", 1) == 1;
        barrageCount = videoInfo.optInt("barrageCount");

        playerView = (SuperPlayerView) findViewById(R.id.player_view);
        playerView.setOnProgressListener(new SuperPlayerView.OnProgressListener() {
            @Override
            public void onProgress(int seconds) {
                onPlayProgress(seconds);
            }
        });
        likeText = (TextView) findViewById(R.id.like_text);
        likeText.setOnClickListener(new LikeClickListener(this));
        collectText = (TextView) findViewById(R.id.collect_text);
        collectText.setOnClickListener(new CollectClickListener(this));
        barEdit = (EditText) findViewById(R.id.bar_edit);
        findViewById(R.id.send_btn).setOnClickListener(new CommentSendClickListener(this));
        // The labels start from the like and bookmark fields of the intent's JSON.
        updateLikeState();
        updateBookmarkState();

        tagLayout = (ZFlowLayout) findViewById(R.id.tag_layout);
        // The first draw shows every tag with twoLineCount 0, which adds no chip; 7 tags show 7,
        // and a missing array passes 0.
        showCollapsedTags(0, videoInfo.optJSONArray("tags") == null ? 0 : videoInfo.optJSONArray("tags").length());
        // Runs after each layout pass, once the tags have real sizes.
        tagLayout.getViewTreeObserver().addOnGlobalLayoutListener(new TwoLineLayoutListener(this));

        initPages();
        new KeyboardVisibilityListener(findViewById(android.R.id.content)).addListener(new DialogActionListener(this));
        requestPlaySign();
    }

    private void initPages() {
        final List<Fragment> pages = new ArrayList<>();
        final List<String> titles = new ArrayList<>();
        // Titles are taken by fixed index 0 to 4, with index 1 used only when barrages are on, so
        // the array needs five entries.
        String[] names = getResources().getStringArray(R.array.vod_player_tabs);
        // The video's owner deletes any barrage and sees everyone's answers.
        boolean owner = videoInfo.optString("createUserId").equals(ApiClient.getInstance(this).getUserIdentity());
        // Page order is summary, raise-hand when barrages are on, related videos, related
        // articles, questions; there are four pages when barrages are off.
        pages.add(VodIndexFragment.newInstance(videoInfo.toString(), videoId));
        titles.add(names[0]);
        if (hasBarrage) {
            RaiseHandFragment raiseHand = RaiseHandFragment.newInstance(videoId, videoInfo.optString("createUserId"));
            raiseHand.setOwnerMode(owner);
            // The same instance is kept as barrageListener, so count changes and refreshes reach
            // the page shown in the tab.
            barrageListener = raiseHand;
            pages.add(raiseHand);
            titles.add(names[1]);
        }
        pages.add(RelatedVideoFragment.newInstance(videoId));
        titles.add(names[2]);
        pages.add(RelatedArticleFragment.showMaintenanceDialog(videoId));
        titles.add(names[3]);
        QuestionFragment questionPage = QuestionFragment.showMaintenanceDialog(videoId);
        questionPage.setListener(new ResponseCallback(this));
        questionPage.setOwnerMode(owner);
        pages.add(questionPage);
        titles.add(names[4]);

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        // A limit equal to the page count keeps every page alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(pages.size());
        // The list holds fixed instances, so getItem hands back the very fragments the listeners
        // were set on; only the page on screen is resumed.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int i) {
                return pages.get(i);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int i) {
                return titles.get(i);
            }
        });
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }

    private void requestPlaySign() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("taskType", ApiTask.TaskType.TaskType_Video_GetPlaySign);
        params.put("params_video_id", videoId);
        // The answer comes back through onTaskResult under TaskType_Video_GetPlaySign.
        ApiClient.getInstance(this).executeTask(params, this);
    }

    /** Sends a barrage at the given playback second. */
    void requestAction(String text, String pointTime) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("taskType", ApiTask.TaskType.TaskType_Video_SendBarrage);
        params.put("params_video_id", videoId);
        params.put("params_context", text);
        params.put("params_point_time", pointTime);
        ApiClient.getInstance(this).executeTask(params, this);
    }

    /** Sends one answer to a question; the question list reloads once it is stored. */
    void replyQuestion(String questionId, String optionId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("taskType", ApiTask.TaskType.TaskType_Video_ReplyQuestion);
        params.put("params_video_id", videoId);
        params.put("params_question_id", questionId);
        params.put("params_option_id", optionId);
        ApiClient.getInstance(this).executeTask(params, this);
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        // An error from any task type shows its message, the dialog callback gets the task type,
        // and nothing else in this method runs.
        if (result instanceof Error) {
            showMsgDialog(((Error) result).getMessage(), new MsgDialogCallback(this, taskType), null);
            return;
        }
        // A result that is not JSON becomes an empty object, so a missing url reaches playWithUrl
        // as an empty string.
        JSONObject json = result instanceof JSONObject ? (JSONObject) result : new JSONObject();
        switch (taskType) {
            case TaskType_Video_GetPlaySign:
                playerView.playWithUrl(json.optString("url"), videoInfo.optString("name"));
                playStarted = true;
                break;
            case TaskType_Video_SendBarrage:
                // Posted rather than run, so the barrage is shown after this callback returns; the
                // server's JSON is passed along.
                handler.post(new BarrageRunnable(this, "我", json, true));
                // The local count rises by one without a reload.
                updateBarrageCount(true);
                // Other screens on the EventBus learn of the new barrage.
                EventBus.getDefault().post(new EventMessage(EventType.Event_Video_Barrage));
                break;
            case TaskType_Video_ReplyQuestion:
                EventBus.getDefault().post(new EventMessage(EventType.Event_Video_Question));
                break;
            default:
                break;
        }
    }

    /** Called as playback moves on: keeps the position and asks a question whose second has come. */
    void onPlayProgress(int seconds) {
        // Stored before any early return, so a barrage sent now always carries the latest second.
        position = seconds;
        if (questions == null || !pendingQuestion || questionShowing) {
            return;
        }
        for (int i = 0; i < questions.length(); i++) {
            JSONObject question = questions.optJSONObject(i);
            // Only an equal second matches, such as pointTime 30 against a tick of 30; if two
            // questions share a second, the first in the array is asked.
            if (question != null && question.optInt("pointTime") == seconds) {
                // false: this question was reached by playback, not picked from the list.
                showQuestion(question, false);
                return;
            }
        }
    }

    public void setQuestions(JSONArray questions) {
        this.questions = questions;
    }

    /**
     * Pauses playback and asks the question. fromList is a question picked in the question list: its
     * reset goes back to where it was asked.
     */
    void showQuestion(JSONObject question, boolean fromList) {
        // Playback pauses before the dialog is shown.
        playerView.onPause();
        questionShowing = true;
        // Both flags change together, so ticks that arrive while the dialog is up, or before the
        // flags are cleared, ask nothing.
        pendingQuestion = false;
        long seekTo = question.optLong("pointTime");
        questionDialog = QuestionDialogFragment.newInstance(question.toString(), QuestionDialogFragment.ORIENTATION_PORTRAIT);
        // Either callback gets the question's pointTime as seekTo.
        questionDialog.setListener(fromList ? new SeekDialogCallback(this, seekTo) : new TimeDialogCallback(this, seekTo));
        questionDialog.show(getSupportFragmentManager(), "question");
    }

    /** After the last answer: a short note, then playback goes on. type 1 asked by time, 2 from the list. */
    void showSuccessDialog(QuestionDialogFragment dialog, int type) {
        Dialog note = new Dialog(this, R.style.AwardDialog);
        TextView text = (TextView) LayoutInflater.from(this).inflate(android.R.layout.simple_list_item_1, null);
        text.setText(R.string.vod_player_answered);
        note.setContentView(text);
        note.setOnDismissListener(new PlayerDismissListener(this));
        note.show();
        // The note stays 1500 ms when type is 1 and 1000 ms for any other type, such as 2.
        handler.postDelayed(new DismissDialogRunnable(this, note), type == 1 ? 1500 : 1000);
        // This runs after 1000 ms whatever the type, so for type 1 it runs 500 ms before the note
        // closes.
        handler.postDelayed(new ResetCommentFlagRunnable(this), 1000);
    }

    /** Opens the raise-hand input, pausing playback while it is up; wasPlaying keeps whether it was paused already. */
    void showReplyDialog() {
        wasPlaying = playerView.getPlayState() != SuperPlayerView.PLAYSTATE_PLAY;
        playerView.onPause();
        replyDialog = new ReplyDialog(this);
        replyDialog.setListener(new SearchTextCallback(this));
        replyDialog.setOnDismissListener(new InputDialogDismissListener(this));
        replyDialog.setText(draftText).setSendClickListener(new SendInputClickListener(this)).show();
    }

    void setReplyVisible(boolean visible) {
        findViewById(R.id.reply_layout).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Drops the deleted barrage that was shown at the given second. */
    public void removeBarragesWithId(String pointTime, String barrageId) {
        // When barrages are off there is no listener and nothing happens.
        if (barrageListener != null) {
            barrageListener.onUpdate();
        }
    }

    public void updateBarrageCount(boolean increase) {
        // Clamped at zero: 0 with a decrease stays 0, and 4 with an increase gives 5.
        barrageCount = Math.max(0, barrageCount + (increase ? 1 : -1));
        if (barrageListener != null) {
            barrageListener.onCountChanged(barrageCount);
        }
    }

    void updateLikeState() {
        String count = String.valueOf(videoInfo.optInt("likeVideoCount"));
        // The count is passed as a format argument to both strings; hasLikeVideo 1 picks the liked
        // form.
        likeText.setText(getString(videoInfo.optInt("hasLikeVideo") == 1 ? R.string.vod_player_liked : R.string.vod_player_like, count));
    }

    void updateBookmarkState() {
        // hasCollectVideo 1 means already bookmarked; any other value, or none, shows the plain
        // label.
        collectText.setText(videoInfo.optInt("hasCollectVideo") == 1 ? R.string.vod_player_collected : R.string.vod_player_collect);
    }

    /** The tags on two lines (the first twoLineCount of them) and a chip that shows them all. */
    void showExpandedTags(int twoLineCount, int expandLineCount) {
        fillTags(twoLineCount, "▼", new CollapseLinesClickListener(this, twoLineCount, expandLineCount));
    }

    /** All expandLineCount tags and, when they take more than two lines, a chip that folds them. */
    void showCollapsedTags(int twoLineCount, int expandLineCount) {
        // With twoLineCount 0 the chip is null and none is added.
        fillTags(expandLineCount, twoLineCount > 0 ? "▲" : null, new ExpandLinesClickListener(this, twoLineCount, expandLineCount));
    }

    private void fillTags(int count, String chip, View.OnClickListener chipListener) {
        JSONArray tags = videoInfo.optJSONArray("tags");
        List<View> views = new ArrayList<>();
        // Stops at the smaller of count and the tag total: count 4 with 7 tags draws 4, count 9
        // draws 7, and no array draws none.
        for (int i = 0; tags != null && i < count && i < tags.length(); i++) {
            TextView tag = new TextView(this);
            tag.setPadding(12, 4, 12, 4);
            // A tag may be an object with a name or a plain string.
            tag.setText(tags.optJSONObject(i) != null ? tags.optJSONObject(i).optString("name") : tags.optString(i));
            views.add(tag);
        }
        if (chip != null) {
            TextView more = new TextView(this);
            more.setText(chip);
            more.setOnClickListener(chipListener);
            views.add(more);
        }
        tagLayout.setChildren(views);
    }

    /** A meeting is starting over this screen: the player stops. */
    public void closeFloatWindow() {
        playerView.onPause();
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Queued work is dropped first, so a delayed dismiss or reset does not run against a
        // destroyed screen.
        handler.removeCallbacksAndMessages(null);
        // The player is released before the activity's own teardown.
        playerView.release();
        super.onDestroy();
    }
}
