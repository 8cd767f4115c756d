/*
 * Lists barrage replies for one video page by page, with two sort tabs and a two-state switch, and
 * handles reply, delete and understand actions. initViews wires the adapter and the small listener
 * classes; each request goes through ApiClient with this fragment as callback, and onTaskResult
 * acts by task type. pageIndex advances after each page and is reset to 1 by refresh and
 * RefreshListener; sortType and switchState go with every list request. targetId and deleteId
 * remember which item a pending reply or delete refers to. A finished delete also tells
 * SuperPlayerActivity to remove the barrage and update its count.
 */
package com.calberio.portal.vod.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calberio.portal.BaseFragment;
import com.calberio.portal.R;
import com.calberio.portal.vod.SuperPlayerActivity;
import com.calberio.portal.vod.adapter.VodBarrageReplyAdapter;
import com.calberio.portal.vod.question.ReplyDialog;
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

public class RaiseHandFragment extends BaseFragment implements SuperPlayerActivity.BarrageListener {

    private String videoId;
    /**
     * Id of the latest delete request, matched against the list when its result arrives; a second
     * delete before the first returns overwrites it.
     */
    private String deleteId;
    /**
     * Id of the barrage the latest reply went to; the reply result is appended to that item's
     * replyList.
     */
    private String targetId;

    private YCRefreshView refreshView;
    private TextView emptyView;
    private TextView speakSortView;
    private TextView timeSortView;
    private ImageView switchImage;
    private VodBarrageReplyAdapter adapter;

    /**
     * Dialog last opened by showReplyDialog; ReplySubmitClickListener reads its text and onUpdate
     * dismisses it.
     */
    ReplyDialog replyDialog;

    /**
     * Read only in initViews, so setOwnerMode must be called before onCreate to affect the
     * adapter.
     */
    private boolean ownerMode;

    /**
     * 1 for the speak tab, 2 for the time tab; sent with every list request and used by
     * updateSortTabs to style the tabs.
     */
    int sortType = 1;

    /**
     * A page with fewer items ends load-more: e.g. 7 items against 10 calls setLoadMoreFinished.
     */
    private int pageSize = 10;
    /**
     * Next page to request; when it is 1 the result replaces the list instead of appending.
     */
    int pageIndex = 1;

    /**
     * Alternates between 1 and 2; toggleSwitch shows the off image for 1 and the on image for 2.
     */
    private int switchState = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = (ViewGroup) View.inflate(hostActivity, R.layout.fragment_vod_raisehand, null);

        // Assumes creation through newInstance, which sets "id" and "createUserId"; without
        // arguments this throws.
        videoId = getArguments().getString("id");

        initViews();

