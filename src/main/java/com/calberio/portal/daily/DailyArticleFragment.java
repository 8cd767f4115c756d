/*
 * Lists the articles of one class, whose id arrives through the "classID" argument set by
 * newInstance. onCreate inflates the layout, builds the list and starts a refresh. requestArticles
 * sends the query for the current page. onTaskResult then replaces or appends the returned list,
 * advances page while more rows remain, and passes the result to the adapter. The list's load-more
 * footer is switched on or off by comparing the number of loaded rows with the server's total.
 */
package com.calberio.portal.daily;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.calberio.portal.BaseFragment;
import com.calberio.portal.R;
import com.calberio.portal.adapter.DailyArticleAdapter;
import com.calberio.portal.widget.daily.DailyTopicGalleryView;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.CommonUtils;
import com.utils.widget.FullListView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyArticleFragment extends BaseFragment {
    FullListView listView;
    DailyArticleAdapter articleAdapter;
    JSONArray articles;
    int page;
    public final int pageSize = 20;
    boolean refreshing;
    String classId;

    private void initList() {
        listView = (FullListView) rootView.findViewById(R.id.listView);
        listView.setScrollbarFadingEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setReadmoreText(getString(R.string.refresh_more));
        listView.setReadmoreResource(R.drawable.refresh_animation_list);
        listView.setOnListener(new CateListListener(this));
        articleAdapter = new DailyArticleAdapter(hostActivity);
        // Before it is attached to the list, the adapter is given a gallery holder preset to the
        // TopicHot category.
        DailyTopicGalleryView.GalleryCategoryHolder cellState = new DailyTopicGalleryView.GalleryCategoryHolder();
        cellState.category = DailyCateListActivity.CateType.TopicHot;
        articleAdapter.setTopicCellState(cellState);
        listView.setAdapter(articleAdapter);
    }

    private void initViews() {
        initList();
    }

    final void requestArticles() {
        // Without a class id nothing is sent, so this method never leads to onTaskResult.
        if (classId == null || classId.length() == 0) {
            return;
        }
        HashMap<String, Object> params = ApiClient.buildDailyFavArticleTypeListParams(page, null, classId, null, false, null);
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    public static DailyArticleFragment newInstance(String classId) {
        DailyArticleFragment dailyArticleFragment = new DailyArticleFragment();
        Bundle configArguments = new Bundle();
        configArguments.putString("classID", (classId));
        dailyArticleFragment.setArguments(configArguments);
        return dailyArticleFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built in onCreate, so rootView exists before initViews looks up the list;
        // the layout's top navbar is hidden here.
        rootView = (ViewGroup) View.inflate(hostActivity, R.layout.fragment_daily_article, null);
        rootView.findViewById(R.id.navbar_top).setVisibility(View.GONE);

        Bundle bundle = getArguments();
        if (bundle != null) {
            classId = bundle.getString("classID");
        }
        initViews();
        // The refresh starts only after the adapter and listener are in place, so whatever the
        // listener triggers can already update the list.
        listView.startRefresh();
    }

    @Override
    public void onTaskResult(ApiTask.TaskType type, Object result) {
        super.onTaskResult(type, result);

        if (hostActivity == null) {
            return;
        }

        // The refresh indicator is stopped before the error check, so a failed request does not
        // leave it running.
        listView.stopRefresh();

        if (result instanceof Error) {
            showConfirmDialog(((Error) result).getMessage());
            return;
        }

        JSONObject object = null;
        if (result instanceof JSONObject) {
            object = (JSONObject) result;
        }

        switch (type) {
            case TaskType_GetDailyFavArticleListParams:
                // 根据分类加载文章
                if (object != null) {
                    JSONArray array = object.optJSONArray("list");
                    if (refreshing) {
                        articles = array;
                    } else {
                        articles = CommonUtils.concatJsonArrays(articles, array);
                    }

                    // Example: total is 45 and each load returns 20 rows. After the first load 20
                    // < 45, so page advances and load-more stays on; after the third load 45 >= 45
                    // turns it off. A null array also turns it off.
                    if (articles == null || articles.length() >= object.optInt("total")) {
                        listView.setRemoreable(false);
                    } else {
                        // page advances only while rows remain, so the next request asks for the
                        // following page.
                        page++;
                        listView.setRemoreable(true);
                    }
                    articleAdapter.setData(articles);
                }
                break;
            default:
                break;
        }
    }
}
