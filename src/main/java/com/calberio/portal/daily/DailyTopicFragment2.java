/*
 * Shows a topic list under a yellow navigation bar, with a header that holds only the tag strip.
 * loadFromCache requests the home payload with a cache flag and shows its hot-topic list.
 * loadNextPage fetches class-list pages, which replace or extend the list depending on refreshing.
 * onTaskResult sets the load-more state by comparing the loaded count with the server total, and
 * it advances page only after a class page arrives.
 */
package com.calberio.portal.daily;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.BaseFragment;
import com.calberio.portal.R;
import com.calberio.portal.adapter.DailyTopicAdapter;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.CommonUtils;
import com.utils.widget.FullListView;
import com.utilslibrary.widget.HorizontalListView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyTopicFragment2 extends BaseFragment {
    /**
     * Page for the next class-list request; reset to 1 when the home payload arrives.
     */
    int page = 1;
    FullListView listView;
    DailyTopicAdapter adapter;
    View headerView;
    String title = "";
    JSONArray topicHotList;
    JSONArray classList;
    /**
     * Both flags are passed as-is to buildDailyClassListParams; nothing in this class changes
     * them.
     */
    Boolean includeCache = false;
    Boolean forceRefresh = false;
    boolean refreshing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = (ViewGroup)View.inflate(hostActivity, R.layout.fragment_daily_article, null);
        rootView.findViewById(R.id.navbar_top).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.navbar_top).setBackgroundColor(Color.parseColor("#FED200"));
        rootView.findViewById(R.id.go_back).setBackgroundResource(R.drawable.icon_arrow_prev);
        ((TextView) rootView.findViewById(R.id.navbar_top_title)).setText(title);
        initViews();
        listView.startRefresh();
    }
    private void initViews() {
        initHeader();
        initList();
    }
    private void initHeader(){
        headerView = View.inflate(hostActivity, R.layout.list_header_daily_main, null);
        // The shared header layout's banner gallery is hidden, which leaves the tag list; its top
        // and bottom margins are set to 10dp.
        headerView.findViewById(R.id.gallery_banner).setVisibility(View.GONE);
        HorizontalListView tagList = (HorizontalListView)headerView.findViewById(R.id.listview_tag);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)tagList.getLayoutParams();
        layoutParams.bottomMargin =  CommonUtils.dpToPx(hostActivity, 10.0F);
        layoutParams.topMargin =  CommonUtils.dpToPx(hostActivity, 10.0F);
        tagList.setLayoutParams(layoutParams);
    }

    private void initList(){
        listView = (FullListView)rootView.findViewById(R.id.listView);
        listView.setScrollbarFadingEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setReadmoreText(getString(R.string.refresh_more));
        listView.setReadmoreResource(R.drawable.refresh_animation_list);
        listView.setOnListener(new DailyTopicListListener3(this));
        adapter = new DailyTopicAdapter(hostActivity);
        listView.setAdapter(adapter);
        listView.addHeaderView(headerView);
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        if(hostActivity ==null)
            return;
        listView.stopRefresh();
        if(result instanceof Error){
            showConfirmDialog(((Error) result).getMessage());
            listView.stopRefresh();
            return;
        }
        JSONObject res = null;
        if(result instanceof JSONObject){
            res = (JSONObject)result;
        }
        switch(taskType){
            case TaskType_GetDailyHomeList:{
                // If the payload lacks topic_hot_list, the list held from before is kept and shown
                // again.
                if(res != null && res.optJSONObject("topic_hot_list") !=null) {
                    topicHotList = res.optJSONObject("topic_hot_list").optJSONArray("list");
                }
                // Example: 20 topics against a total of 45 leaves load-more on.
                if(res != null && topicHotList!=null && topicHotList.length() < res.optInt("total")){
                    listView.setRemoreable(true);
                }else{
                    listView.setRemoreable(false);
                }
                // A home load restarts class paging at page 1.
                page = 1;
                adapter.setData(topicHotList);
            }
            break;
            case TaskType_GetDailyClassListParams:{
                if(res != null) {
                    JSONArray list = res.optJSONArray("list");
                    // A refresh replaces the list; otherwise the new page is appended.
                    if (refreshing) {
                        classList = list;
                    } else {
                        classList = CommonUtils.concatJsonArrays(classList, list);
                    }
                    // Example: 40 classes loaded of 60 total advances page and keeps load-more on;
                    // 60 of 60 turns it off.
                    if (classList != null && classList.length() < res.optInt("total")) {
                        page++;
                        listView.setRemoreable(true);
                    } else {
                        listView.setRemoreable(false);
                    }
                    adapter.setData(classList);
                    listView.stopRefresh();
                }
            }
            break;
        }
    }
    final void loadFromCache(){
        HashMap<String, Object> params = ApiClient.getDailyHomeListParams();
        // Adds the useCache_ flag to the otherwise standard home-list request parameters.
        params.put("useCache_", true);
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }
    final void loadNextPage(){
        HashMap<String, Object> params = ApiClient.buildDailyClassListParams(page, includeCache, forceRefresh);
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

}
