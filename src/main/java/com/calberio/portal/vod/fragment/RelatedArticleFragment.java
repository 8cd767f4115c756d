/*
 * Lists articles linked to one video file, page by page. onCreate reads the file id from the "id"
 * argument, initViews attaches the adapter with refresh and load-more listeners, and refresh
 * requests page 1. loadArticles sends the page number and size with this fragment as callback;
 * onTaskResult handles the TaskType_EShop_MORE response by replacing items on page 1 or appending
 * otherwise, then advancing pageIndex. ArticleRefreshListener resets pageIndex to 1 and
 * ArticleLoadMoreListener requests the current page.
 */
package com.calberio.portal.vod.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calberio.portal.BaseFragment;
import com.calberio.portal.R;
import com.calberio.portal.vod.adapter.VodVideoArticleAdapter;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.widget.ycrefreshviewlib.view.YCRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RelatedArticleFragment extends BaseFragment {

    private String vodFileId;

    private YCRefreshView refreshView;
    private TextView emptyView;
    private VodVideoArticleAdapter articleAdapter;

    /**
     * Next page to request; 1 means the result replaces the list.
     */
    int pageIndex = 1;

    /**
     * Sent with every request as the page size.
     */
    private int pageSize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = (ViewGroup) View.inflate(hostActivity, R.layout.fragment_related_video, null);

        // Assumes creation through showMaintenanceDialog, which sets "id"; without arguments this
        // throws.
        vodFileId = getArguments().getString("id");

        initViews();

        refresh();
    }

    private void initViews() {
        emptyView = (TextView)rootView.findViewById(R.id.null_tv);
        refreshView = (YCRefreshView)rootView.findViewById(R.id.yc_refresh_view);
        refreshView.setLayoutManager(new LinearLayoutManager(hostActivity));

        articleAdapter = new VodVideoArticleAdapter(hostActivity);

        refreshView.setAdapterWithProgress(articleAdapter);
        refreshView.setRefreshListener(new ArticleRefreshListener(this));

        // Load-more asks for the current pageIndex, already advanced by the last result.
        articleAdapter.setMore(R.layout.view_more, new ArticleLoadMoreListener(this));
    }

    final void loadArticles() {
        // The first two arguments are fixed for every call; only the page number changes between
        // requests.
        HashMap<String, Object> params = ApiClient.buildEShopMoreParams(12, 2, pageIndex, pageSize);
        // The video file id is added to the built parameters under its own key.
        params.put("params_vodFileId", vodFileId);
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    private void refresh() {
        // pageIndex is reset before the request so the response clears the old items.
        refreshView.setRefreshing(true);
        pageIndex = 1;
        loadArticles();
    }

    /**
     * Despite its name this only builds the fragment and stores the file id as its "id" argument.
     */
    public static RelatedArticleFragment showMaintenanceDialog(String vodFileId) {
        RelatedArticleFragment fragment = new RelatedArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", vodFileId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object data) {
        super.onTaskResult(taskType, data);

        // Stopped first so the spinner ends for errors and non-JSON results as well.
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
            case TaskType_EShop_MORE: {
                List<JSONObject> items = new ArrayList<>();
                JSONArray itemsArray = jsonData.optJSONArray("list");

                // A response without "list" leaves the items, pageIndex and empty view unchanged.
                if (itemsArray == null) {
                    break;
                }

                for (int i = 0; i < itemsArray.length(); i++) {
                    items.add(itemsArray.optJSONObject(i));
                }

                // Page 1 replaces the list; later pages append.
                if (pageIndex == 1) {
                    articleAdapter.clear();
                }

                articleAdapter.addAll(items);
                refreshView.setRefreshing(false);
                // Moves to the next page, e.g. 1 becomes 2 after the first load.
                pageIndex++;

                // The empty view reflects the whole adapter, not just this page.
                if (articleAdapter.getAllData().size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            } break;
        }

    }
}
