/*
 * Shows one paged list of a merchant channel's activities, courses, goods or articles, chosen by
 * the page_type argument. onCreate builds the list with a type-specific adapter and starts a
 * refresh. FullListPagingListener then sets page and refreshing and calls loadData, which sends a
 * type-specific request with this fragment as the callback. onTaskResult replaces or appends the
 * returned rows, allows loading more while fewer rows than the total are held, and shows or hides
 * the empty text.
 */
package com.calberio.portal.community.merchants;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.BaseFragment;
import com.calberio.portal.R;
import com.calberio.portal.adapter.DailyArticleAdapter;
import com.calberio.portal.community.adapter.ActivityClassListAdapter;
import com.calberio.portal.community.adapter.CommunityServiceAdapter;
import com.calberio.portal.daily.DailyCateListActivity;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.CommonUtils;
import com.utils.widget.BaseAdapter;
import com.utils.widget.FullListView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MerchantContentFragment extends BaseFragment {
    /**
     * Values passed as page_type; the switches below use the bare numbers 1 to 4 with these same
     * meanings.
     */
    public static final int TYPE_ACTIVITY = 1;
    public static final int TYPE_COURSE = 2;
    public static final int TYPE_GOODS = 3;
    public static final int TYPE_ARTICLE = 4;
    private int pageType;
    private String channelId;

    private FullListView listView;
    private BaseAdapter adapter;
    /**
     * Page number sent with the next request; starts at 1 and is changed by
     * FullListPagingListener.
     */
    int page;
    private int pageSize;
    private JSONArray loadedRows;
    private TextView emptyText;

    /**
     * When true, the next result replaces loadedRows. When false, it is appended.
     */
    boolean refreshing;

    public MerchantContentFragment() {
        page = 1;
        pageSize = 10;
    }

    /**
     * getArguments() must be non-null, so the fragment should be made through newInstance or given
     * the same keys.
     */
    private void readArguments() {
        this.pageType = this.getArguments().getInt("page_type");
        this.channelId = this.getArguments().getString("channel_id");
    }

    private void setupListView() {
        this.listView = (FullListView)this.rootView.findViewById(R.id.listView);
        this.listView.setScrollbarFadingEnabled(false);
        this.listView.setVerticalScrollBarEnabled(false);
        this.listView.setReadmoreText(this.getString(R.string.refresh_more));
        this.listView.setReadmoreResource(R.drawable.refresh_animation_list);
        this.listView.setOnListener(new FullListPagingListener(this));
        // Each type sets its empty message from a fixed per-type label and picks its adapter;
        // activities and courses share ActivityClassListAdapter. Any other value leaves adapter
        // unset.
        switch (this.pageType) {
            case 1: {
                this.emptyText.setText(this.getString(R.string.content_message_null, "\u6d3b\u52d5"));
                this.adapter = new ActivityClassListAdapter(this.hostActivity);
                break;
            }
            case 2: {
                this.emptyText.setText(this.getString(R.string.content_message_null, "\u8ab2\u7a0b"));
                this.adapter = new ActivityClassListAdapter(this.hostActivity);
                break;
            }
            case 3: {
                this.emptyText.setText(this.getString(R.string.content_message_null, "\u5546\u54c1"));
                this.adapter = new CommunityServiceAdapter(this.hostActivity);
                break;
            }
            case 4: {
                this.emptyText.setText(this.getString(R.string.content_message_null, "\u6587\u7ae0"));
                this.adapter = new DailyArticleAdapter(this.hostActivity);
                break;
            }
        }
        this.listView.setAdapter(this.adapter);
    }

    final void loadData() {
        // Types 1, 2 and 4 build parameters from the current page and channelId and run the task
        // with this fragment as callback; the response arrives in onTaskResult.
        HashMap<String, Object> map = null;
        switch (this.pageType) {
            case 1: {
                map = ApiClient.buildActivityUserPageParams(this.page, this.channelId);
                ApiClient.getInstance(this.hostActivity).executeTask(map, this);
                break;
            }
            case 2: {
                map = ApiClient.buildCommunityUserPageListParams(this.page, this.channelId);
                ApiClient.getInstance(this.hostActivity).executeTask(map, this);
                break;
            }
            case 3: {
                break;
            }
            case 4: {
                // Articles are requested by the Author category name for this channel, with null
                // and false for the other arguments.
                map = ApiClient.buildDailyFavArticleListParams(this.page, null, this.channelId, DailyCateListActivity.CateType.Author.name(), false);
                ApiClient.getInstance(this.hostActivity).executeTask(map, this);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The views are built here, and emptyText must be found before setupListView, which writes
        // its message.
        this.rootView = (ViewGroup)View.inflate(this.hostActivity, R.layout.fragment_community_mer_content, null);
        this.emptyText = (TextView)this.rootView.findViewById(R.id.content_null);
        this.readArguments();
        this.setupListView();
        this.listView.startRefresh();
    }

    /**
     * Stores pageType and channelId in the arguments bundle that readArguments reads back.
     */
    public static MerchantContentFragment newInstance(int pageType, String channelId) {
        MerchantContentFragment fragment = new MerchantContentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page_type", pageType);
        bundle.putString("channel_id", channelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object object) {
        super.onTaskResult(taskType, object);
        // Results that arrive after the fragment has lost its host are dropped before any view is
        // touched.
        if (this.hostActivity == null) {
            return;
        }
        this.listView.stopRefresh();
        this.dismissDialog(BaseActivity.DIALOG_LOADING);
        // An Error result returns after clearing the refresh indicator and loading dialog, leaving
        // the rows and empty text as they were.
        if (object instanceof Error) {
            this.showConfirmDialog(((Error)object).getMessage());
            return;
        }
        JSONObject response = null;
        if (object instanceof JSONObject) {
            response = (JSONObject) object;
        }
        JSONArray array;
        switch (taskType){
            case TaskType_GetCommunityUserPageList:
            case TaskOrMethod_Activity_User_Page_List:
            case TaskType_GetDailyFavArticleListParams:
                if (response != null) {
                    array = response.optJSONArray("list");
                    if (this.refreshing) {
                        this.loadedRows = array;
                    } else {
                        this.loadedRows = CommonUtils.concatJsonArrays(this.loadedRows, array);
                    }
                    // With 10 rows held and a total of 25, the next page brings 20 held, so
                    // loading more stays on; 5 more make 25 and turn it off.
                    if (this.loadedRows != null && this.loadedRows.length() < response.optInt("total")) {
                        this.listView.setRemoreable(true);
                    } else {
                        this.listView.setRemoreable(false);
                    }
                    this.adapter.setData(this.loadedRows);
                }
                // The empty text is decided from the adapter's current data, so it is also updated
                // when the response is not a JSONObject.
                if (this.adapter.getData() != null && this.adapter.getData().length() > 0) {
                    this.emptyText.setVisibility(View.GONE);
                    break;
                }
                this.emptyText.setVisibility(View.VISIBLE);
                break;
        }


    }
}
