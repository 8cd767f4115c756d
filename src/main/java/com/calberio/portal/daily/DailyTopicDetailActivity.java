/*
 * Shows one topic: a header with its image, title, introduction, followers and follow and like
 * controls, over a list mixing the topic's articles with related sections. Each request passes
 * this activity to executeTask, and results are handled in onTaskResult by task type. A detail
 * reply fills topicDetail and the section arrays, binds the header, then rebuilds listItems.
 * Follow and like replies flip flags inside topicDetail and rebind. topicDetail is the state
 * shared by the header binders, the section tagger and sharing.
 */
package com.calberio.portal.daily;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.calberio.portal.widget.daily.DailyArticleCateView;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.ShareHelper;
import com.utils.widget.BaseAdapter;
import com.utils.widget.DrawableUtils;
import com.utils.widget.FullListView;
import com.utils.CommonUtils;
import com.utilslibrary.widget.StaticGridView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyTopicDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Hosts headView as its header and uses DailyTopicListListener2 as its listener.
     */
    FullListView listView;
    BaseAdapter listAdapter;
    /**
     * Flattened rows given to listAdapter. buildListItems rebuilds them from scratch on each
     * detail or article reply, and each row carries a CellViewType.
     */
    JSONArray listItems;
    View headView;

    /**
     * Section arrays. All except articles are set from the detail reply and keep those values
     * through later article replies, where they are tagged again.
     */
    JSONArray articles;
    JSONArray authors;
    JSONArray users;
    JSONArray urls;
    JSONArray goods;
    JSONArray curriculums;
    JSONArray activities;
    JSONArray classes;

    /**
     * Header row of follower avatars, sized in bindFollowView to the length of users.
     */
    StaticGridView userGridView;
    BaseAdapter userAdapter;

    /**
     * Latest detail reply, null until it arrives. It is read by the binders, tagCellViewType and
     * shareTopic, and edited in place by the follow and like replies.
     */
    JSONObject topicDetail;
    JSONObject topicJson;
    /**
     * Taken from the id extra, which a topicdetail deep link also fills, or else from the jsonData
     * extra. It is sent with every request.
     */
    String topicId;

    /**
     * Page number sent by loadArticles, starting at 1.
     */
    int page = 1;
    boolean hasLoadedTopic;
    /**
     * Read at the start of buildListItems, before the articles are tagged, because tagCellViewType
     * compares the article count against it.
     */
    private int newArticlesNum = 0;

    private LinearLayout channelLayout, collectLayout, watchLayout, likeLayout, shareLayout, followLayout;
    private TextView collectCountText, readCountText, likeCountText, followText;
    private ImageView collectImage, likeImage, followImage;

    /**
     * Requests the current page of Topic-category articles for topicId.
     */
    final void loadArticles(){
        HashMap<String,Object> para = ApiClient.buildDailyFavArticleListParams(page, null, topicId, DailyCateListActivity.CateType.Topic.name(), false);
        ApiClient.getInstance(this).executeTask(para, this);
    }

    /**
     * Shows the loading dialog, which onTaskResult removes on any reply, then sends the follow
     * request for topicId.
     */
    private void followTopic(){
        showLoadingDialog(DIALOG_LOADING);
        HashMap<String,Object> para = ApiClient.getDailyTopicCollectParams(topicId);
        ApiClient.getInstance(this).executeTask(para, this);
    }

    /**
     * Same pattern as followTopic, using the like request.
     */
    private void likeTopic(){
        showLoadingDialog(DIALOG_LOADING);
        HashMap<String,Object> para = ApiClient.getDailyTopicHeartParams(topicId);
        ApiClient.getInstance(this).executeTask(para, this);
    }

    /**
     * Requests the full topic detail, without the loading dialog that follow and like show.
     */
    final void loadTopicDetail(){
        HashMap<String,Object> para = ApiClient.buildDailyTopicDetailParams(topicId);
        ApiClient.getInstance(this).executeTask(para, this);
    }

    /**
     * Redraws the follower count, avatar grid and follow state from topicDetail, and does nothing
     * before it loads. users falls back to an empty array, so the sizing below always has one. The
     * more-users view shows only when fav_count exceeds 6.
     */
    private void bindFollowView() {
        if (topicDetail == null) return;
        users = topicDetail.optJSONArray("users");
        if (users == null) users = new JSONArray();
        userAdapter.notifyDataSetChanged();

        View moreview = findViewById(R.id.view_more_user);
        if (topicDetail.optInt("fav_count") > 6) {
            moreview.setVisibility(View.VISIBLE);
        } else {
            moreview.setVisibility(View.GONE);
        }

        // A missing fav_count gives an empty string, which is shown as 0 both in the bottom bar
        // and in the header sentence.
        String followCountText = topicDetail.optString("fav_count");
        if (TextUtils.isEmpty(followCountText)) {
            followCountText = "0";
        }

        collectCountText.setText(followCountText);
        ((TextView) headView.findViewById(R.id.tv_num)).setText(String.format(getString(R.string.community_follow_topic_text), followCountText));

        if (users != null) {
            // Width grows by 31dp per avatar, one column each. For 4 users that is 124dp and 4
            // columns, at a fixed height of 26dp.
            int viewWidth = CommonUtils.dpToPx(this, 31.0F) * users.length();
            userGridView.setLayoutParams(new LinearLayout.LayoutParams(viewWidth, CommonUtils.dpToPx(this, 26.0F)));
            userGridView.setNumColumns(users.length());
        } else {
            userGridView.setLayoutParams(new LinearLayout.LayoutParams(0, CommonUtils.dpToPx(this, 26.0F)));
            userGridView.setNumColumns(1);
        }

        // optString turns a numeric 1 into "1", so this matches the 1 written after a follow. Any
        // other value, such as 2, draws the unfollowed style.
        if(topicDetail.optString("collected").equalsIgnoreCase("1")) {
            collectImage.setImageResource(R.drawable.icon_bookmark_collect_on);
            followText.setText(R.string.community_followed);
            followImage.setImageResource(R.drawable.icon_follow_mer_on);
            followText.setTextColor(Color.parseColor("#E99D3D"));
            followLayout.setBackgroundDrawable(DrawableUtils.strokedSelectorHex(this, "#E99D3D", com.utils.CommonUtils.dpToPx(this, 20.0F)));
        }else{
            collectImage.setImageResource(R.drawable.icon_bookmark_collect_off);
            followText.setText(R.string.community_follow);
            followImage.setImageResource(R.drawable.icon_follow_mer_off);
            followText.setTextColor(Color.WHITE);
            followLayout.setBackgroundDrawable(DrawableUtils.allRoundedSelectorByHex(this, "#E99D3D", com.utils.CommonUtils.dpToPx(this, 20.0F)));
        }
    }

    /**
     * Needs both topicDetail and headView and returns quietly otherwise. It fills the header, the
     * screen title and the read count, then the follow and like parts.
     */
    private void bindTopicView() {
        if (topicDetail == null || headView == null) return;

        headView.findViewById(R.id.rl_topic_view).setVisibility(View.VISIBLE);
        ImageLoaderUtils.displayImageByType(topicDetail.optString("imgs"), ((ImageView) headView.findViewById(R.id.iv_top_head)), 0);
        ((TextView) headView.findViewById(R.id.tv_title)).setText(topicDetail.optString("title"));
        ((TextView) headView.findViewById(R.id.tv_introduce)).setText(topicDetail.optString("resume"));
        ((TextView) findViewById(R.id.navbar_top_title)).setText(topicDetail.optString("title"));
        readCountText.setText(topicDetail.optString("read_count"));
        bindFollowView();
        bindLikeView();
    }

    private void bindLikeView() {
        if (topicDetail == null) return;
        // like_count defaults to 0 when absent. The heart is on only when liked equals 1, so 2 or
        // a missing value draws it off.
        likeCountText.setText(topicDetail.optInt("like_count") + "");
        if (topicDetail.optInt("liked") == 1) {
            likeImage.setImageResource(R.drawable.icon_mini_heart_on);
        } else {
            likeImage.setImageResource(R.drawable.icon_mini_heart_off);
        }
    }

    @Override
    public void onClick(View view) {
        // Follow and like require a signed-in user: userRole 0 shows the login tip and sends
        // nothing. The bottom collect button and the header follow button send the same request.
        // Share does nothing until topicDetail loads, because shareTopic returns on null. The
        // channel and watch layouts use this listener but have no case, so their clicks are
        // ignored.
        switch (view.getId()) {
            case R.id.collect_layout:
            case R.id.follow_btn:
                if (userRole == 0) {
                    showLoginTip();
                    break;
                }
                followTopic();
                break;
            case R.id.like_layout:
                if (userRole == 0) {
                    showLoginTip();
                    break;
                }
                likeTopic();
                break;
            case R.id.share_layout:
                shareTopic(topicDetail);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_article_topic_detail);
        // A deep link with host topicdetail has its topicid query value copied into the id extra,
        // so the next step treats it like an explicit id.
        if (getIntent().getData() != null) {
            if (getIntent().getData().getHost().equalsIgnoreCase("topicdetail")) {
                Uri uri = getIntent().getData();
                getIntent().putExtra("id", uri.getQueryParameter("topicid"));
            }
        }

        try {
            // An id extra wins. jsonData is parsed only when no id is given, and its id field
            // becomes topicId. Malformed JSON is logged and leaves topicId null.
            if (getIntent().getStringExtra("id") == null && getIntent().getStringExtra("jsonData") != null) {
                topicJson = new JSONObject(getIntent().getStringExtra("jsonData"));
                topicId = topicJson.optString("id");
            } else {
                topicId = getIntent().getStringExtra("id");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // initViews must run before listView is used on the next line.
        initViews();
        listView.startRefresh();
        trackEvent("", "", "specialtopic", topicId);
    }


    /**
     * Opens the screen from a topic JSON string. onCreate takes topicId from its id field.
     */
    public static Intent newIntent(Context context, String jsonData) {
        Intent intent = new Intent(context, DailyTopicDetailActivity.class);
        intent.putExtra("jsonData", jsonData);
        return intent;
    }

    /**
     * Rebuilds listItems in a fixed order: articles, authors, one goods row, activities,
     * curriculums, urls, classes. Each row except goods is the section's own object, tagged in
     * place. Goods become a single row of type 4 holding the whole goods array, added only when
     * the array is non-empty. Null sections are skipped.
     */
    private void buildListItems(JSONObject obj) {
        newArticlesNum = obj.optInt("new_articles_num");
        articles = obj.optJSONArray("articles_list");
        // Types are articles 0, authors 2, urls 3, curriculums 6, activities 7 and classes 8.
        // Tagging the kept sections again on a later call repeats the same puts.
        articles = tagCellViewType(articles, 0, "CellViewType");
        authors = tagCellViewType(authors, 2, "CellViewType");
        urls = tagCellViewType(urls, 3, "CellViewType");
        curriculums = tagCellViewType(curriculums, 6, "CellViewType");
        activities = tagCellViewType(activities, 7, "CellViewType");
        classes = tagCellViewType(classes, 8, "CellViewType");

        listItems = new JSONArray();

        if (articles != null) {
            for (int i = 0; i < articles.length(); i++) {
                listItems.put(articles.optJSONObject(i));
            }
        }
        if (authors != null) {
            for (int i = 0; i < authors.length(); i++) {
                listItems.put(authors.optJSONObject(i));
            }
        }

        if (goods != null && goods.length() > 0) {
            JSONObject goodsObj = new JSONObject();
            try {
                goodsObj.put("CellViewType", 4);
                goodsObj.put("items", goods);
                listItems.put(goodsObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (activities != null) {
            for (int i = 0; i < activities.length(); i++) {
                listItems.put(activities.optJSONObject(i));
            }
        }

        if (curriculums != null) {
            for (int i = 0; i < curriculums.length(); i++) {
                listItems.put(curriculums.optJSONObject(i));
            }
        }

        if (urls != null) {
            for (int i = 0; i < urls.length(); i++) {
                listItems.put(urls.optJSONObject(i));
            }
        }

        if (classes != null) {
            for (int i = 0; i < classes.length(); i++) {
                listItems.put(classes.optJSONObject(i));
            }
        }
    }

    /**
     * Fills ShareHelper from the topic's title, resume, imgs, share_url and FBthumbnail fields,
     * then opens the share menu, with DailyShareListener as the callback.
     */
    private void shareTopic(JSONObject curriculumObj) {
        if (curriculumObj == null) return;
        ShareHelper helper = new ShareHelper(this);
        helper.setCallback(new DailyShareListener(this));
        helper.setShareTitle(curriculumObj.optString("title"));
        helper.setShareText(curriculumObj.optString("resume"));
        helper.setImageUrl(curriculumObj.optString("imgs"));
        helper.setShareUrl(curriculumObj.optString("share_url"));
        helper.setTitleUrl(curriculumObj.optString("FBthumbnail"));
        helper.showShareMenuOnTitle();
    }

    /**
     * Inflates the header and wires the follow button and avatar grid. It must run before
     * initListView, which adds headView to the list.
     */
    private void initHeadView() {
        headView = View.inflate(this, R.layout.head_daily_topic_detail, null);
        followLayout = headView.findViewById(R.id.follow_btn);
        followLayout.setOnClickListener(this);
        followImage = (ImageView) headView.findViewById(R.id.follow_img);
        followText = (TextView) headView.findViewById(R.id.follow_tv);
        userGridView = (StaticGridView) headView.findViewById(R.id.grid_load);
        userAdapter = new DailyWatcherHeadAdapter(this, this);
        userGridView.setAdapter(userAdapter);
    }

    private void initListView() {
        listView = (FullListView) findViewById(R.id.listView);
        listView.setScrollbarFadingEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setReadmoreText(getString(R.string.refresh_more));
        listView.setReadmoreResource(R.drawable.refresh_animation_list);

        listView.addHeaderView(headView);

        listView.setOnListener(new DailyTopicListListener2(this));

        DailyArticleCateView.SelectionState _empty = new DailyArticleCateView.SelectionState();

        // The adapter gets a new, empty SelectionState.
        listAdapter = new DailyTopicAdapter2(this, context, _empty);
        listView.setAdapter(listAdapter);
    }

    /**
     * Finds and wires the bottom bar, then builds the header and list in that order. The watch and
     * channel layouts are hidden right after getting listeners.
     */
    private void initViews() {
        channelLayout = findViewById(R.id.channel_layout);
        collectLayout = findViewById(R.id.collect_layout);
        watchLayout = findViewById(R.id.watch_layout);
        likeLayout = findViewById(R.id.like_layout);
        shareLayout = findViewById(R.id.share_layout);
        channelLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        watchLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        watchLayout.setVisibility(View.GONE);
        channelLayout.setVisibility(View.GONE);
        collectCountText = findViewById(R.id.collect_tv);
        collectImage = findViewById(R.id.collect_img);
        readCountText = findViewById(R.id.watch_tv);
        likeCountText = findViewById(R.id.like_tv);
        likeImage = findViewById(R.id.like_img);
        initHeadView();
        initListView();
    }


    /**
     * When id is non-null, onCreate uses it and leaves jsonData unparsed.
     */
    public static Intent newIntentWithId(Context context, String jsonData, String id) {
        Intent intent = new Intent(context, DailyTopicDetailActivity.class);
        intent.putExtra("jsonData", jsonData);
        intent.putExtra("id", id);
        return intent;
    }

    /**
     * Each reply first removes the loading dialog. An Error result shows its message, stops the
     * refresh and ends handling. A result that is not a JSONObject leaves resultObj null.
     */
    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        removeDialog(DIALOG_LOADING);
        if (result instanceof Error) {
            showMessage(((Error) result).getMessage());
            listView.stopRefresh();
            return;
        }
        JSONObject resultObj = null;
        if (result instanceof JSONObject) {
            resultObj = (JSONObject) result;
        }
        switch (taskType) {
            case TaskType_GetDailyFavArticleListParams:
                if (resultObj != null) {
                    // An article reply rebuilds every row, reusing the section arrays from the
                    // last detail reply.
                    buildListItems(resultObj);
                    listAdapter.setData(listItems);
                    listView.setRemoreable(false);
                }
                listView.stopRefresh();
                break;
            case TaskType_GetDailySubmitFavUserParams:
                showToast(resultObj.optString("msg"));
                listView.startRefresh();
                break;
            case TaskType_GetDailyTopicCollect:
                if (resultObj != null) {
                    try {
                        // "collected" toggles between 1 (followed) and 2 (not followed)
                        topicDetail.put("collected", topicDetail.optInt("collected") != 1 ? 1 : 2);
                        // fav_count is changed after collected is written, so it reads the new
                        // value. Following (2 to 1) adds one and unfollowing (1 to 2) subtracts
                        // one. For example, fav_count 5 with collected 2 becomes 6 with collected
                        // 1.
                        topicDetail.put("fav_count", topicDetail.optInt("fav_count") + (topicDetail.optInt("collected") != 1 ? -1 : 1));
                        bindFollowView();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case TaskType_GetDailyTopicHeart:
                if (resultObj != null) {
                    try {
                        // Same flip for liked, and like_count then moves by one according to the
                        // new value. For example, liked 2 with like_count 10 becomes liked 1 with
                        // 11.
                        topicDetail.put("liked", topicDetail.optInt("liked") != 1 ? 1 : 2);
                        topicDetail.put("like_count", topicDetail.optInt("like_count") + (topicDetail.optInt("liked") != 1 ? -1 : 1));
                        bindLikeView();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case TaskType_GetDailyTopicDetailParams:
                if (resultObj != null) {
                    // The section arrays must be set and bindTopicView run before buildListItems,
                    // because tagging reads the title and id from topicDetail. The bottom bar
                    // appears only once a detail reply arrives.
                    topicDetail = resultObj;
                    urls = resultObj.optJSONArray("url_list");
                    authors = resultObj.optJSONArray("author_list");
                    goods = resultObj.optJSONArray("goods_list");
                    curriculums = resultObj.optJSONArray("curriculum_list");
                    activities = resultObj.optJSONArray("activity_list");
                    classes = resultObj.optJSONArray("classVos");
                    bindTopicView();
                    buildListItems(resultObj);
                    listAdapter.setData(listItems);
                    listView.setRemoreable(false);
                    listView.stopRefresh();
                    findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Writes cellViewTypeStart under cellViewTypeKey on each object in d, in place, along with
     * section-specific flags, and returns d itself. A null or empty d comes back unchanged, and
     * entries that are not objects are skipped.
     */
    private JSONArray tagCellViewType(JSONArray d, int cellViewTypeStart, String cellViewTypeKey) {
        if (d == null || d.length() == 0) return d;
        for (int i = 0; i < d.length(); i++) {
            JSONObject obj = d.optJSONObject(i);
            if (obj == null) continue;
            try {
                obj.put(cellViewTypeKey, cellViewTypeStart);
                // Articles carry the topic's title and id. The last one always gets line, and also
                // gets CATE_BOTTOM_DIVIDER when the count is at least newArticlesNum - 1. With
                // newArticlesNum 5, four articles get the divider and three do not.
                if (cellViewTypeStart == 0) {
                    obj.put("listTitle", topicDetail.optString("title"));
                    obj.put("topicid", topicDetail.optString("id"));
                    obj.put("CATE_TITLE_TAG_ID", 8);

                    if (i == d.length() - 1) {
                        if (d.length() >= newArticlesNum - 1) {
                            obj.put("CATE_BOTTOM_DIVIDER", true);

                            obj.put("line", true);
                        } else {
                            obj.put("line", true);
                        }
                    }
                }
                // Authors, urls, curriculums and activities follow one pattern: a section title on
                // the first row, line on the last row, and CATE_BOTTOM_DIVIDER on the last row
                // only when the section has 4 or more rows.
                if (cellViewTypeStart == 2) {
                    if (i == 0) {
                        obj.put("CATE_TITLE_TAG", getString(R.string.community_related_channel));
                    }

                    if (i == d.length() - 1) {
                        if (d.length() >= 4) {
                            obj.put("CATE_BOTTOM_DIVIDER", true);
                            obj.put("line", true);
                        } else {
                            obj.put("line", true);
                        }
                    }
                }

                if (cellViewTypeStart == 3) {
                    if (i == 0) {
                        obj.put("CATE_TITLE_TAG", getString(R.string.community_related_link));
                    }

                    if (i == d.length() - 1) {
                        if (d.length() >= 4) {
                            obj.put("CATE_BOTTOM_DIVIDER", true);
                            obj.put("line", true);
                        } else {
                            obj.put("line", true);
                        }
                    }
                }

                // When the last row gets the divider, curriculums and activities also put their
                // section title and the topic id on it.
                if (cellViewTypeStart == 6) {
                    if (i == 0) {
                        obj.put("CATE_TITLE_TAG", getString(R.string.community_related_curriculum));
                    }

                    if (i == d.length() - 1) {
                        if (d.length() >= 4) {
                            obj.put("CATE_BOTTOM_DIVIDER", true);
                            obj.put("listTitle", getString(R.string.community_related_curriculum));
                            obj.put("topicId", topicDetail.optString("id"));
                            obj.put("line", true);
                        } else {
                            obj.put("line", true);
                        }
                    }
                }

                if (cellViewTypeStart == 7) {
                    if (i == 0) {
                        obj.put("CATE_TITLE_TAG", getString(R.string.community_related_activity));
                    }
                    if (i == d.length() - 1) {
                        if (d.length() >= 4) {
                            obj.put("CATE_BOTTOM_DIVIDER", true);
                            obj.put("listTitle", getString(R.string.community_related_activity));
                            obj.put("topicId", topicDetail.optString("id"));
                            obj.put("line", true);
                        } else {
                            obj.put("line", true);
                        }
                    }
                }

                // Classes get no title or divider, only line on the last row.
                if (cellViewTypeStart == 8) {
                    if (i == d.length() - 1) {
                        obj.put("line", true);
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return d;
    }
}