        refresh();
    }

    @Override
    public void onCountChanged(int count) {

    }

    @Override
    public void onUpdate() {
        // The dialog exists only after showReplyDialog, hence the null check before closing it.
        if (replyDialog != null && replyDialog.isShowing()) {
            replyDialog.dismiss();
        }
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        super.onEventMainThread(message);

        switch ((EventType) message.event) {
            // A barrage event reloads from page 1 rather than appending.
            case Event_Video_Barrage:
                refresh();
                break;
        }
    }

    /**
     * Stores the target id before sending so the reply result can find the barrage to append to.
     */
    final void sendBarrage(String id, String barrage) {
        targetId = id;
        HashMap<String, Object> params = ApiClient.replyBarrageParams(id, barrage);
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    private void initViews() {
        emptyView = (TextView)rootView.findViewById(R.id.null_tv);

        speakSortView = (TextView)rootView.findViewById(R.id.speak_sort_tv);
        speakSortView.setOnClickListener(new SpeakSortClickListener(this));

        timeSortView = (TextView)rootView.findViewById(R.id.vodtime_sort_tv);
        timeSortView.setOnClickListener(new TimeSortClickListener(this));

        switchImage = (ImageView)rootView.findViewById(R.id.isme_image);
        switchImage.setOnClickListener(new SwitchClickListener(this));

        refreshView = (YCRefreshView)rootView.findViewById(R.id.yc_refresh_view);
        refreshView.setLayoutManager(new LinearLayoutManager(hostActivity));

        adapter = new VodBarrageReplyAdapter(hostActivity, getArguments().getString("createUserId"));
        // Copied once here, so a later setOwnerMode call does not change delete rights.
        adapter.setCanDelete(ownerMode);
        adapter.setListener(new ReplyActionListener(this));

        refreshView.setAdapterWithProgress(adapter);
        refreshView.setRefreshListener(new RefreshListener(this));
        // Load-more requests use the current pageIndex, already advanced by the previous result.
        adapter.setMore(R.layout.view_more, new BarrageLoadMoreListener(this));

        adapter.addHeader(new HeaderFactory(this));
    }

    /**
     * Sends the row id and the adapter's understand value, passed on unchanged as isme.
     */
    final void loadReplies(String id, String isme) {
        HashMap<String, Object> params = ApiClient.getVideoUnderstandParams(id, isme);
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    final void loadBarrages() {
        HashMap<String, Object> params = ApiClient.buildBarrageReplyListParams(videoId, sortType, pageSize, pageIndex, switchState);
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    /**
     * pageIndex must be 1 before the request so the result clears the old items.
     */
    private void refresh() {
        refreshView.setRefreshing(true);
        pageIndex = 1;
        loadBarrages();
    }

    final void toggleSwitch() {
        // Flips the state, e.g. 2 becomes 1 and shows the off image, then reloads from page 1.
        switchState = switchState == 1 ? 2 : 1;

        if (switchState == 1) {
            switchImage.setImageResource(R.drawable.bg_vod_switch_off);
        } else {
            switchImage.setImageResource(R.drawable.bg_vod_switch_on);
        }

        refresh();
    }

    public void showReplyDialog(String id, String userName) {
        replyDialog = new ReplyDialog(hostActivity);
        // The id given here is the barrage being answered; ReplySubmitClickListener keeps it and
        // later passes it to sendBarrage.
        replyDialog.setHint("回覆 " + userName)
                .setSendClickListener(new ReplySubmitClickListener(this, id))
                .show();
    }

    public void setOwnerMode(boolean ownerMode) {
        this.ownerMode = ownerMode;
    }

    public static RaiseHandFragment newInstance(String id, String createUserId) {
        RaiseHandFragment fragment = new RaiseHandFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("createUserId", createUserId);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Styles the active tab black at 15dip and the other grey at 14dip, then reloads from page 1
     * with the new sortType.
     */
    final void updateSortTabs() {
        if (sortType == 1) {
            speakSortView.setTextColor(Color.parseColor("#000000"));
            speakSortView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            timeSortView.setTextColor(Color.parseColor("#646464"));
            timeSortView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        } else {
            speakSortView.setTextColor(Color.parseColor("#646464"));
            speakSortView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            timeSortView.setTextColor(Color.parseColor("#000000"));
            timeSortView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        }

        refresh();
    }

    /**
     * Records the id first so the delete result can locate the item to remove.
     */
    final void deleteBarrage(String id) {
        deleteId = id;
        HashMap<String, Object> params = ApiClient.deleteBarrageParams(id);
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object data) {
        super.onTaskResult(taskType, data);

        // Stopped before any other handling so the spinner ends for errors and ignored results
        // too.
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

        if (jsonData == null) {
            return;
        }

        switch (taskType) {
            case TaskType_Video_Barrage_Reply_List: {
                List<JSONObject> items = new ArrayList<>();
                JSONArray itemsArray = jsonData.optJSONArray("results");
                for (int i = 0; i < itemsArray.length(); i++) {
                    items.add(itemsArray.optJSONObject(i));
                }

                // Page 1 replaces the list; later pages append to it.
                if (pageIndex == 1) {
                    adapter.clear();
                }

                adapter.addAll(items);

                // Advances to the next page, e.g. after page 1 loads, load-more asks for page 2.
                pageIndex++;

                if (items.size() < pageSize) {
                    adapter.setLoadMoreFinished();
                }

                if (adapter.getAllData().size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            } break;
            case TaskType_Video_DeleteBarrage: {
                String pointTime = "";
                String barrageId = "";
                // Finds the deleted item by deleteId to read its pointTime, which the activity
                // needs along with the id to drop the barrage, then lowers the activity's barrage
                // count.
                List<JSONObject> replyItems = adapter.getAllData();
                for (int i = 0; i < replyItems.size(); i++) {
                    if (replyItems.get(i).optString("id").equals(deleteId)) {
                        barrageId = replyItems.get(i).optString("id");
                        pointTime = replyItems.get(i).optString("pointTime");

                        adapter.removeItem(replyItems.get(i));
                    }
                }

                ((SuperPlayerActivity)hostActivity).removeBarragesWithId(pointTime, barrageId);

                ((SuperPlayerActivity)hostActivity).updateBarrageCount(false);

            } break;
            case TaskType_Video_SendBarrage: {
                // A sent barrage reloads the list from page 1.
                refresh();
            } break;
            case TaskType_Video_ReplyBarrage: {
                // The new reply JSON is appended in place to the matching item's replyList, then
                // the adapter redraws without a reload.
                List<JSONObject> allItems = adapter.getAllData();

                for (int i = 0; i < allItems.size(); i++) {
                    if (allItems.get(i).optString("id").equals(targetId)) {
                        allItems.get(i).optJSONArray("replyList").put(jsonData);
                    }
                }

                adapter.notifyDataSetChanged();
            } break;
        }
    }
}
