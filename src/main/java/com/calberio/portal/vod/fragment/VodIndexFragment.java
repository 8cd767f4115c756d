/*
 * Shows one video's detail header above its shared-video list. onCreate parses the data argument
 * into videoData, builds the list with a single RelatedHeadCallback header, and requests the list
 * for the id argument; swipe-to-refresh repeats the same request. Each response replaces the whole
 * list, since there is no paging.
 */
package com.calberio.portal.vod.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calberio.portal.BaseFragment;
import com.calberio.portal.R;
import com.calberio.portal.vod.adapter.VodDetailRelatedAdapter;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.widget.ycrefreshviewlib.view.YCRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VodIndexFragment extends BaseFragment {

    private YCRefreshView refreshView;
    private VodDetailRelatedAdapter adapter;
    /**
     * Parsed from the data argument; it stays null if that string is not valid JSON, and the
     * header then skips binding.
     */
    JSONObject videoData;
    /**
     * Not looked up in initViews; RelatedHeadCallback sets it to the header's head_title view when
     * the header is bound.
     */
    TextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A parse failure is only logged, so the fragment still builds its views and loads the
            // list.
            videoData = new JSONObject(getArguments().getString("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        rootView = (ViewGroup) View.inflate(hostActivity, R.layout.fragment_vod_index, null);
        initViews();
        refresh();
    }


    private void initViews() {
        refreshView = (YCRefreshView) rootView.findViewById(R.id.yc_refresh_view);
        refreshView.setLayoutManager(new LinearLayoutManager(hostActivity));
        adapter = new VodDetailRelatedAdapter(hostActivity);
        refreshView.setAdapterWithProgress(adapter);

        refreshView.setRefreshListener(new VodIndexRefreshListener(this));

        // Headers are cleared before one is added, so the adapter holds exactly one
        // RelatedHeadCallback header.
        adapter.removeAllHeader();
        adapter.addHeader(new RelatedHeadCallback(this));
    }

    final void loadVideos() {
        // Only the id argument is sent; the request has no page parameters.
        HashMap<String, Object> params = ApiClient.videoShareListParams(getArguments().getString("id"));
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    private void refresh() {
        refreshView.setRefreshing(true);
        loadVideos();
    }


    public static VodIndexFragment newInstance(String data, String id) {
        VodIndexFragment indexFragment = new VodIndexFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        bundle.putString("id", id);

        indexFragment.setArguments(bundle);
        return indexFragment;
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object data) {
        super.onTaskResult(taskType, data);

        // The spinner stops for every response before it is checked, including errors.
        refreshView.setRefreshing(false);

        // Errors show their message in a confirm dialog and end handling; results that are not
        // JSON objects are ignored.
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
            case TaskType_Video_Share_List:

                List<JSONObject> indexList = new ArrayList<>();
                JSONArray indexArray = dataObj.optJSONArray("list");
                for (int i = 0; i < indexArray.length(); i++) {
                    indexList.add(indexArray.optJSONObject(i));
                }

                // Each response clears and refills the adapter, so repeated refreshes never
                // duplicate rows.
                adapter.clear();
                adapter.addAll(indexList);

                if (adapter.getAllData().size() == 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

}
