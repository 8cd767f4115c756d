/*
 * Runs one tab of the community search screen: each instance is fixed to one page type, reads the
 * current keyword from the hosting CommunitySearchActivity, sends a search request through
 * ApiClient and renders the reply in onTaskResult. The all-results type asks for a search index
 * and flattens its per-type arrays into one sectioned list. Product pages use a two-column refresh
 * grid with its own paging, and the other types use a FullListView that appends pages. The shared
 * refreshing and page fields decide whether a reply replaces or extends the shown data, and a null
 * layout shows a type-specific empty message.
 */
package com.calberio.portal.community;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.BaseFragment;
import com.calberio.portal.R;
import com.calberio.portal.adapter.DailyArticleAdapter;
import com.calberio.portal.adapter.DailyAuthorAdapter;
import com.calberio.portal.adapter.DailyTopicAdapter;
import com.calberio.portal.community.adapter.ActivityClassListAdapter;
import com.calberio.portal.community.adapter.SearchIndexAdapter;
import com.calberio.portal.community.merchants.GoodsListAdapter;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.EventMessage;
import com.model.EventType;
import com.utils.CommonUtils;
import com.utils.widget.FullListView;
import com.utils.widget.recycler.decoration.SpaceItemDecoration;
import com.utils.widget.ycrefreshviewlib.view.YCRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunitySearchFragment extends BaseFragment{

    /**
     * Page types kept in the fragment arguments; they are local to this class, and loadData maps
     * them to the server's search type numbers, so TYPE_PRODUCT (3) is sent as 6.
     */
    public final static int TYPE_ALL = 1;
    public final static int TYPE_ARTICLE = 2;
    public final static int TYPE_PRODUCT = 3;
    public final static int TYPE_TOPIC = 4;
    public final static int TYPE_CHANNEL = 5;
    public final static int TYPE_COURSE = 6;
    public final static int TYPE_ACTIVITY = 7;

    /**
     * Read once from the arguments in onCreate and fixed for the fragment's life; each switch
     * below branches on it.
     */
    private int pageType;

    /**
     * Re-read from the host activity before each request and on Event_Search, so requests carry
     * the activity's current keyword.
     */
    private String keyword;
    /**
     * initAdapters creates only the adapter matching pageType; the others stay null.
     */
    SearchIndexAdapter searchIndexAdapter;
    DailyArticleAdapter articleAdapter;
    DailyTopicAdapter topicAdapter;
    GoodsListAdapter goodsAdapter;
    DailyAuthorAdapter authorAdapter;
    ActivityClassListAdapter activityClassAdapter;

    /**
     * Product pages hide listView and show goodsRefreshView; every other type works through
     * listView.
     */
    private FullListView listView;

    private YCRefreshView goodsRefreshView;


    /**
     * The fragment must be built through this factory: onCreate reads pageType from the arguments
     * bundle, which is null on a fragment created without it.
     */
    public static CommunitySearchFragment newInstance(int type){
        CommunitySearchFragment fragment = new CommunitySearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", type);
        fragment.setArguments(bundle);
        return fragment;
    }
    private LinearLayout nullLayout;
    private TextView nullText;

    /**
     * Binds the empty-result views and picks the message for this page type; an unknown type keeps
     * the layout's own text. It has to run before loadData, which hides nullLayout.
     */
    private void bindNullText(){
        nullLayout = (LinearLayout)rootView.findViewById(R.id.null_layout);
        nullText = (TextView)rootView.findViewById(R.id.null_text);

        switch (pageType){
            case TYPE_ALL:
                nullText.setText(R.string.community_search_null_all);
                break;
            case TYPE_ARTICLE:
                nullText.setText(R.string.community_search_null_article);
                break;
            case TYPE_PRODUCT:
                nullText.setText(R.string.community_search_null_product);
                break;
            case TYPE_TOPIC:
                nullText.setText(R.string.community_search_null_topic);
                break;
            case TYPE_CHANNEL:
                nullText.setText(R.string.community_search_null_channel);
                break;
            case TYPE_COURSE:
                nullText.setText(R.string.community_search_null_course);
                break;
            case TYPE_ACTIVITY:
                nullText.setText(R.string.community_search_null_activity);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the empty message and starts the request for this page type: the all-results type asks
     * for the search index, every other type for one search page using the server's type number,
     * e.g. TYPE_TOPIC sends 2 and TYPE_CHANNEL sends 7.
     */
    final void loadData(){
        nullLayout.setVisibility(View.GONE);
        switch (pageType){
            case TYPE_ALL:
                loadSearchIndex();
                break;
            case TYPE_ARTICLE:
                loadTypeData(1);
                break;
            case TYPE_PRODUCT:
                loadTypeData(6);
                break;
            case TYPE_TOPIC:
                loadTypeData(2);
                break;
            case TYPE_CHANNEL:
                loadTypeData(7);
                break;
            case TYPE_COURSE:
                loadTypeData(5);
                break;
            case TYPE_ACTIVITY:
                loadTypeData(4);
                break;
            default:
                break;
        }
    }
    /**
     * The index reply is handled in onTaskResult like every other reply to this fragment.
     */
    private void loadSearchIndex(){
        keyword = ((CommunitySearchActivity)hostActivity).getKeyword();
        HashMap<String, Object> params = ApiClient.buildSearchIndexParams(keyword);
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    /**
     * pageSize doubles as the full-page test: a reply with exactly 10 items turns on loading more,
     * fewer turns it off. page is sent with each type search and reset to 1 when a product search
     * restarts.
     */
    private int pageSize = 10;
    int page = 1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view tree is built here rather than in onCreateView, so views and adapters exist
        // before the first load below.
        rootView = (ViewGroup)View.inflate(hostActivity, R.layout.fragment_community_search, null);
        Bundle bundle = getArguments();
        pageType = bundle.getInt("pageType");

        // Order matters: initViews binds listView and goodsRefreshView, which initAdapters then
        // attaches adapters to, and loadData needs nullLayout from bindNullText.
        bindNullText();
        initViews();
        initAdapters();
        // Product pages load directly with the grid's spinner shown; other types call startRefresh
        // on the list instead.
        if (pageType == TYPE_PRODUCT){
            goodsRefreshView.setRefreshing(true);
            loadData();
        }else{
            listView.startRefresh();
        }
    }

    @Override
    public void onEventMainThread(EventMessage lastEvent) {
        super.onEventMainThread(lastEvent);
        // Only Event_Search is handled: the keyword is re-read and the current tab reloads.
        switch ((EventType) lastEvent.event){
            case Event_Search:
                keyword = ((CommunitySearchActivity)hostActivity).getKeyword();
                if (pageType != TYPE_PRODUCT){
                    if (listView != null){
                        listView.startRefresh();
                    }
                }else{
                    // A new product search replaces the grid: refreshing makes the reply clear the
                    // adapter first, and page returns to 1.
                    if (goodsRefreshView != null){
                        goodsRefreshView.setRefreshing(true);
                        refreshing = true;
                        page = 1;
                        loadData();
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the tab becomes visible, the all, channel, course and activity types restart their
        // list, while article, product and topic only redraw the data they already hold.
        if (isVisibleToUser){
            switch (pageType){
                case TYPE_ALL:
                    listView.startRefresh();
                    break;
                case TYPE_ARTICLE:
                    articleAdapter.notifyDataSetChanged();
                    break;
                case TYPE_PRODUCT:
                    goodsAdapter.notifyDataSetChanged();
                    break;
                case TYPE_TOPIC:
                    topicAdapter.notifyDataSetChanged();
                    break;
                case TYPE_CHANNEL:
                    listView.startRefresh();
                    break;
                case TYPE_COURSE:
                case TYPE_ACTIVITY:
                    listView.startRefresh();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Creates only the adapter for this page type and wires its listeners; products get item
     * clicks and a view_more load-more footer on the grid, and channels show authors in merchant
     * mode.
     */
    private void initAdapters(){
        switch (pageType){
            case TYPE_ALL:
                searchIndexAdapter = new SearchIndexAdapter(hostActivity);
                listView.setAdapter(searchIndexAdapter);
                searchIndexAdapter.setOnSearchListener(new SearchIndexListener(this));
                break;
            case TYPE_ARTICLE:
                articleAdapter = new DailyArticleAdapter(hostActivity);
                listView.setAdapter(articleAdapter);
                break;
            case TYPE_PRODUCT:
                goodsAdapter = new GoodsListAdapter(hostActivity);
                goodsRefreshView.setAdapterWithProgress(goodsAdapter);
                goodsAdapter.setOnItemClickListener(new GoodsItemClickListener(this));
                goodsAdapter.setMore(R.layout.view_more, new CommunityRefreshListener(this));
                break;
            case TYPE_TOPIC:
                topicAdapter = new DailyTopicAdapter(hostActivity);
                listView.setAdapter(topicAdapter);
                break;
            case TYPE_CHANNEL:
                authorAdapter = new DailyAuthorAdapter(hostActivity);
                authorAdapter.setMerchantMode(true);
                listView.setAdapter(authorAdapter);
                authorAdapter.setItemListener(new AuthorClickListener(this));
                break;
            case TYPE_COURSE:
            case TYPE_ACTIVITY:
                activityClassAdapter = new ActivityClassListAdapter(hostActivity);
                listView.setAdapter(activityClassAdapter);
                break;
            default:
                break;
        }
    }

    /**
     * Both dismissDialog(BaseActivity.DIALOG_LOADING) and listView.stopRefresh() run for every reply, including errors.
     * For products, listView is the hidden list.
     */
    @Override
    public void onTaskResult(ApiTask.TaskType type, Object object) {
        super.onTaskResult(type, object);
        dismissDialog(BaseActivity.DIALOG_LOADING);
        listView.stopRefresh();
        // An Error reply shows its message and ends here; for products the grid spinner stops as
        // well.
        if(object instanceof Error){
            String message = ((Error) object).getMessage();
            showConfirmDialog(message);
            if (pageType == TYPE_PRODUCT){
                goodsRefreshView.setRefreshing(false);
                // A failed next page takes the loading footer away; a refresh or a new search
                // starts paging again.
                if (!refreshing){
                    goodsAdapter.setLoadMoreFinished();
                }
            }

            return;
        }
        // A reply that is neither an Error nor a JSONObject is dropped after the loading state has
        // been cleared.
        JSONObject jsonRet = null;
        if (object instanceof JSONObject){
            jsonRet = (JSONObject)object;
        }
        if (jsonRet == null){
            return;
        }

        switch (type){
            case TaskType_Api_Search_Index:
                // The index is a single summary, so paging is switched off.
                listView.setRemoreable(false);
                // mergeRelatedItems calls getString, which needs the fragment attached; when
                // detached, the adapter keeps its previous data.
                if (isAdded()){
                    searchIndexAdapter.setData(mergeRelatedItems(jsonRet));
                }

                // The check reads the adapter, so a merged list with no items under any type key
                // shows the all-results empty message.
                if(searchIndexAdapter.getData() == null || searchIndexAdapter.getData().length() == 0) {
                    nullLayout.setVisibility(View.VISIBLE);
                } else {
                    nullLayout.setVisibility(View.GONE);
                }
                break;
            case TaskType_Api_Search:
                // A reply without a data array counts as an empty page.
                JSONArray array = jsonRet.optJSONArray("data");
                if (array == null){
                    array = new JSONArray();
                }
                switch (pageType){
                    case TYPE_ARTICLE:
                        // E.g. with pageSize 10, a page of 10 articles enables loading more and a
                        // page of 7 ends it; when not refreshing, the new page is appended to the
                        // items already shown.
                        if (array.length() == pageSize){
                            listView.setRemoreable(true);
                        }else{
                            listView.setRemoreable(false);
                        }
                        if (!refreshing){
                            array = CommonUtils.concatJsonArrays(articleAdapter.getData(), array);
                        }
                        articleAdapter.setData(array);
                        break;
                    case TYPE_TOPIC:
                        if (array.length() == pageSize){
                            listView.setRemoreable(true);
                        }else{
                            listView.setRemoreable(false);
                        }
                        if (!refreshing){
                            array = CommonUtils.concatJsonArrays(topicAdapter.getData(), array);
                        }
                        topicAdapter.setData(array);
                        break;
                    // Product items go into a plain list for the grid adapter; refreshing clears
                    // the old items first, otherwise the page is added after them. Product paging
                    // runs through the adapter's more footer, not setRemoreable.
                    case TYPE_PRODUCT:
                        List list = new ArrayList();
                        for (int i = 0; i < array.length(); i ++){
                            JSONObject item = array.optJSONObject(i);
                            list.add(item);
                        }

                        if (refreshing) {
                            goodsAdapter.clear();
                        }
                        goodsAdapter.addAll(list);
                        break;
                    case TYPE_CHANNEL :
                        if (array.length() == pageSize){
                            listView.setRemoreable(true);
                        }else{
                            listView.setRemoreable(false);
                        }
                        if (!refreshing){
                            array = CommonUtils.concatJsonArrays(authorAdapter.getData(), array);
                        }
                        authorAdapter.setData(array);
                        break;
                    case TYPE_COURSE:
                    case TYPE_ACTIVITY:
                        if (array.length() == pageSize){
                            listView.setRemoreable(true);
                        }else{
                            listView.setRemoreable(false);
                        }
                        if (!refreshing){
                            array = CommonUtils.concatJsonArrays(activityClassAdapter.getData(), array);
                        }
                        activityClassAdapter.setData(array);
                        break;
                    default:
                        break;
                }
                // For list types the empty message is judged only on a refresh and only from the
                // new page; appended pages never change it.
                if (refreshing && pageType != TYPE_PRODUCT){
                    if(array == null || array.length() == 0) {
                        nullLayout.setVisibility(View.VISIBLE);
                    } else {
                        nullLayout.setVisibility(View.GONE);
                    }
                }

                // For products the adapter's whole content is checked, so an empty next page
                // leaves the grid and message as they are.
                if (pageType == TYPE_PRODUCT){
                    if (goodsAdapter.getAllData() == null || goodsAdapter.getAllData().size() == 0){
                        nullLayout.setVisibility(View.VISIBLE);
                    }else{
                        nullLayout.setVisibility(View.GONE);
                    }
                }
                break;
            // Reply to the request from showMaintenanceDialog: the list reloads and the server's
            // msg text is shown.
            case TaskType_GetDailySubmitFavUserParams:
                listView.startRefresh();
                showToast(jsonRet.optString("msg"));
                break;
            default:
                break;
        }
    }

    /**
     * Products get a two-column vertical staggered grid with gap handling off (0 is
     * GAP_HANDLING_NONE) and a refresh listener; other types set up the FullListView's scrollbars,
     * load-more text, animation and a ListLoadListener.
     */
    private void initViews(){
        listView = (FullListView)rootView.findViewById(R.id.listView);
        goodsRefreshView = (YCRefreshView)rootView.findViewById(R.id.rv_goods);
        if (pageType == TYPE_PRODUCT){
            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(
                    2,
                    StaggeredGridLayoutManager.VERTICAL
            );
            manager.setGapStrategy(0);
            goodsRefreshView.setLayoutManager(manager);
            SpaceItemDecoration decoration = new SpaceItemDecoration(20);
            goodsRefreshView.addItemDecoration(decoration);
            goodsRefreshView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            goodsRefreshView.setRefreshListener(new RefreshListener(this));
        }else{
            listView.setScrollbarFadingEnabled(false);
            listView.setVerticalScrollBarEnabled(false);
            listView.setReadmoreText(getString(R.string.refresh_more));
            listView.setReadmoreResource(R.drawable.refresh_animation_list);
            listView.setOnListener(new ListLoadListener(this));
        }
    }

    /**
     * A guest (accountType 0) gets the login prompt and no request is sent. Otherwise a loading
     * dialog covers the request, and onTaskResult dismisses it on any reply.
     */
    public void showMaintenanceDialog (String marketId)
    {
        if (accountType == 0){
            showLoginPrompt();
            return;
        }
        showDialog(BaseActivity.DIALOG_LOADING);
        HashMap<String, Object> params = ApiClient.submitFavUserParams(marketId);
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    /**
     * When true, the next search reply replaces the shown items and may show the empty message;
     * when false, it is appended to them.
     */
    boolean refreshing;
    /**
     * Requests one page of one content type; type is the server number chosen in loadData, sent
     * with the current page and pageSize.
     */
    private void loadTypeData(int type){
        keyword = ((CommunitySearchActivity)hostActivity).getKeyword();
        HashMap<String, Object> params = ApiClient.buildApiSearchParams(type, keyword, page, pageSize);
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    // The search index result holds one array per content type, keyed by the type number.
    private JSONArray mergeRelatedItems(JSONObject object){
        // Sections are appended in a fixed order, articles, goods, activities, courses, topics,
        // channels, unlike the key numbers; each item gets a CellViewType for the adapter: 1
        // article, 2 goods, 5 activity, 6 course, 3 topic, 4 channel.
        JSONArray array = new JSONArray();
        JSONArray articles = null;
        if (object.optJSONArray("1") != null){
            articles = object.optJSONArray("1");
        }

        JSONArray goods = null;
        if (object.optJSONArray("6") != null){
            goods = object.optJSONArray("6");
        }

        JSONArray topics = null;
        if (object.optJSONArray("2") != null){
            topics = object.optJSONArray("2");
        }

        JSONArray channels = null;
        if (object.optJSONArray("7") != null){
            channels = object.optJSONArray("7");
        }

        JSONArray activities = null;
        if (object.optJSONArray("4") != null){
            activities = object.optJSONArray("4");
        }

        JSONArray courses = null;
        if (object.optJSONArray("5") != null){
            courses = object.optJSONArray("5");
        }


        // Each section marks its first item with a localized title, plus CATE_TOP_MORE when it
        // holds more than 4 items, and its last item with line. E.g. 5 articles: item 0 gets title
        // and more flag, item 4 gets line; a single item gets the title and line.
        if (articles != null && articles.length() > 0){
            int len = articles.length();
            for (int i = 0; i < len; i ++){
                JSONObject item = articles.optJSONObject(i);
                // Non-object entries are skipped here; article items also carry CATE_TITLE_TAG_ID
                // 9.
                if (item != null){
                    try {
                        item.put("CATE_TITLE_TAG_ID", 9);
                        item.put("CellViewType", 1);
                        if (i == 0){
                            item.put("CATE_TITLE_TAG", getString(R.string.community_related_article));
                            if (len > 4){
                                item.put("CATE_TOP_MORE", true);
                            }
                        }
                        if (i == len - 1){
                            item.put("line", true);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    array.put(item);
                }
            }
        }

        if (goods != null && goods.length() > 0){
            int len = goods.length();
            for (int i = 0; i < len; i ++){
                JSONObject item = goods.optJSONObject(i);
                try {
                    item.put("CellViewType", 2);
                    if (i == 0){
                        item.put("CATE_TITLE_TAG", getString(R.string.community_related_goods));
                        if (len > 4){
                            item.put("CATE_TOP_MORE", true);
                        }
                    }
                    if (i == len - 1){
                        item.put("line", true);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                array.put(item);
            }
        }

        if (activities != null && activities.length() > 0){
            int len = activities.length();
            for (int i = 0; i < len; i ++){
                JSONObject item = activities.optJSONObject(i);
                try {
                    item.put("CellViewType", 5);
                    if (i == 0){
                        item.put("CATE_TITLE_TAG", getString(R.string.community_related_activity));
                        if (len > 4){
                            item.put("CATE_TOP_MORE", true);
                        }
                    }
                    if (i == len - 1){
                        item.put("line", true);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                array.put(item);
            }
        }

        if (courses != null && courses.length() > 0){
            int len = courses.length();
            for (int i = 0; i < len; i ++){
                JSONObject item = courses.optJSONObject(i);
                try {
                    item.put("CellViewType", 6);
                    if (i == 0){
                        item.put("CATE_TITLE_TAG", getString(R.string.community_related_curriculum));
                        if (len > 4){
                            item.put("CATE_TOP_MORE", true);
                        }
                    }
                    if (i == len - 1){
                        item.put("line", true);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                array.put(item);
            }
        }

        if (topics != null && topics.length() > 0){
            int len = topics.length();
            for (int i = 0; i < len; i ++){
                JSONObject item = topics.optJSONObject(i);
                try {
                    item.put("CellViewType", 3);
                    if (i == 0){
                        item.put("CATE_TITLE_TAG", getString(R.string.community_related_topic));
                        if (len > 4){
                            item.put("CATE_TOP_MORE", true);
                        }
                    }
                    if (i == len - 1){
                        item.put("line", true);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                array.put(item);
            }
        }

        if (channels != null && channels.length() > 0){
            int len = channels.length();
            for (int i = 0; i < len; i ++){
                JSONObject item = channels.optJSONObject(i);
                try {
                    item.put("CellViewType", 4);
                    if (i == 0){
                        item.put("CATE_TITLE_TAG", getString(R.string.community_related_channel));
                        if (len > 4){
                            item.put("CATE_TOP_MORE", true);
                        }
                    }
                    if (i == len - 1){
                        item.put("line", true);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                array.put(item);
            }
        }

        // A closing cell of type 7 is added once the merged list reaches 5 items: 3 articles plus
        // 2 goods gives 6 entries, while 4 items in all get none.
        if (array.length() >= 5){
            JSONObject item = new JSONObject();
            try {
                item.put("CellViewType", 7);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(item);
        }


        return array;
    }
}
