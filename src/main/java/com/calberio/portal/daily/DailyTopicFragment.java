/*
 * Shows the topic screen as one list built from two chained requests. A list refresh asks for the
 * cached home data. Its response stores the hot topics and other sections, resets paging and
 * requests the topic class list. showTopicData turns that second response into display cells: a
 * hot-topics header, the favourite topics, then the paged topic list. isRefreshing and page are
 * set before a request and read when its response arrives, deciding whether topicList is replaced
 * or appended.
 */
package com.calberio.portal.daily;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.calberio.portal.BaseFragment;
import com.calberio.portal.R;
import com.calberio.portal.adapter.DailyTopicAdapter;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.CommonUtils;
import com.utils.widget.FullListView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyTopicFragment extends BaseFragment {

    DailyTopicAdapter adapter;
    FullListView listView;
    JSONArray banners;
    JSONArray hotTopics;
    JSONArray topicList;
    JSONArray classList;
    JSONArray favoriteList;
    int page = 1;
    boolean isRefreshing;
    /**
     * Flat rows handed to the adapter, rebuilt on every class-list response.
     */
    JSONArray cells = new JSONArray();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = (ViewGroup) View.inflate(hostActivity, R.layout.fragment_daily_article, null);
        rootView.findViewById(R.id.navbar_top).setVisibility(View.GONE);

        setupViews();

        listView.startRefresh();

    }

    private void initListView() {
        listView = rootView.findViewById(R.id.listView);
        listView.setScrollbarFadingEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setReadmoreText(getString(R.string.refresh_more));
        listView.setReadmoreResource(R.drawable.refresh_animation_list);
        // The listener's refresh calls loadCachedTopics, and its retry calls loadTopics in append
        // mode.
        listView.setOnListener(new DailyTopicListListener(this));

        adapter = new DailyTopicAdapter(hostActivity);
        listView.setAdapter(adapter);
    }

    private void setupViews() {
        initListView();
    }

    @Override
    public void onTaskResult(ApiTask.TaskType task, Object result) {
        super.onTaskResult(task, result);

        if (hostActivity == null)
            return;
        // The refresh indicator is stopped only when the class-list request answers, so it stays
        // visible while the home data is loading.
        if (task == ApiTask.TaskType.TaskType_GetDailyClassListParams) {
            listView.stopRefresh();
        }
        // An error shows a confirm dialog, stops the indicator and ends handling, so a failed home
        // request does not go on to load topics.
        if (result instanceof Error) {
            showConfirmDialog(((Error) result).getMessage());
            listView.stopRefresh();
            return;
        }

        JSONObject jsonObject = null;
        if (result instanceof JSONObject) {
            jsonObject = (JSONObject) result;
        }

        switch (task) {
            case TaskType_GetDailyHomeList:
                if (jsonObject != null) {
                    banners = jsonObject.optJSONArray("banners");

                    // Only classes with a positive "topiccount" are kept; a missing count reads as
                    // 0 and drops the class.
                    JSONArray classes = jsonObject.optJSONArray("class_list");

                    classList = new JSONArray();

                    if (classes != null && classes.length() > 0) {
                        for (int i = 0; i < classes.length(); i++) {
                            JSONObject subJsonObject = classes.optJSONObject(i);

                            if (subJsonObject != null) {
                                int topicCount = subJsonObject.optInt("topiccount");

                                if (topicCount > 0) {
                                    classList.put(subJsonObject);
                                }
                            }
                        }
                    }

                    // Hot topics come from the "list" of the nested "topic_hot_list" object and
                    // are set to null when that object is absent, so earlier ones are not shown
                    // again.
                    if (jsonObject.optJSONObject("topic_hot_list") != null) {
                        hotTopics = jsonObject.optJSONObject("topic_hot_list").optJSONArray("list");
                    } else {
                        hotTopics = null;
                    }

                }
                // Even without a JSON body the chain continues: paging restarts at 1 and the first
                // topic page is requested as a replacing load.
                page = 1;
                isRefreshing = true;
                loadTopics();
                break;
            case TaskType_GetDailyClassListParams:
                if (jsonObject != null) {
                    showTopicData(jsonObject);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Asks ApiClient for the home data with the "useCache_" flag set; its response continues into
     * loadTopics.
     */
    final void loadCachedTopics() {
        HashMap<String, Object> params = ApiClient.getDailyHomeListParams();
        params.put("useCache_", true);
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    /**
     * Requests the current page of topic classes; the response goes to showTopicData.
     */
    final void loadTopics() {
        HashMap<String, Object> params = ApiClient.buildDailyClassListParams(page, false, false);
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    /**
     * Rebuilds cells from scratch in this order: hot-topic header, favourites, topic list. For
     * example, 2 hot topics, 3 favourites and 4 topics give the adapter 1 + 3 + 4 = 8 cells.
     */
    public void showTopicData(JSONObject jsonObject) {
        cells = new JSONArray();

        // Hot topics go into a single header cell
        if (hotTopics != null && hotTopics.length() > 0) {
            JSONObject hotCell = new JSONObject();

            try {
                // CellViewType 1 sets this cell apart from the favourite and topic rows, which
                // carry no CellViewType.
                hotCell.put("CellViewType", 1);
                hotCell.put("items", hotTopics);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cells.put(hotCell);

        }


        JSONArray favoriteList = jsonObject.optJSONArray("favorite_list");

        // A missing or empty favourite list becomes an empty array, so the loop below runs zero
        // times.
        if (favoriteList != null && favoriteList.length() > 0) {
            this.favoriteList = favoriteList;
        } else {
            this.favoriteList = new JSONArray();
        }

        for (int i = 0; i < this.favoriteList.length(); i++) {
            JSONObject subJsonObject = this.favoriteList.optJSONObject(i);
            if (subJsonObject != null) {
                try {
                    // The first favourite carries the section title and the last one the bottom
                    // divider; because of the else-if, a single favourite gets the title but no
                    // divider.
                    if (i == 0) {
                        subJsonObject.put("CATE_TITLE_TAG", getString(R.string.community_topic_followed));
                    } else if (i == this.favoriteList.length() - 1) {
                        subJsonObject.put("CATE_TITLE_TAG_ID", 3);
                        subJsonObject.put("CATE_BOTTOM_DIVIDER", true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cells.put(subJsonObject);
            }
        }

        JSONArray followedList = jsonObject.optJSONArray("list");

        // A replacing load overwrites topicList; otherwise the page is appended to what was
        // already loaded.
        if (isRefreshing) {
            topicList = followedList;
        } else {
            topicList = CommonUtils.concatJsonArrays(topicList, followedList);
        }

        // Load-more stays on while fewer topics are held than "total", for example 10 of 30.
        if (topicList != null && topicList.length() < jsonObject.optInt("total")) {
            listView.setRemoreable(true);
        } else {
            listView.setRemoreable(false);
        }

        if (topicList != null) {
            for (int i = 0; i < topicList.length(); i++) {
                JSONObject subJsonObject = topicList.optJSONObject(i);

                if (subJsonObject != null) {
                    // The first topic carries the section title for the new-topics block.
                    if (i == 0) {
                        try {
                            subJsonObject.put("CATE_TITLE_TAG", getString(R.string.community_topic_new));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    cells.put(subJsonObject);
                }
            }
        }

        adapter.setData(cells);
    }
}
