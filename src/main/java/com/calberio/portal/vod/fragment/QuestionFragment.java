/*
 * Shows the question list for one video, whose id comes from the "id" argument. onCreate inflates
 * the layout, sets up the refresh view and calls refresh, which shows the spinner and sends the
 * list request with this fragment as callback. onTaskResult shows errors in a dialog; for a list
 * response it stores the header totals, passes the raw array to SuperPlayerActivity and builds a
 * new adapter with header, listeners and items. A reply-question result or an Event_Video_Question
 * event sends the list request again. ownerMode is read only when an adapter is built, so
 * setOwnerMode takes effect at the next list load.
 */
package com.calberio.portal.vod.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calberio.portal.BaseFragment;
import com.calberio.portal.R;
import com.calberio.portal.vod.SuperPlayerActivity;
import com.calberio.portal.vod.adapter.VodQuestionAdapter;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.EventMessage;
import com.model.EventType;
import com.utils.widget.ycrefreshviewlib.view.YCRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionFragment extends BaseFragment {

    private String videoId;
    private YCRefreshView refreshView;
    private TextView emptyView;
    VodQuestionAdapter adapter;

    /**
     * Length of the last list array received; kept unchanged when a response has no "list".
     */
    int itemCount;

    boolean ownerMode;
    /** 1: the header shows the totals of all viewers; otherwise the viewer's own progress. */
    int answerMode;

    /**
     * Totals copied from each list response; optInt leaves 0 when a key is absent.
     */
    int replyTotalCount;
    int replyUserCount;
    int questionReplyCount;

    /**
     * Used as the scroll target after a list load, not as a page number; refresh and each list
     * result set it to 0.
     */
    int pageIndex;

    OnLoadedListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built in onCreate so initViews and refresh can reach the views before the first request.
        rootView = (ViewGroup) View.inflate(hostActivity, R.layout.fragment_vod_question, null);

        // Assumes creation through showMaintenanceDialog, which sets "id"; a fragment without
        // arguments throws here.
        videoId = getArguments().getString("id");

        initViews();

        refresh();
    }

    public interface OnLoadedListener {
        void onLoaded(JSONObject data);
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        super.onEventMainThread(message);

        // Only Event_Video_Question is acted on; every other event falls through the switch
        // unchanged.
        switch ((EventType) message.event) {
            case Event_Video_Question:
                loadQuestions();
                break;
        }
    }

    private void initViews() {
        emptyView = (TextView)rootView.findViewById(R.id.null_tv);
        refreshView = (YCRefreshView)rootView.findViewById(R.id.yc_refresh_view);
        refreshView.setLayoutManager(new LinearLayoutManager(hostActivity));
    }

    /**
     * The response comes back to onTaskResult on this fragment, which is passed as the task
     * callback.
     */
    final void loadQuestions() {
        HashMap<String, Object> params = ApiClient.videoQuestionListParams(videoId);
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    private void refresh() {
        pageIndex = 0;

        // The spinner starts before the request; onTaskResult stops it on every outcome, error or
        // not.
        refreshView.setRefreshing(true);

        loadQuestions();
    }

    /**
     * Despite its name this only builds the fragment and stores the video id as its "id" argument.
     */
    public static QuestionFragment showMaintenanceDialog(String videoId) {
        QuestionFragment fragment = new QuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", videoId);
        fragment.setArguments(bundle);

        return fragment;
    }

    public void setOwnerMode(boolean ownerMode) {
        this.ownerMode = ownerMode;
    }

    public void setListener(OnLoadedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object data) {
        super.onTaskResult(taskType, data);

        // Stopped first so the spinner also ends for errors and non-JSON results, which return
        // early below.
        refreshView.setRefreshing(false);

        if (data instanceof Error) {
            Error error = (Error)data;

            showConfirmDialog(error.getMessage());

            return;
        }

        JSONObject jsonData = null;
        if (data instanceof JSONObject) {
            jsonData = (JSONObject)data;
        }

        // Results that are neither an Error nor a JSONObject are ignored.
        if (jsonData == null) {
            return;
        }

        switch (taskType) {
            case TaskType_Video_Question_List: {
                JSONArray itemsArray = jsonData.optJSONArray("list");
                replyTotalCount = jsonData.optInt("replyTotalCount");
                answerMode = jsonData.optInt("answerMode");
                replyUserCount = jsonData.optInt("replyUserCount");
                questionReplyCount = jsonData.optInt("questionReplyCount");

                if (itemsArray != null) {
                    itemCount = itemsArray.length();
                }


                List<JSONObject> items = new ArrayList<>();
                // The host activity must be a SuperPlayerActivity, or this cast throws.
                if (itemsArray != null) {
                    ((SuperPlayerActivity)hostActivity).setQuestions(itemsArray);

                    for (int i = 0; i < itemsArray.length(); i++) {
                        items.add(itemsArray.optJSONObject(i));
                    }
                }

                // A fresh adapter is built for each list response, so old items are dropped
                // without a clear and header and listeners are attached again.
                adapter = new VodQuestionAdapter(hostActivity);
                adapter.setShowAnswer(ownerMode);
                adapter.addHeader(new QuestionHeadCallback(this));

                refreshView.setAdapter(adapter);
                refreshView.setAdapterWithProgress(adapter);

                refreshView.setRefreshListener(new QuestionRefreshListener(this));

                adapter.setAnswerListener(new QuestionAnswerListener(this));

                adapter.addAll(items);

                // Scrolls to pageIndex before it is reset, e.g. 0 after refresh puts the list at
                // the top.
                refreshView.scrollToPosition(pageIndex);

                pageIndex = 0;

                adapter.notifyDataSetChanged();

                adapter.setOnItemClickListener(new SocialLoginListener(this));

                // An absent or empty "list" leaves the adapter with no data, so the empty view
                // shows.
                if (adapter.getAllData().size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            } break;
            // After a reply is posted the whole list is requested again to show the new state.
            case TaskType_Video_ReplyQuestion: {
                loadQuestions();
            }
        }
    }
}
