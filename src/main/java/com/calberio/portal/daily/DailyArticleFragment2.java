/*
 * Shows the daily article feed: a banner header above one list that merges three article sections.
 * Pull-to-refresh, through ArticleListListener, calls loadData for the home payload, which
 * renderHome splits into banners and sections. Retry calls loadNextPage, and onTaskResult appends
 * those pages. The fields page, refreshing, bannerList, articleList and sectionCount are shared
 * with the listeners and the result handler, so page must be reset before a reload; it advances
 * only after a successful response.
 */
package com.calberio.portal.daily;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calberio.portal.BaseFragment;
import com.calberio.portal.R;
import com.calberio.portal.adapter.DailyArticleAdapter;
import com.calberio.portal.widget.daily.DailyTopicGalleryView.GalleryCategoryHolder;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.CommonUtils;
import com.utils.widget.BaseAdapter;
import com.utils.widget.FullListView;
import com.utils.widget.banner.Banner;
import com.utilslibrary.widget.AutoPlayGallery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyArticleFragment2 extends BaseFragment{
    /**
     * Page size for the main article section; a first page this long means more pages may exist.
     */
    public final int pageSize = 20;
    FullListView listView;
    DailyArticleAdapter adapter;
    /**
     * Next page to request; set to 1 on refresh and advanced after each successful response.
     */
    int page;
    boolean refreshing;
    BaseAdapter headerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = (ViewGroup)View.inflate(hostActivity, R.layout.fragment_daily_article, null);
        rootView.findViewById(R.id.navbar_top).setVisibility(View.GONE);
        initViews();
        listView.startRefresh();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    View headerView;
    AutoPlayGallery gallery;
    Banner banner;
    /**
     * Tracks whether the banner header is attached, so later reloads update the existing banner
     * instead of adding a second header view.
     */
    private boolean bannerLoaded;
    JSONArray bannerList;
    JSONArray articleList;
    JSONArray topicList;
    /**
     * Number of guess and recommend items at the front of articleList; pagination subtracts it so
     * that only main-section items are compared with the server total.
     */
    int sectionCount;
    private void renderHome(JSONObject data){
        bannerList = data.optJSONArray("banners");
        if(bannerList != null && bannerList.length() > 0) {
            List<String> images = new ArrayList<>();
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < bannerList.length(); i++) {
                images.add(bannerList.optJSONObject(i).optString("img_url"));
                titles.add(bannerList.optJSONObject(i).optString("title"));
            }
            if(!bannerLoaded) {
                banner.setImages(images);
                banner.setBannerTitles(titles);
                listView.addHeaderView(headerView);
                bannerLoaded = true;
            }else{
                banner.update(images,titles);
            }
            banner.start();
        }
        // The list is rebuilt from scratch on every home load, so a refresh discards pages
        // appended earlier.
        articleList = new JSONArray();
        JSONArray articleData = null;
        JSONArray guessArticleData = null;
        JSONArray recommendArticleData = null;
        if(data.optJSONObject("article_page_list")!=null) {
            articleData = data.optJSONObject("article_page_list").optJSONArray("list");
            // Load-more is switched on here only when the first main page is full, meaning at
            // least 20 items.
            if(articleData !=null && articleData.length() >=pageSize){
                listView.setRemoreable(true);
            }
        }
        if(data.optJSONObject("topic_hot_list") !=null) {
            topicList = data.optJSONObject("topic_hot_list").optJSONArray("list");
        } else {
            topicList = null;
        }
        if(data.optJSONObject("like_article_page_list") !=null) {
            guessArticleData = data.optJSONObject("like_article_page_list").optJSONArray("list");
        }
        if(data.optJSONObject("may_article_page_list") !=null) {
            recommendArticleData = data.optJSONObject("may_article_page_list").optJSONArray("list");
        }

        if (guessArticleData!=null&&guessArticleData.length()>0) {

            for (int i = 0; i < guessArticleData.length(); i++) {
                JSONObject item = guessArticleData.optJSONObject(i);
                if (item != null) {
                    // The first item of a section carries its header title, and the last carries
                    // the section id and a bottom divider; a one-item section gets only the title,
                    // because the else-if is skipped.
                    if (i == 0) {
                        try {
                            item.put("CATE_TITLE_TAG", getString(R.string.community_gifted_talent));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (i == guessArticleData.length() - 1) {
                        try {
                            item.put("CATE_TITLE_TAG_ID", 1);
                            item.put("CATE_BOTTOM_DIVIDER", true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    articleList.put(item);
                }
            }
        }
        if (recommendArticleData!=null&&recommendArticleData.length()>0) {
            for (int i = 0; i < recommendArticleData.length(); i++) {
                JSONObject item = recommendArticleData.optJSONObject(i);
                if (item != null) {
                    try {
                        if (i == 0) {
                            item.put("CATE_TITLE_TAG", getString(R.string.community_potential_interests));
                        } else if (i == recommendArticleData.length() - 1) {
                            item.put("CATE_TITLE_TAG_ID", 2);
                            item.put("CATE_BOTTOM_DIVIDER", true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    articleList.put(item);
                }
            }
        }
        // Example: 3 guess items and 2 recommend items give a sectionCount of 5.
        sectionCount = articleList.length();
        if (articleData!=null &&articleData.length()>0) {
            for (int i = 0; i < articleData.length(); i++) {
                JSONObject item = articleData.optJSONObject(i);
                if (item != null) {
                    // Only the first main item gets a header; the main section gets no closing
                    // divider tag.
                    if (i == 0) {
                        try {
                            item.put("CATE_TITLE_TAG", getString(R.string.community_let_explore));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    articleList.put(item);
                }
            }
        }
        adapter.setData(articleList);
    }
    private void initHeader(){
        headerView = View.inflate(hostActivity, R.layout.layout_list_header_banner, null);
        banner = (Banner)headerView.findViewById(R.id.banner);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)banner.getLayoutParams();
        // Banner height follows a 375:170 ratio of the screen width, plus 24dp; a 1080px-wide
        // screen gives 1080*170/375 = 489px by integer division, plus 24dp.
        int height = hostActivity.getWindow().getWindowManager().getDefaultDisplay().getWidth()*170/375 + CommonUtils.dpToPx(hostActivity, 24.0F);
        params.height = height;
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        banner.setLayoutParams(params);
        banner.setAutoPlay(true);
        banner.setDelayTime(5000);
        banner.setBannerStyle(5);
        // The loader and the click listener hold this fragment so they can read hostActivity and
        // bannerList.
        banner.setImageLoader(new BannerImageLoader(this));
        banner.setOnBannerListener(new BannerClickListener(this));
    }

    private void initList(){
        listView = (FullListView)rootView.findViewById(R.id.listView);
        listView.setScrollbarFadingEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setReadmoreText(getString(R.string.refresh_more));
        listView.setReadmoreResource(R.drawable.refresh_animation_list);
        listView.setOnListener(new ArticleListListener(this));
        adapter = new DailyArticleAdapter(hostActivity);
        GalleryCategoryHolder holder = new GalleryCategoryHolder();
        holder.category = DailyCateListActivity.CateType.TopicHot;
        adapter.setTopicCellState(holder);
        listView.setAdapter(adapter);

    }
    private void initViews() {
        initHeader();
        initList();
    }
    final void loadData(){
        HashMap<String, Object> params = ApiClient.getDailyHomeListParams();
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }
    final void loadNextPage(){
        // Requests the article list for the current page with type "3" and the other filters left
        // unset.
        HashMap<String, Object> params = ApiClient.buildDailyFavArticleTypeListParams(page,  null,  null ,  null,false,"3");
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }
    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        // Results can arrive after the fragment has lost its activity; nothing is touched in that
        // case.
        if(hostActivity ==null)
            return;
        // Refresh indicators stop on every outcome, errors included.
        listView.stopRefresh();
        if(result instanceof Error){
            showConfirmDialog(((Error) result).getMessage());
            return;
        }

        JSONObject res = null;
        if(result instanceof JSONObject){
            res = (JSONObject)result;
        }
        switch (taskType){
            case TaskType_GetDailyHomeList:{
                if(res !=null) {
                    renderHome(res);
                    // After the home load, page moves from 1 to 2, so the next request skips the
                    // page already shown.
                    page++;
                }
            }
            break;
            case TaskType_GetDailyFavArticleListParams:{
                if(res == null)
                    return;
                JSONArray list = res.optJSONArray("list");
                // Next pages are appended to the merged list; the refreshing flag is not consulted
                // here.
                articleList = CommonUtils.concatJsonArrays(articleList, list);
                // Continuing the example: 5 section items plus 40 main items gives 45 - 5 = 40.
                // With a total of 60, page advances and load-more stays on; with a total of 40,
                // load-more is switched off.
                if(articleList!= null && articleList.length() - sectionCount < res.optInt("total")){
                    page++;
                    listView.setRemoreable(true);
                }else{
                    listView.setRemoreable(false);
                }
                adapter.setData(articleList);
            }
            break;
        }
    }
}
