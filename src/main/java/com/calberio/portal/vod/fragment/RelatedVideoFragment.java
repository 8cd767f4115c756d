/*
 * Loads a paged list of videos related to one video id and shows them with VodVideoRelatedAdapter
 * in a pull-to-refresh view. refresh sets pageIndex back to 1 and sends a request, and the
 * load-more footer requests the next page. onTaskResult clears the list when the page was 1,
 * appends the rows, then advances pageIndex. Views are built and the first request is sent in
 * onCreate, before any view is attached.
 */
package com.calberio.portal.vod.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calberio.portal.BaseFragment;
import com.calberio.portal.R;
import com.calberio.portal.vod.adapter.VodVideoRelatedAdapter;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.widget.ycrefreshviewlib.view.YCRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RelatedVideoFragment extends BaseFragment {

    private YCRefreshView refreshView;
    private VodVideoRelatedAdapter adapter;
    private TextView emptyView;

    private String videoId;

    /**
     * Next page to request, starting at 1. It advances only after a page arrives, so a failed
     * request asks for the same page again.
     */
    int pageIndex = 1;
    private int pageSize = 10;


    private void initViews() {
        emptyView = (TextView) rootView.findViewById(R.id.null_tv);
        refreshView = (YCRefreshView) rootView.findViewById(R.id.yc_refresh_view);
        refreshView.setLayoutManager(new LinearLayoutManager(hostActivity));
        adapter = new VodVideoRelatedAdapter(hostActivity);

        refreshView.setAdapterWithProgress(adapter);

        refreshView.setRefreshListener(new ListRefreshListener(this));
        // The view_more footer calls LoadMoreListener, which calls loadRelatedVideos with the
        // current pageIndex.
        adapter.setMore(R.layout.view_more, new LoadMoreListener(this));
    }


    /**
     * Sends the video id with pageSize and pageIndex; the response comes back to this fragment's
     * onTaskResult.
     */
    final void loadRelatedVideos() {
        HashMap<String, Object> params = ApiClient.buildRelatedVideoListParams(videoId, pageSize, pageIndex);
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    private void refresh() {
        refreshView.setRefreshing(true);
        pageIndex = 1;
        loadRelatedVideos();
    }


    public static RelatedVideoFragment newInstance(String id) {
        RelatedVideoFragment indexFragment = new RelatedVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        indexFragment.setArguments(bundle);
        return indexFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // rootView is inflated here rather than later, so initViews and the first request can run
        // inside onCreate.
        rootView = (ViewGroup) View.inflate(hostActivity, R.layout.fragment_related_video, null);
        videoId = getArguments().getString("id");
        initViews();
        refresh();

    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object data) {
        super.onTaskResult(taskType, data);

        // The spinner stops for every response, including errors and other task types.
        refreshView.setRefreshing(false);

        if (data instanceof Error) { //错误友好提示
            showConfirmDialog(((Error) data).getMessage());
            return;
        }

        JSONObject dataObj = null;
        if (data instanceof JSONObject) { ////正确响应
            dataObj = (JSONObject) data;
        }

        if (dataObj == null) {
            return;
        }

        switch (taskType) {
            case TaskType_Video_Related_Video_List:

                List<JSONObject> indexList = new ArrayList<>();
                JSONArray indexArray = dataObj.optJSONArray("list");
                for (int i = 0; i < indexArray.length(); i++) {
                    indexList.add(indexArray.optJSONObject(i));
                }

                // Page 1 replaces the list and later pages append. For example, a refresh clears,
                // adds up to 10 rows and moves pageIndex to 2, and load more then fetches page 2
                // and appends.
                if (pageIndex == 1) {
                    adapter.clear();
                }

                adapter.addAll(indexList);


                refreshView.setRefreshing(false);

                pageIndex++;

                // The empty label shows only when no rows are left after the merge.
                if (adapter.getAllData().size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }

                break;
        }
    }
}
