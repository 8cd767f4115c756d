/*
 * Lists articles, topics or authors, depending on the CateType extra. That value picks both the
 * adapter (initList) and the request (loadPage). Paged results come back through onTaskResult,
 * which replaces or appends rows and turns load-more on or off against the server's "total". For
 * author rows it also handles a follow request, flipping the "followed" flag of the row at
 * clickedPosition.
 */
package com.calberio.portal.daily;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calberio.portal.NavbarActivity;
import com.calberio.portal.R;
import com.calberio.portal.adapter.DailyArticleAdapter;
import com.calberio.portal.adapter.DailyAuthorAdapter;
import com.calberio.portal.adapter.DailyTopicAdapter;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.CommonUtils;
import com.utils.widget.BaseAdapter;
import com.utils.widget.FullListView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyCateListActivity extends NavbarActivity {

    FullListView listView;
    BaseAdapter adapter;
    JSONArray dataList;

    /**
     * Filter id sent by the TopicAll, TopicHot and TopicCollect requests, taken from the topicId
     * extra.
     */
    String topicId;

    CateType cateType;
    /**
     * Set to true in onCreate; while it is true, list results replace dataList rather than being
     * appended to it.
     */
    boolean firstPage;


    /**
     * Index into dataList of the row whose follow state the next follow result flips; it must
     * point at that row before the result arrives.
     */
    int clickedPosition;
    int page = 1;


    /**
     * Shows the loading dialog and sends a follow request for the given id. Its result is handled
     * by the follow branch of onTaskResult, not by a detail request.
     */
    final void requestDetail(String id){

        showLoadingDialog(DIALOG_LOADING);;
        HashMap<String, Object> para = ApiClient.submitFavUserParams(id);
        ApiClient.getInstance(context).executeTask(para, this);
    }

    private void initList(){
        findViewById(R.id.navbar_top_layout).setBackgroundColor(getResources().getColor(R.color.daily_bg));

        listView = contentLayout.findViewById(R.id.listView);
        listView.setScrollbarFadingEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setReadmoreText(getString(R.string.refresh_more));
        listView.setReadmoreResource(R.drawable.refresh_animation_list);
        listView.setOnListener(new DailyCateListListener(this));

        // Every CateType value is mapped here: the three article-style types share a compact
        // article adapter, the three topic types share the topic adapter, and Author gets the
        // author adapter with its item listener.
        switch (cateType){
            case Article:
            case ArticleInterest:
            case TopicAll:
                adapter = new DailyArticleAdapter(context);
                ((DailyArticleAdapter)adapter).setCompact(true);
                break;
            case Topic:
            case TopicHot:
            case TopicCollect:
                adapter = new DailyTopicAdapter(context);
                break;
            case Author:
                adapter = new DailyAuthorAdapter(context);
                ((DailyAuthorAdapter)adapter).setItemListener(new DailyCateAuthorClickListener(this));
                break;
        }

        listView.setAdapter(adapter);
    }


    /**
     * Article, Topic and Author filter by the classId extra, and an empty classId is sent as null.
     * TopicAll, TopicHot and TopicCollect filter by topicId. ArticleInterest sends the "type"
     * extra, which defaults to 0. TopicHot and TopicCollect differ only in which of the two
     * trailing flags is true.
     */
    final void loadPage(){

        String classId =getIntent().getStringExtra("classId");
        if (classId == null || classId.equalsIgnoreCase("")){
            classId = null;
        }

        HashMap<String, Object> para=null;
        switch (cateType){
            case Article:
                para= ApiClient.buildDailyFavArticleListParams(page, null, classId, null, false);
                break;
            case ArticleInterest:
                para=ApiClient.buildInterestArticleListParams(page, getIntent().getIntExtra("type",0));
                break;
            case Topic:
                para=ApiClient.buildDailyClassListParams(page, null, classId, false, false);
                break;
            case Author:
                para=ApiClient.buildDailyAuthorListParams(page, null, classId, false, false);
                break;
            case TopicAll:
                para= ApiClient.buildDailyFavArticleListParams(page, null, topicId, DailyCateListActivity.CateType.Topic.name(), false);
                break;
            case TopicHot:
                para=ApiClient.buildDailyClassListParams(page, null, topicId, false, true);
                break;
            case TopicCollect:
                para=ApiClient.buildDailyClassListParams(page, null, topicId, true, false);
                break;
        }
        ApiClient.getInstance(this).executeTask(para, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);

        cateType = (CateType) getIntent().getSerializableExtra("cateType");
        // topicId is read here for the topic types; classId is read in loadPage on every request
        // instead.
        topicId = getIntent().getStringExtra("topicId");
        initList();

        firstPage = true;
        listView.startRefresh();

    }

    /**
     * Sets classId, so the result suits the Article, Topic and Author types.
     */
    public static Intent newClassIntent(Context context, String title, String id, CateType cateType){
        Intent intent = new Intent(context, DailyCateListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("classId", id);
        intent.putExtra("cateType", cateType);
        return intent;
    }

    /**
     * Sets topicId, so the result suits TopicAll, TopicHot and TopicCollect.
     */
    public static Intent newTopicIntent(Context context, String title, String id, CateType cateType){
        Intent intent = new Intent(context, DailyCateListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("topicId", id);
        intent.putExtra("cateType", cateType);
        return intent;
    }

    /**
     * Sets neither id, so loadPage sends a null filter.
     */
    public static Intent newCateIntent(Context context, String title, CateType cateType){
        Intent intent = new Intent(context, DailyCateListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("cateType", cateType);
        return intent;
    }

    /**
     * Adds the int "type" extra, which loadPage sends only for ArticleInterest.
     */
    public static Intent newTypedIntent(Context context, String title, CateType cateType, int type){
        Intent intent = new Intent(context, DailyCateListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("cateType", cateType);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    public void onTaskResult(ApiTask.TaskType method, Object result) {
        super.onTaskResult(method, result);
        listView.stopRefresh();
        removeDialog(DIALOG_LOADING);

        if (result instanceof Error) {
            Error error = (Error) result;
            showMessage(error.getMessage());
            return;
        }

        JSONObject json = null;
        if (result instanceof JSONObject){
            json = (JSONObject)result;
        }

        switch (method){
            // All three list replies are handled the same way: rows come from "list", and
            // load-more stays on while fewer rows than "total" are held.
            case TaskType_GetDailyClassListParams:
            case TaskType_GetDailyAuthorListParams:
            case TaskType_GetDailyFavArticleListParams: {
                if (json != null){
                    JSONArray resaultArray = json.optJSONArray("list");
                    if (firstPage)
                        dataList = resaultArray;
                    else
                        dataList = CommonUtils.concatJsonArrays(dataList, resaultArray);

                    if (dataList != null && dataList.length() < json.optInt("total")) {
                        listView.setRemoreable(true);
                    } else {
                        listView.setRemoreable(false);
                    }
                    adapter.setData(dataList);
                }
                break;
            }
            case TaskType_GetDailySubmitFavUserParams:{
                if (json != null && adapter != null) {
                    // The flag moves between "1" and "2" on the row at clickedPosition, then the
                    // adapter gets the list again so the row redraws. The server's "msg" is shown
                    // only when there are rows to update.
                    if (dataList != null && dataList.length() > 0){
                        JSONObject jsonObject = dataList.optJSONObject(clickedPosition);
                        if (jsonObject != null) {
                            try {
                                jsonObject.put("followed", jsonObject.optString("followed").equalsIgnoreCase("1") ? "2" : "1");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        adapter.setData(dataList);
                        showToast(json.optString("msg"));
                    }
                }
                break;
            }
        }
    }

    /**
     * Passed as a Serializable intent extra and read back by cast in onCreate.
     */
    public enum CateType{
        ArticleInterest,
        Article,
        Topic,
        TopicAll,
        TopicHot,
        TopicCollect,
        Author
    }
}
