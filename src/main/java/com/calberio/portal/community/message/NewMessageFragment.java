/*
 * Shows push messages for either all channels or the single channel chosen by the page_type
 * argument, loading them page by page through ApiClient. newInstance stores the page type, and
 * onCreate maps it to channelType and channelId, builds the list and starts a refresh. Replies
 * arrive in onTaskResult, which replaces or extends messageList and regroups it through
 * showMessages into the section objects the adapter takes. The fields page, refreshing and
 * selectedMessageId are package-visible, and this class reads but does not change them. The paging
 * and item-select listeners receive this fragment.
 */
package com.calberio.portal.community.message;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.BaseFragment;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.CommonUtils;
import com.utils.widget.FullListView;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewMessageFragment extends BaseFragment {


    public static final int PAGE_TYPE_ALL = 0; //全部
    public static final int PAGE_TYPE_1 = 1; //每日硬课
    public static final int PAGE_TYPE_2 = 2; //活动
    public static final int PAGE_TYPE_3 = 3; //课程
    public static final int PAGE_TYPE_4 = 4; //大使入会
    public static final int PAGE_TYPE_5 = 5; //大使离会
    public static final int PAGE_TYPE_6 = 6; //订单
    public static final int PAGE_TYPE_7 = 7; //商家
    public static final int PAGE_TYPE_8 = 8; //赞助
    public static final int PAGE_TYPE_9 = 9; //系统消息
    public static final int PAGE_TYPE_10 = 10; //banner
    /**
     * Set by applyPageType from the arguments; 0 selects the grouped today and history view in
     * showMessages.
     */
    private int pageType;
    private String channelId;
    private String channelType;
    private String title;
    private FullListView listView;
    private TextView emptyView;
    private CommunityNewMessageAdapter adapter;
    private JSONArray messageList;

    /**
     * Reads page_type, so the fragment must be created through newInstance or given that argument.
     * A missing key means PAGE_TYPE_ALL, which sends empty channel filters. A value outside 0 to
     * 10 matches no case and leaves both filters null.
     */
    private void applyPageType() {
        pageType = getArguments().getInt("page_type", PAGE_TYPE_ALL);
        switch (pageType) {
            case PAGE_TYPE_ALL:
                channelType = "";
                channelId = "";
                break;
            case PAGE_TYPE_1:  //每日硬课
                channelType = "2";
                channelId = "9";
                break;
            case PAGE_TYPE_2: //活动
                channelType = "2";
                channelId = "4";
                break;
            case PAGE_TYPE_3: //课程
                channelType = "2";
                channelId = "6";
                break;
            case PAGE_TYPE_4: //大使入会
                channelType = "2";
                channelId = "5";
                break;
            case PAGE_TYPE_5: //大使离会
                channelType = "2";
                channelId = "1";
                break;
            case PAGE_TYPE_6: //订单
                channelType = "2";
                channelId = "2";
                break;
            case PAGE_TYPE_7: //商家
                channelType = "2";
                channelId = "7";
                break;
            case PAGE_TYPE_8: //赞助
                channelType = "2";
                channelId = "8";
                break;
            case PAGE_TYPE_9: //系统消息
                channelType = "2";
                channelId = "99";
                break;
            case PAGE_TYPE_10: //Banner
                channelType = "2";
                channelId = "12";
                break;
        }
    }

    public static NewMessageFragment newInstance(int pageType) {
        NewMessageFragment newMessageFragment = new NewMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page_type", pageType);
        newMessageFragment.setArguments(bundle);
        return newMessageFragment;
    }

    /**
     * Starts at 1 and is sent with each request; this class only reads it.
     */
    int page = 1;
    private int pageSize = 10;

    /**
     * Builds the request from the current filters and page and runs it with this fragment as the
     * callback, so the reply comes back through onTaskResult.
     */
    final void requestMessages() {
        HashMap<String, Object> params = ApiClient.buildPushMsgListParams(channelType, channelId, "", page, pageSize);
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view is built here rather than in onCreateView. applyPageType runs before the
        // refresh starts, so the filters are set before any request is built.
        rootView = (ViewGroup) View.inflate(hostActivity, R.layout.fragment_community_new_message, null);
        applyPageType();
        initViews();
        listView.startRefresh();
    }

    private void initViews() {
        emptyView = rootView.findViewById(R.id.null_tv);
        listView = rootView.findViewById(R.id.listview);
        listView.setScrollbarFadingEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setReadmoreText(getString(R.string.refresh_more));
        listView.setReadmoreResource(R.drawable.refresh_animation_list);
        listView.setOnListener(new FragmentListPagingListener(this));
        adapter = new CommunityNewMessageAdapter(hostActivity);
        adapter.setShowMoreButton(false);
        adapter.setCallback(new FragmentItemSelectListener(this));
        listView.setAdapter(adapter);
    }

    @Override
    public void onTaskResult(ApiTask.TaskType type, Object result) {
        super.onTaskResult(type, result);
        // Every result, error or not, first closes the loading dialog and ends the list's refresh
        // state.
        dismissDialog(BaseActivity.DIALOG_LOADING);
        listView.stopRefresh();
        if (result instanceof Error) {
            showConfirmDialog(((Error) result).getMessage());
            return;
        }

        JSONObject json = null;
        if (result instanceof JSONObject) {
            json = (JSONObject) result;
        }
        JSONArray data;
        switch (type) {
            case TaskType_Pushmsg_List:
                if (json != null) {
                    data = json.optJSONArray("data");
                    // A refresh replaces the list with the new page; otherwise the page is
                    // appended to what is already loaded.
                    if (refreshing) {
                        messageList = data;
                    } else {
                        messageList = CommonUtils.concatJsonArrays(messageList,
                                data);
                    }
                    // Loading more stays on only while a full page came back. With pageSize 10, a
                    // reply of 10 items keeps it on and a reply of 7 turns it off.
                    if (data != null && data.length() >= pageSize)
                        listView.setRemoreable(true);
                    else
                        listView.setRemoreable(false);
                    showMessages(messageList);
                }
                break;
            case TaskType_Update_Msg_Read_Status:
                // Marks the selected message read locally once the status update returns, then
                // redraws, so its unread dot disappears without a reload.
                for (int i = 0; i < messageList.length(); i++) {
                    if (messageList.optJSONObject(i).optString("id").equals(selectedMessageId)) {
                        try {
                            messageList.optJSONObject(i).optJSONObject("user").put("isRead", true);
                            showMessages(messageList);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }

    }

    String selectedMessageId;


    boolean refreshing;

    /**
     * Returns early when the fragment is not attached, since getString and the views need it
     * attached.
     */
    private void showMessages(JSONArray data) {
        if (!isAdded()) {
            return;
        }
        if (data != null && data.length() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        JSONArray list = new JSONArray();
        try {
            // On the all-messages page, items are split by whether their create_time falls on
            // today's date as formatted by CommonUtils. For example, two items from today and one
            // from yesterday give a today section of 2 and a history section of 1. An empty
            // section is left out.
            if (pageType == 0) {
                JSONArray today = new JSONArray();
                for (int k = 0; data != null && k < data.length(); k++) {
                    if (CommonUtils.formatDate(CommonUtils.parseDateTime(data.optJSONObject(k).optString("create_time"))).equals(CommonUtils.formatDate(new Date()))) {
                        today.put(data.optJSONObject(k));
                    }
                }
                JSONArray history = new JSONArray();
                for (int i = 0; data != null && i < data.length(); i++) {

                    if (!CommonUtils.formatDate(CommonUtils.parseDateTime(data.optJSONObject(i).optString("create_time"))).equals(CommonUtils.formatDate(new Date()))) {
                        history.put(data.optJSONObject(i));
                    }
                }


                if (today.length() > 0) {
                    JSONObject tmp = new JSONObject();
                    tmp.put("name", getString(R.string.community_message_today));
                    tmp.put("items", today);
                    list.put(tmp);
                }
                if (history.length() > 0) {
                    JSONObject tmp = new JSONObject();
                    tmp.put("name", getString(R.string.community_message_history));
                    tmp.put("items", history);
                    list.put(tmp);
                }
            } else {
                // Single-channel pages use one section with an empty name that holds the whole
                // loaded list.
                JSONObject tmp = new JSONObject();
                tmp.put("name", "");
                tmp.put("items", messageList);
                list.put(tmp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        adapter.setData(list);

    }


}
