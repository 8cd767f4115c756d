/*
 * Shows one paged list of community content (authors or merchants, articles, activities or
 * classes, or topic links), chosen by the CateType extra that the static intent builders set or
 * that onCreate derives from a "channellist" deep-link URI. onCreate reads the extras, picks an
 * adapter in initListView and calls listView.startRefresh(), which loads through the listener set
 * on the list; loadListData builds the request for the current cate type and page, and
 * onTaskResult either replaces or appends the returned rows in dataArray, depending on firstPage.
 * For the sponsor types, the first response also fills tagsArray and sponsorClassArray, which
 * drive the class chip bar and the tag popup. Changing a class or tag updates classId or
 * selectedTagIds, and the list restarts with the new filter. pageNumber, firstPage, dataArray and
 * the filter fields are shared state between the request side and the result side.
 */
package com.calberio.portal.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.adapter.DailyArticleAdapter;
import com.calberio.portal.adapter.DailyAuthorAdapter;
import com.calberio.portal.community.adapter.ActivityClassListAdapter;
import com.calberio.portal.community.merchants.CommunityMerchantsFragment;
import com.calberio.portal.daily.DailyCateListActivity;
import com.calberio.portal.eshop.specsdialog.FlowLayout;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;
import com.utils.widget.FullListView;
import com.utilslibrary.widget.AddressPopupWindow;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Selects which request loadListData sends, which adapter initListView creates and which
     * response key is read; every member has a case in both switches.
     */
    public enum CateType {
        AuthorNew, AuthorHot, ArticleHot, ArticleNew, RecommendActivity, ActivityNew, LocalHot, ActivityRecomend, ActivityHot, ActivityCurriculum, UserArticle, UserActivity, UserCurriculum, FAVORITE_NEW_CLASS,
        FAVORITE_NEW_ACTIVITY, FAVORITE_NEW_ARTICLE, FAVORITE_CHANNEL, Merchants, ClassRecomend, ClassHot, CurriculumNew, Topic_Author, Topic_Link, Topic_Activity,
        Topic_Curriculum, CouponActivity, Sponsor, SponsorMerchant, SponsorArticleNew, SponsorArticleRecommend, SponsorActvityNew,
        SponsorClassRecommned, Growth_Activity, Growth_Class, EShop_Article,  EShop_Activity, EShop_Class
    }

    /**
     * Extra keys shared by the intent builders, the deep-link translation in onCreate and the
     * reads in onCreate and loadListData.
     */
    public static final String TITLE_KEY = "title";
    public static final String CATE_TYPE_KEY = "cateType";
    public static final String AREA_CODE_KEY = "areaCode";
    public static final String CHANNEL_ID_KEY = "channelId";
    public static final String TOPIC_ID_KEY = "topicId";
    public static final String SPONSOR_ID_KEY = "sponsorId";
    public static final String CLASS_ID_KEY = "classId";
    private LinearLayout classBarLayout;
    private LinearLayout classLayout;
    ImageView classArrowImage;
    private View classLineView;
    private ImageView closeImage;
    private TextView checkTagText;
    private LinearLayout checkTagLayout;
    private ImageView checkTagCloseImage;
    private HorizontalScrollView sponsorClassScrollView;
    private LinearLayout sponsorClassContainer;

    FullListView listView;
    /**
     * One-based page number passed to most request builders alongside pageSize.
     */
    int pageNumber = 1;
    /**
     * Rows requested per page; a response with at least this many rows is what enables loading
     * more.
     */
    int pageSize = 10;
    /**
     * When true, the next list response replaces dataArray instead of being appended to it.
     */
    boolean firstPage;
    /**
     * Row index that the follow-toggle result updates in dataArray, so it must point at the tapped
     * row before requestTopic is called.
     */
    int adapterPosition;
    /**
     * Sponsor content type code sent by sponsorFindParams, set in onCreate from the four sponsor
     * content cate types.
     */
    private String articleTypeCode;
    private String sponsorId;
    private String classId;
    private String tagClassGroupId;
    private String tagClassId;
    private String levelId;
    private String tagDirectoryId;
    /**
     * Comma-joined ids of the checked tags, sent as the tag filter for the sponsor requests; empty
     * means no tag filter.
     */
    private String selectedTagIds;
    private FlowLayout tagFlowLayout;
    private TextView confirmChangeText;
    BaseAdapter tagAdapter;
    AddressPopupWindow classPopupWindow;
    /**
     * Tag list from the first sponsor response; it stays null until that response arrives, and
     * that null check is what lets the class bar and tag data be set up only once.
     */
    private JSONArray tagsArray;
    /**
     * Sponsor classes from the first sponsor response; each entry's "isCheck" flag marks the
     * selected class.
     */
    JSONArray sponsorClassArray;
    /**
     * Builds an intent for a topic-scoped list; loadListData reads the topic id for the Topic_*
     * types.
     */
    public static Intent newTopicIntent(Context context, String title, CateType cateType, String topicId) {
        Intent intent = new Intent(context, ActivityListActivity.class);
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(CATE_TYPE_KEY, cateType);
        intent.putExtra(TOPIC_ID_KEY, topicId);
        return intent;
    }

    /**
     * Builds an intent carrying a channel id next to the title and cate type.
     */
    public static Intent newChannelIntent(Context context, String title, CateType cateType, String channelId) {
        Intent intent = new Intent(context, ActivityListActivity.class);
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(CATE_TYPE_KEY, cateType);
        intent.putExtra(CHANNEL_ID_KEY, channelId);
        return intent;
    }

    /**
     * Builds an intent for sponsor lists; the sponsor id and class id become the initial sponsorId
     * and classId filters.
     */
    public static Intent newSponsorIntent(Context context, String title, CateType cateType, String sponsorId,
                                          String classId) {
        Intent intent = new Intent(context, ActivityListActivity.class);
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(CATE_TYPE_KEY, cateType);
        intent.putExtra(SPONSOR_ID_KEY, sponsorId);
        intent.putExtra(CLASS_ID_KEY, classId);
        return intent;
    }


    /**
     * Builds an intent with only a title and cate type, for lists whose request needs no extra id.
     */
    public static Intent newCateIntent(Context context, String title, CateType cateType) {
        Intent intent = new Intent(context, ActivityListActivity.class);
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(CATE_TYPE_KEY, cateType);
        return intent;
    }

    /**
     * Builds an intent with an area code, which the activity and class request builders read back
     * from the extras on every page.
     */
    public static Intent newAreaIntent(Context context, String title, CateType cateType, String areaCode) {
        Intent intent = new Intent(context, ActivityListActivity.class);
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(CATE_TYPE_KEY, cateType);
        intent.putExtra(AREA_CODE_KEY, areaCode);
        return intent;
    }

    /**
     * Builds an intent for the Growth_* tag lists; the literal keys match the reads in onCreate
     * that fill the tag filter fields.
     */
    public static Intent newTagIntent(Context context, String title, CateType cateType, String tagClassGroupId, String tagClassId, String levelId, String tagDirectoryId, String type) {
        Intent intent = new Intent(context, ActivityListActivity.class);
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(CATE_TYPE_KEY, cateType);
        intent.putExtra("tagClassGroupId", tagClassGroupId);
        intent.putExtra("tagClassId", tagClassId);
        intent.putExtra("levelId", levelId);
        intent.putExtra("tagDirectoryId", tagDirectoryId);
        intent.putExtra("type", type);
        return intent;
    }

    CateType cateType;
    JSONArray dataArray;
    com.utils.widget.BaseAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_activity_list);

        // A "channellist" deep link carries its settings as query parameters, so they are copied
        // into the intent extras here and the rest of onCreate reads extras only.
        if (getIntent().getData() != null && getIntent().getData().getHost().equalsIgnoreCase("channellist")) {
            Uri uri = getIntent().getData();
            getIntent().putExtra(SPONSOR_ID_KEY, uri.getQueryParameter(SPONSOR_ID_KEY));
            String type = uri.getQueryParameter("type");
            // With no "type" parameter the link opens the plain Sponsor list, titled with the
            // URI's title plus a fixed suffix and filtered by its classId parameter.
            if (type == null) {
                getIntent().putExtra(TITLE_KEY, uri.getQueryParameter("title") + "-商户列表");
                getIntent().putExtra(CATE_TYPE_KEY, ActivityListActivity.CateType.Sponsor);
                getIntent().putExtra(CLASS_ID_KEY, uri.getQueryParameter("classId"));
            } else {
                // Each known type value picks a title and sponsor cate type; any other value
                // leaves the extras as they came, so the cate type falls back to whatever the
                // intent already held.
                switch (type) {
                    case "1":
                        getIntent().putExtra(TITLE_KEY, getString(R.string.community_article_recommend));
                        getIntent().putExtra(CATE_TYPE_KEY, ActivityListActivity.CateType.SponsorArticleRecommend);
                        break;
                    case "2":
                        getIntent().putExtra(TITLE_KEY, getString(R.string.community_activity_recommend));
                        getIntent().putExtra(CATE_TYPE_KEY, ActivityListActivity.CateType.SponsorActvityNew);
                        break;
                    case "4":
                        getIntent().putExtra(TITLE_KEY, getResources().getString(R.string.community_new_artcle));
                        getIntent().putExtra(CATE_TYPE_KEY, ActivityListActivity.CateType.SponsorArticleNew);
                        break;
                    case "5":
                        getIntent().putExtra(TITLE_KEY, getResources().getString(R.string.community_merchant));
                        getIntent().putExtra(CATE_TYPE_KEY, ActivityListActivity.CateType.SponsorMerchant);
                        // The merchant link names its class parameter "categoryID", unlike the
                        // "classId" used in the no-type branch.
                        getIntent().putExtra(CLASS_ID_KEY, uri.getQueryParameter("categoryID"));
                        break;
                    case "6":
                        getIntent().putExtra(TITLE_KEY, getString(R.string.community_class_recommend));
                        getIntent().putExtra(CATE_TYPE_KEY, ActivityListActivity.CateType.SponsorClassRecommned);
                        break;
                }
            }

        }
        TextView tv = (TextView) findViewById(R.id.nav_title);
        tv.setText(getIntent().getStringExtra(TITLE_KEY));
        cateType = (CateType) getIntent().getSerializableExtra(CATE_TYPE_KEY);
        // Without a cate type neither the adapter nor the request can be chosen, so the screen
        // stops after setting the title.
        if (cateType == null) {
            return;
        }
        // Maps each sponsor content type to the code the sponsor request expects, e.g.
        // SponsorArticleNew sends "4"; other types leave articleTypeCode null.
        switch (cateType) {
            case SponsorArticleRecommend:
                articleTypeCode = "1";
                break;
            case SponsorArticleNew:
                articleTypeCode = "4";
                break;
            case SponsorActvityNew:
                articleTypeCode = "2";
                break;
            case SponsorClassRecommned:
                articleTypeCode = "5";
                break;
        }

        sponsorId = getIntent().getStringExtra(SPONSOR_ID_KEY);
        classId = getIntent().getStringExtra(CLASS_ID_KEY);
        // Starts with no tag filter; the field becomes non-empty only after tags are confirmed in
        // the popup.
        selectedTagIds = "";
        tagClassGroupId = getIntent().getStringExtra("tagClassGroupId");
        tagClassId = getIntent().getStringExtra("tagClassId");
        levelId = getIntent().getStringExtra("levelId");
        tagDirectoryId = getIntent().getStringExtra("tagDirectoryId");
        // initListView runs after cateType is set because its adapter switch depends on it, and
        // before startRefresh so the list has an adapter when rows arrive.
        initListView();
        bindViews();
        // Marks the coming response as a fresh first page so it replaces rather than appends.
        firstPage = true;
        listView.startRefresh();


    }

    // The class filter bar only exists for the sponsor list types
    private void bindViews() {
        // For every other cate type these views stay null, so any code that touches the class bar
        // is reached only for these five types.
        if (cateType == CateType.SponsorMerchant || cateType == CateType.SponsorArticleNew
                || cateType == CateType.SponsorArticleRecommend || cateType == CateType.SponsorActvityNew
                || cateType == CateType.SponsorClassRecommned) {
            classBarLayout = findViewById(R.id.class_bar);
            classLayout = findViewById(R.id.class_layout);
            classLayout.setOnClickListener(this);
            classArrowImage = findViewById(R.id.class_arrow_img);
            closeImage = findViewById(R.id.close_img);
            closeImage.setOnClickListener(this);
            classLineView = findViewById(R.id.class_line);
            checkTagLayout = findViewById(R.id.check_tag_layout);
            checkTagText = findViewById(R.id.check_tag_tv);
            checkTagText.setOnClickListener(this);
            checkTagCloseImage = findViewById(R.id.check_tag_close);
            checkTagCloseImage.setOnClickListener(this);
            sponsorClassScrollView = findViewById(R.id.sponsor_class_scrollView);
            sponsorClassContainer = findViewById(R.id.sponsor_class_linearLayout);
        }
    }

    /**
     * Sets up the pull-to-refresh list and its load-more footer, then chooses the row adapter by
     * cate type.
     */
    private void initListView() {
        this.listView = findViewById(R.id.listView);
        this.listView.setScrollbarFadingEnabled(false);
        this.listView.setVerticalScrollBarEnabled(false);
        this.listView.setReadmoreText(getString(R.string.refresh_more));
        this.listView.setReadmoreResource(R.drawable.refresh_animation_list);
        this.listView.setOnListener(new ActivityListRefreshListener(this));

        // Authors, channels and merchants share the author adapter, articles share a compact
        // article adapter, activities and classes share the class list adapter, and topic links
        // get their own adapter.
        switch (cateType) {
            case AuthorNew:
            case AuthorHot:
            case Topic_Author:
            case Merchants:
            case FAVORITE_CHANNEL:
            case Sponsor:
            case SponsorMerchant:
                listAdapter = new DailyAuthorAdapter(context);
                // Merchant mode is switched on for Merchants and Sponsor only; SponsorMerchant
                // keeps the normal author rows.
                if (cateType == CateType.Merchants || cateType == CateType.Sponsor) {
                    ((DailyAuthorAdapter) listAdapter).setMerchantMode(true);
                }
                ((DailyAuthorAdapter) listAdapter).setItemListener(new ActivityAuthorClickListener(this));
                break;

            case ArticleHot:
            case ArticleNew:
            case UserArticle:
            case FAVORITE_NEW_ARTICLE:
            case SponsorArticleNew:
            case SponsorArticleRecommend:
            case EShop_Article:
                listAdapter = new DailyArticleAdapter(context);
                ((DailyArticleAdapter) listAdapter).setCompact(true);
                break;
            case ActivityHot:
            case SponsorActvityNew:
            case SponsorClassRecommned:
            case ActivityRecomend:
            case ActivityCurriculum:
            case UserActivity:
            case UserCurriculum:
            case FAVORITE_NEW_CLASS:
            case FAVORITE_NEW_ACTIVITY:
            case ClassRecomend:
            case ClassHot:
            case CurriculumNew:
            case Topic_Activity:
            case Topic_Curriculum:
            case CouponActivity:
            case Growth_Activity:
            case Growth_Class:
            case EShop_Activity:
            case EShop_Class:
                listAdapter = new ActivityClassListAdapter(context);
                break;
            case RecommendActivity:
            case ActivityNew:
            case LocalHot:
                listAdapter = new ActivityClassListAdapter(context);
                break;
            case Topic_Link:
                listAdapter = new ActivityLinkAdapter(this, this);
                break;

        }

        this.listView.setAdapter(listAdapter);
    }

    /**
     * Builds the request for the current cate type from pageNumber, pageSize and the filter
     * fields, then sends it with this activity as the result callback.
     */
    final void loadListData() {
        HashMap<String, Object> params = null;
        switch (cateType) {
            case ArticleHot:
                params = ApiClient.buildCommunityArticleHotParams(pageNumber, pageSize);
                break;
            case ArticleNew:
                params = ApiClient.buildCommunityArticleNewParams(pageNumber, pageSize);
                break;
            case RecommendActivity:
                // RecommendActivity and ActivityRecomend send the same request; ClassRecomend uses
                // the same builder with 2 instead of 1 as the last argument.
                params = ApiClient.buildRecommendActivityParams(pageNumber, pageSize, getIntent().getStringExtra(AREA_CODE_KEY), 1);
                break;
            case ActivityNew:
                params = ApiClient.buildNewActivityParams(pageNumber, pageSize, getIntent().getStringExtra(AREA_CODE_KEY));
                break;
            case LocalHot:
                params = ApiClient.buildLocalHotParams(pageNumber, pageSize, getIntent().getStringExtra(AREA_CODE_KEY), 1);
                break;
            case AuthorNew:
                params = ApiClient.buildChannelNewParams(pageNumber, pageSize);
                break;
            case AuthorHot:
                params = ApiClient.buildAuthorHotParams(pageNumber, pageSize);
                break;
            case Topic_Author:
                params = ApiClient.buildTopicAuthorPageParams(getIntent().getStringExtra(TOPIC_ID_KEY), pageNumber, pageSize);
                break;
            case Topic_Link:
                params = ApiClient.buildTopicUrlPageParams(getIntent().getStringExtra(TOPIC_ID_KEY), pageNumber, pageSize);
                break;
            case ActivityRecomend:
                params = ApiClient.buildRecommendActivityParams(pageNumber, pageSize, getIntent().getStringExtra(AREA_CODE_KEY), 1);
                break;
            case ActivityHot:
                params = ApiClient.buildLocalHotParams(pageNumber, pageSize, getIntent().getStringExtra(AREA_CODE_KEY), 1);
                break;
            case ActivityCurriculum:
                // Several builders here take a page number but no page size, so the server's page
                // length decides whether the load-more check in onTaskResult passes.
                params = ApiClient.buildCurriculumParams(pageNumber, getIntent().getStringExtra(AREA_CODE_KEY));
                break;
            case UserArticle:
                // The user-scoped lists take their channel from the static
                // CommunityMerchantsFragment.channelId, not from this intent's extras.
                params = ApiClient.buildDailyFavArticleListParams(pageNumber, null, CommunityMerchantsFragment.channelId,
                        DailyCateListActivity.CateType.Author.name(), false);
                break;
            case UserActivity:
                params = ApiClient.buildActivityUserPageParams(pageNumber, CommunityMerchantsFragment.channelId);
                break;
            case UserCurriculum:
                params = ApiClient.buildCommunityUserPageListParams(pageNumber, CommunityMerchantsFragment.channelId);
                break;
            case Merchants:
                params = ApiClient.buildChannelListParams(pageNumber);
                break;
            case Sponsor:
                // Sponsor reads its class and sponsor ids from the intent on every page and sends
                // an empty tag filter, so the chip and tag selection never change its results.
                params = ApiClient.buildFindSubAccountParams(getIntent().getStringExtra(CLASS_ID_KEY), getIntent().getStringExtra(SPONSOR_ID_KEY), "", pageNumber, pageSize);
                break;
            case FAVORITE_NEW_CLASS:
                params = ApiClient.favoriteCancelCurriculumParams(pageNumber, pageSize);
                break;
            case FAVORITE_NEW_ACTIVITY:
                params = ApiClient.buildCancelFavoriteActivityParams(pageNumber, pageSize);
                break;
            case FAVORITE_NEW_ARTICLE:
                params = ApiClient.buildCancelFavoriteArticlesParams(pageNumber, pageSize);
                break;
            case ClassRecomend:
                params = ApiClient.buildRecommendActivityParams(pageNumber, pageSize, getIntent().getStringExtra(AREA_CODE_KEY), 2);
                break;
            case ClassHot:
                params = ApiClient.buildLocalHotParams(pageNumber, pageSize, getIntent().getStringExtra(AREA_CODE_KEY), 2);
                break;
            case CurriculumNew:
                params = ApiClient.buildCurriculumNewParams(pageNumber, pageSize, getIntent().getStringExtra(AREA_CODE_KEY));
                break;
            case FAVORITE_CHANNEL:
                params = ApiClient.buildEShopChannelsParams(pageNumber, pageSize);
                break;
            case Topic_Activity:
                // The topic activity and class requests carry only the topic id, with no page
                // number or size.
                params = ApiClient.buildTopicActivityPageParams(getIntent().getStringExtra(TOPIC_ID_KEY));
                break;
            case Topic_Curriculum:
                params = ApiClient.buildTopicCurriculumPageParams(getIntent().getStringExtra(TOPIC_ID_KEY));
                break;
            case CouponActivity:
                // Coupon paging values are sent as strings, and the coupon id comes from the
                // "coupon_id" extra.
                params = ApiClient.buildCouponActivityListParams(pageNumber + "", pageSize + "", getIntent().getStringExtra("coupon_id"));
                break;
            case SponsorMerchant:
                // SponsorMerchant uses the live classId and selectedTagIds fields, which the chip
                // bar and tag popup rewrite, so a refresh picks up the current filter.
                params = ApiClient.buildFindSubAccountParams(classId, sponsorId, selectedTagIds, this.pageNumber, this.pageSize);
                break;
            case SponsorArticleRecommend:
            case SponsorActvityNew:
            case SponsorArticleNew:
            case SponsorClassRecommned:
                // The four sponsor content types share one request and differ only in
                // articleTypeCode, e.g. SponsorActvityNew sends "2".
                params = ApiClient.sponsorFindParams(sponsorId, articleTypeCode, selectedTagIds, classId, pageNumber + "", pageSize + "");
                break;
            case Growth_Activity:
                params = ApiClient.buildTagDataListParams(tagClassId, tagClassGroupId, levelId, tagDirectoryId, "4", pageNumber, pageSize);
                break;
            case Growth_Class:
                params = ApiClient.buildTagDataListParams(tagClassId, tagClassGroupId, levelId, tagDirectoryId, "5", pageNumber, pageSize);
                break;
            case EShop_Article:
                // The three EShop types differ only in the first argument: 12, 13 or 14.
                params = ApiClient.buildEShopMoreParams(12, 1, pageNumber, pageSize);
                break;
            case EShop_Activity:
                params = ApiClient.buildEShopMoreParams(13, 1, pageNumber, pageSize);
                break;
            case EShop_Class:
                params = ApiClient.buildEShopMoreParams(14, 1, pageNumber, pageSize);
                break;
        }
        ApiClient.getInstance(this).executeTask(params, this);
    }

    /**
     * Sends a follow toggle for the given id behind a loading dialog; the
     * TaskType_GetDailySubmitFavUserParams branch of onTaskResult flips the "followed" flag of the
     * row at adapterPosition.
     */
    final void requestTopic(String topicId) {
        showLoadingDialog(DIALOG_LOADING);
        HashMap<String, Object> params = ApiClient.submitFavUserParams(topicId);
        ApiClient.getInstance(context).executeTask(params, this);
    }

    @Override
    public void onTaskResult(ApiTask.TaskType whichTask, Object result) {
        super.onTaskResult(whichTask, result);
        // Refresh and loading indicators are cleared before anything else, so they stop even when
        // the result is an error.
        listView.stopRefresh();
        this.removeDialog(DIALOG_LOADING);

        // An error shows its message and returns before the switch, leaving dataArray and the
        // load-more state as they were.
        if (result instanceof Error) {
            showMessage(((Error) result).getMessage());
            return;
        }
        // Any result that is not a JSON object becomes null, and each branch below checks for null
        // before reading it, except the tag data branch.
        JSONObject json = (result instanceof JSONObject) ? (JSONObject) result : null;

        switch (whichTask) {
            case TaskType_GetCommunityArtcleHot:
            case TaskType_GetCommunityArtcleNew:
            case TaskType_GetCommunityLocalHot:
            case TaskType_GetCommunityAuthorHOT:
            case TaskOrMethod_Activity_Activity_Curriculum:
            case TaskOrMethod_Activity_User_Page_List:
            case TaskType_GetCommunityUserPageList:
            case TaskType_GetDailyFavArticleListParams:
            case TaskType_V3_Favorite_Cannel_Activity:
            case TaskType_V3_Favorite_Cannel_Curriculum:
            case TaskType_V3_Favorite_Cannel_Articles:
            case TaskType_Channel_New:
            case TaskType_Activity_New:
            case TaskType_Curriculum_New:
            case TaskType_Find_Topic_Author_Page:
            case TaskType_Find_Topic_Url_Page:
            case TaskType_Topic_Find_Topic_Activity_Page:
            case TaskType_Topic_Find_Topic_Curriculm_Page:
            case TaskType_Coupon_Activity_List:
            case TaskType_User_Find_SubAccount:
            case TaskOrMethod_Activity_Recommend_Activity:
            case TaskType_EShop_MORE:
                if (json != null) {
                    // Only SponsorMerchant builds the class bar from this response, and only while
                    // tagsArray is still null; Sponsor uses the same task but has no bound class
                    // bar views.
                    if (whichTask == ApiTask.TaskType.TaskType_User_Find_SubAccount && cateType == CateType.SponsorMerchant && tagsArray == null) {
                        classBarLayout.setVisibility(View.VISIBLE);
                        tagsArray = json.optJSONArray("tags");
                        sponsorClassArray = json.optJSONArray("sponsor_class");
                        // Checks the class whose id equals the current classId, e.g. classId "7"
                        // with classes [{id:"3"},{id:"7"}] checks the second entry, so the chip
                        // bar opens with that class selected.
                        for (int i = 0; sponsorClassArray != null && i < sponsorClassArray.length(); i++) {
                            if (sponsorClassArray.optJSONObject(i).optString("id").equals(classId)) {
                                try {
                                    sponsorClassArray.optJSONObject(i).put("isCheck", true);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        renderSponsorClasses();
                    }
                    // Most list endpoints return their rows under "list".
                    JSONArray array = json.optJSONArray("list");
                    // A first page replaces the old rows, and later pages are appended in order,
                    // so paging forward grows the list without duplicating earlier rows.
                    if (firstPage) {
                        dataArray = array;
                    } else {
                        dataArray = CommonUtils.concatJsonArrays(dataArray, array);
                    }
                    // A full page suggests more rows exist: with pageSize 10, a page of 10 enables
                    // load-more and a page of 7 turns it off.
                    if (array != null && array.length() >= pageSize)
                    {
                        this.listView.setRemoreable(true);
                    } else {
                        this.listView.setRemoreable(false);
                    }

                    listAdapter.setData(dataArray);

                    // The empty-state view shows whenever no rows are held, including when the
                    // response had no "list" array.
                    if (dataArray != null && dataArray.length() > 0) {
                        this.findViewById(R.id.content_null).setVisibility(View.GONE);
                    } else {
                        this.findViewById(R.id.content_null).setVisibility(View.VISIBLE);
                    }
                }
                break;
            case TaskType_Sponsor_Find:
                if (json != null) {
                    // The same one-time class bar setup as above; the sponsor content types reach
                    // this branch only after bindViews has bound the bar.
                    if (tagsArray == null) {
                        classBarLayout.setVisibility(View.VISIBLE);
                        tagsArray = json.optJSONArray("tags");
                        sponsorClassArray = json.optJSONArray("sponsor_class");
                        for (int i = 0; sponsorClassArray != null && i < sponsorClassArray.length(); i++) {
                            if (sponsorClassArray.optJSONObject(i).optString("id").equals(classId)) {
                                try {
                                    sponsorClassArray.optJSONObject(i).put("isCheck", true);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        renderSponsorClasses();
                    }
                    JSONArray array = null;
                    // Each sponsor content type reads its rows from its own response key; for any
                    // other type the array stays null.
                    switch (cateType) {
                        case SponsorArticleRecommend:
                            array = json.optJSONArray("articles");
                            break;
                        case SponsorArticleNew:
                            array = json.optJSONArray("articles_new");
                            break;
                        case SponsorActvityNew:
                            array = json.optJSONArray("activitys");
                            break;
                        case SponsorClassRecommned:
                            array = json.optJSONArray("curriculums");
                            break;
                    }
                    if (firstPage) {
                        dataArray = array;
                    } else {
                        dataArray = CommonUtils.concatJsonArrays(dataArray, array);
                    }
                    if (array != null && array.length() >= pageSize)
                    {
                        this.listView.setRemoreable(true);
                    } else {
                        this.listView.setRemoreable(false);
                    }

                    listAdapter.setData(dataArray);

                    if (dataArray != null && dataArray.length() > 0) {
                        this.findViewById(R.id.content_null).setVisibility(View.GONE);
                    } else {
                        this.findViewById(R.id.content_null).setVisibility(View.VISIBLE);
                    }
                }
                break;
            case TaskType_V3_EShop_Channels:
                if (json != null) {
                    JSONArray array = json.optJSONArray("channels");
                    if (firstPage) {
                        dataArray = array;
                    } else {
                        dataArray = CommonUtils.concatJsonArrays(dataArray, array);
                    }
                    // Unlike the other branches, this one needs an exact match: with pageSize 10,
                    // only a page of exactly 10 channels enables load-more.
                    if (array != null && array.length() == pageSize) {
                        this.listView.setRemoreable(true);
                    } else {
                        this.listView.setRemoreable(false);
                    }

                    listAdapter.setData(dataArray);
                }
                // This empty-state check sits outside the null check, so a non-JSON result with no
                // rows held still shows the placeholder.
                if (dataArray != null && dataArray.length() > 0) {
                    this.findViewById(R.id.content_null).setVisibility(View.GONE);
                } else {
                    this.findViewById(R.id.content_null).setVisibility(View.VISIBLE);
                }
                break;
            case TaskType_Channel_List:
                if (json != null) {
                    JSONArray array = json.optJSONArray("list");
                    JSONArray followArray = json.optJSONArray("follow_users");
                    // On the first page, the first row of each section gets header title fields,
                    // then followed channels are placed before the recommended ones.
                    if (firstPage) {
                        if (array != null && array.length() > 0) {
                            try {
                                array.optJSONObject(0).put("CATE_TITLE_TAG", getString(R.string.community_recommend_channel_more));
                                array.optJSONObject(0).put("CATE_SMALL_TITLE", getString(R.string.community_recommend_channel_more));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (followArray != null && followArray.length() > 0) {
                            try {
                                followArray.optJSONObject(0).put("CATE_TITLE_TAG", getString(R.string.community_followed_channel));
                                followArray.optJSONObject(0).put("CATE_SMALL_TITLE", getString(R.string.community_recommend_channel_more));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (followArray != null && followArray.length() > 0) {
                            dataArray = CommonUtils.concatJsonArrays(followArray, array);
                        } else {
                            dataArray = array;
                        }
                    } else {
                        // Later pages are appended only when rows already exist, otherwise the
                        // page is taken as the whole list.
                        if (dataArray != null && dataArray.length() > 0) {
                            dataArray = CommonUtils.concatJsonArrays(dataArray, array);
                        } else {
                            dataArray = array;
                        }
                    }
                    // Load-more depends on the "list" length alone: 3 followed plus 10 listed
                    // channels with pageSize 10 still enables it.
                    if (array != null && array.length() >= pageSize)
                    {
                        this.listView.setRemoreable(true);
                    } else {
                        this.listView.setRemoreable(false);
                    }

                    listAdapter.setData(dataArray);

                    if (dataArray != null && dataArray.length() > 0) {
                        // The channel list uses its own empty-state view, "channel_null", instead
                        // of "content_null".
                        this.findViewById(R.id.channel_null).setVisibility(View.GONE);
                    } else {
                        this.findViewById(R.id.channel_null).setVisibility(View.VISIBLE);
                    }
                }
                break;
            case TaskType_Tags_Tag_Data_List: {
                // Tag data lists return their rows under "results".
                JSONArray array = json.optJSONArray("results");
                if (firstPage) {
                    dataArray = array;
                } else {
                    dataArray = CommonUtils.concatJsonArrays(dataArray, array);
                }
                if (array != null && array.length() >= pageSize)
                {
                    this.listView.setRemoreable(true);
                } else {
                    this.listView.setRemoreable(false);
                }
                listAdapter.setData(dataArray);
                if (dataArray != null && dataArray.length() > 0) {
                    this.findViewById(R.id.content_null).setVisibility(View.GONE);
                } else {
                    this.findViewById(R.id.content_null).setVisibility(View.VISIBLE);
                }
                break;
            }
            case TaskType_GetDailySubmitFavUserParams:
                // Runs only when rows are held, since the toggle targets an existing row at
                // adapterPosition.
                if (json != null && listAdapter != null && dataArray != null && dataArray.length() > 0) {
                    JSONObject object = dataArray.optJSONObject(adapterPosition);
                    if (object != null) {
                        try {
                            // Flips the follow state: "1" becomes "2", and any other value,
                            // including a missing one, becomes "1".
                            object.put("followed", object.optString("followed").equalsIgnoreCase("1") ? "2"
                                    : "1");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Resetting the same array makes the adapter redraw the toggled row.
                    listAdapter.setData(dataArray);
                    showToast(json.optString("msg"));
                }
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // The chip bar opens the tag popup, and closing the tag chip clears the tag filter and
        // reloads.
        switch (v.getId()) {
            case R.id.class_layout:
                showClassPopup();
                break;
            case R.id.check_tag_close:
                resetTagSelection();
                listView.startRefresh();
                break;
        }
    }

    /**
     * Clears every tag's check flag, empties the tag filter, hides the selected-tag chip and
     * dismisses the popup; classId is not touched, so a class filter stays in effect.
     */
    private void resetTagSelection() {
        try {
            for (int i = 0; i < tagsArray.length(); i++) {
                tagsArray.optJSONObject(i).put("isCheck", false);
            }
            selectedTagIds = "";
            checkTagText.setText("");
            checkTagLayout.setVisibility(View.GONE);
            classPopupWindow.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showClassPopup() {
        // Work on a copy so that cancelling the popup keeps the current selection
        JSONArray resultTags = null;
        try {
            if (tagsArray != null) {
                resultTags = new JSONArray(tagsArray.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LinearLayout classLayout = (LinearLayout) ViewGroup.inflate(this, R.layout.function_sponsor_class, null);
        tagFlowLayout = classLayout.findViewById(R.id.fl_container);
        tagFlowLayout.setHorizontalSpacing(CommonUtils.dpToPx(this, 7.0F));
        tagFlowLayout.setVerticalSpacing(CommonUtils.dpToPx(this, 7.0F));
        confirmChangeText = classLayout.findViewById(R.id.confirm_change_tv);
        // The confirm handler and the tag adapter receive the same copy, so the toggles made in
        // the grid are what gets confirmed.
        confirmChangeText.setOnClickListener(new ActivityCouponClickListener(this, resultTags));
        tagAdapter = new TagAdapter(this, resultTags);
        tagFlowLayout.setAdapter(tagAdapter);

        classPopupWindow = new AddressPopupWindow(classLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        classPopupWindow.setFocusable(true);
        // A transparent background is set so that, with outside touch enabled, a tap outside the
        // popup dismisses it.
        classPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        classPopupWindow.setOutsideTouchable(true);
        classLayout.findViewById(R.id.view_null).setOnClickListener(new DismissListener(this));
        classPopupWindow.setOnDismissListener(new ArrowResetDismissListener(this));
        // The popup drops down under the line below the class bar, and the arrow image changes
        // while it is open.
        classPopupWindow.showAsDropDown(classLineView);
        classArrowImage.setImageResource(R.drawable.arrow_down_b);
    }

    /**
     * Rebuilds the class chips from sponsorClassArray, styling checked entries, and then syncs
     * classId to the checked entry.
     */
    final void renderSponsorClasses() {
        // Removes the previous chips so that a re-render after a toggle does not add a second set.
        if(sponsorClassContainer.getChildAt(0) != null) {
            sponsorClassContainer.removeAllViews();
        }
        View spaceView = new View(this);
        // A weight-1 spacer placed before the chips takes up any spare space in the row.
        spaceView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        sponsorClassContainer.addView(spaceView);
        int textPadding = CommonUtils.dpToPx(this, 8.0F);
        int textPaddingTB = CommonUtils.dpToPx(this, 4.0F);
        int radius = CommonUtils.dpToPx(this, 10.0F);
        int strokeWidth = 0;
        for(int i = 0; sponsorClassArray != null && i < sponsorClassArray.length(); i++) {
            JSONObject object = sponsorClassArray.optJSONObject(i);
            TextView textView = new TextView(this);
            textView.setText(object.optString("name"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setPadding(textPadding, textPaddingTB, textPadding, textPaddingTB);
            textView.setGravity(Gravity.CENTER);
            // A checked class gets a rounded stroked background and the accent text color; an
            // unchecked one gets no background and grey text.
            if(object.optBoolean("isCheck")) {
                textView.setBackground(DrawableUtils.strokedSelectorRes(this, radius, strokeWidth, Color.parseColor("#e99d3d")));
                textView.setTextColor(Color.parseColor("#e99d3d"));
            } else {
                textView.setBackground(null);
                textView.setTextColor(Color.parseColor("#646464"));
            }
            // Each chip's listener holds its index into sponsorClassArray, so the chip order must
            // match the array order.
            textView.setOnClickListener(new CheckToggleClickListener(this, i));
            sponsorClassContainer.addView(textView);
        }
        updateSelectedClassId();
    }

    /**
     * Sets classId to the id of the checked class, or "" when none is checked; if several are
     * checked the last wins, e.g. checks at indexes 1 and 3 give the id at 3.
     */
    private void updateSelectedClassId() {
        // Before any class data has arrived, the classId from the intent is kept.
        if(sponsorClassArray == null) {
            return;
        }
        classId = "";
        for(int i = 0; i < sponsorClassArray.length(); i++) {
            if(sponsorClassArray.optJSONObject(i).optBoolean("isCheck")) {
                classId = sponsorClassArray.optJSONObject(i).optString("id");
            }
        }
    }

    // Joins the ids of all checked tags with commas
    private void updateSelectedTagIds() {
        if (tagsArray == null) {
            return;
        }
        // For example, checked tags with ids "3" and "8" give "3,8," here and "3,8" after the trim
        // below.
        selectedTagIds = "";
        for (int i = 0; i < tagsArray.length(); i++) {
            if (tagsArray.optJSONObject(i).optBoolean("isCheck")) {
                selectedTagIds += tagsArray.optJSONObject(i).optString("id") + ",";

            }
        }
        // Trims the trailing comma only when at least one tag was checked, since substring on an
        // empty string would fail.
        if (!TextUtils.isEmpty(selectedTagIds)) {
            selectedTagIds = selectedTagIds.substring(0, selectedTagIds.length() - 1);
        }
    }

    /**
     * Commits the confirmed tag copy: it shows the checked tag names on the chip, closes the
     * popup, recomputes selectedTagIds and reloads the list with the new filter.
     */
    void applyTagSelection(JSONArray resultTags) {
        tagsArray = resultTags;
        String result = "";
        if (tagsArray != null) {
            for (int i = 0; i < tagsArray.length(); i++) {
                if (tagsArray.optJSONObject(i).optBoolean("isCheck")) {
                    // Names are joined with a separator character, and the trailing one is cut
                    // below, e.g. two checked tags give "A" separator "B".
                    result += tagsArray.optJSONObject(i).optString("name") + "、";
                }
            }
        }
        if (!TextUtils.isEmpty(result)) {
            result = result.substring(0, result.length() - 1);
        }
        // The tag chip is shown only while at least one tag is checked.
        if (!TextUtils.isEmpty(result)) {
            checkTagText.setText(result);
            checkTagLayout.setVisibility(View.VISIBLE);
        } else {
            checkTagLayout.setVisibility(View.GONE);
        }
        classPopupWindow.dismiss();
        // The ids are recomputed after tagsArray has been replaced, so they come from the
        // confirmed copy, and the refresh comes last so its request carries them.
        updateSelectedTagIds();
        listView.startRefresh();
    }
}
