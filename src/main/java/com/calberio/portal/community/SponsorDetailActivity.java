/*
 * Shows one sponsor's detail page: onCreate takes the sponsor id, builds the views, then sends a
 * detail request. Its result arrives in onTaskResult and fills the header, banner, like counter,
 * class tab strips and a ListView feed built by buildFeedItems. Every request opens the loading
 * dialog, and onTaskResult closes it before dispatching on the task type. A tag popup edits a copy
 * of tagsArray; confirming replaces tagsArray and sends a find request whose response rebuilds the
 * feed. Views must be bound before any response arrives, since the bind methods write straight
 * into them.
 */
package com.calberio.portal.community;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.R;
import com.calberio.portal.community.adapter.SponsorDetailAdapter;
import com.calberio.portal.community.widget.NoScrollGridView;
import com.calberio.portal.eshop.specsdialog.FlowLayout;
import com.calberio.portal.image.ImageLoaderUtils;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.CommonUtils;
import com.utils.ShareHelper;
import com.utils.widget.DrawableUtils;
import com.utils.widget.banner.Banner;
import com.utilslibrary.widget.AddressPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives bottom-bar and class-filter clicks in onClick, and is passed as the callback to every
 * ApiClient request, so replies come back through onTaskResult.
 */
public class SponsorDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView nameText;
    private ImageView headImg;
    private ImageView logoImg;
    /**
     * Sponsor id read from the intent extra "id". It is package-private, so classes in the same
     * package can read it. It is sent with the detail, like and find requests and copied into the
     * adapter and into feed rows.
     */
    String sponsorId;
    ListView listView;
    /**
     * List header inflated from layout_sponsor_list_head. It stays GONE until bindBanner fills it,
     * and it holds the second copy of the class-filter controls.
     */
    private View headerView;
    private SponsorDetailAdapter adapter;
    /**
     * Whole detail response, null until TaskType_Sponsor_Detail returns. After a like request, its
     * top-level "like" flag and the sponsor's "like_count" are edited in place.
     */
    private JSONObject sponsorData;
    private TextView likeText;
    private ImageView likeImg;
    private TextView watchText;
    private TextView collectText;
    private ImageView collectImg;

    private LinearLayout collectLayout;
    private LinearLayout watchLayout;
    private LinearLayout likeLayout;
    private LinearLayout shareLayout;


    /**
     * Class-filter controls from the activity layout. The head* fields below mirror them inside
     * headerView, and each update is applied to both sets.
     */
    private LinearLayout channelLayout;
    LinearLayout classBar;
    private ImageView closeClassImg;
    private View classLine;
    private LinearLayout checkTagLayout;
    private TextView checkTagText;
    private ImageView checkTagCloseImg;
    private HorizontalScrollView classScrollView;
    private LinearLayout classTagContainer;
    private LinearLayout classLayout;
    ImageView classArrowImg;

    private LinearLayout headClassLayout;
    ImageView headClassArrowImg;
    private ImageView headCloseImg;
    private View headClassLine;
    private LinearLayout headCheckTagLayout;
    private TextView headCheckTagText;
    private ImageView headCheckTagCloseImg;
    private HorizontalScrollView headClassScrollView;
    private LinearLayout headClassContainer;

    /**
     * Rebuilt by each showClassPopup call; resetCheckedTags and onTagsConfirmed dismiss the most
     * recent one.
     */
    AddressPopupWindow classPopup;
    private FlowLayout classFlowLayout;
    BaseAdapter classFlowAdapter;
    private TextView confirmChangeText;
    /**
     * Tag objects from the detail response; an entry counts as selected when its "isCheck" flag is
     * true. onTagsConfirmed replaces the whole array.
     */
    private JSONArray tagsArray;
    /**
     * Sponsor class entries from the detail response. They drive both tab strips, the header grid
     * and the class id sent in filtered requests.
     */
    JSONArray sponsorClassArray;

    /**
     * Maps a deep link onto the normal extra. When the intent data's host equals "sponsordetail"
     * (ignoring case), its sponsorId query value is stored as extra "id". It must run before
     * onCreate reads that extra.
     */
    private void resolveSponsorIntent() {
        if (getIntent().getData() != null && getIntent().getData().getHost().equalsIgnoreCase("sponsordetail")) {
            Uri uri = getIntent().getData();
            String sponsorId = uri.getQueryParameter("sponsorId");
            getIntent().putExtra("id", sponsorId);
        }
    }

    /**
     * Binds the list, header and both control sets. The bottom bar stays INVISIBLE until
     * bindSponsorData shows it. The adapter gets sponsorId here, so onCreate must set the field
     * first; initClassViews looks inside headerView, so it runs after the inflate.
     */
    private void initViews() {
        nameText = (TextView) findViewById(R.id.name_tv);
        headImg = (ImageView) findViewById(R.id.head_img);
        logoImg = (ImageView) findViewById(R.id.logo_img);
        if(ApiClient.isChineseLocale(this)){
            logoImg.setImageResource(R.drawable.icon_sponsor_logo);
        }else {
            logoImg.setImageResource(R.drawable.icon_sponsor_logo_en);
        }
        listView = (ListView) findViewById(R.id.listview);
        classBar = (LinearLayout) findViewById(R.id.class_bar);
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_sponsor_list_head, null);
        headerView.setVisibility(View.GONE);
        findViewById(R.id.bottom_layout).setVisibility(View.INVISIBLE);
        // The header is added before setAdapter, so the ListView keeps it as the first row above
        // the feed.
        listView.addHeaderView(headerView);
        listView.setOnScrollListener(new SponsorScrollListener(this));
        adapter = new SponsorDetailAdapter(this);
        adapter.setSponsorId(sponsorId);
        listView.setAdapter(adapter);
        initClassViews();
        initBottomTabs();
    }

    /**
     * The reply is handled under TaskType_Sponsor_liked, which flips the locally stored like state
     * instead of reading a count from the response.
     */
    private void requestLike() {
        showLoadingDialog(DIALOG_LOADING);
        HashMap<String, Object> params = ApiClient.sponsorLikeParams(sponsorId);
        ApiClient.getInstance(this).executeTask(params, this);
    }

    private void requestSponsorDetail() {
        showLoadingDialog(DIALOG_LOADING);
        HashMap<String, Object> params = ApiClient.sponsorDetailParams(sponsorId);

        ApiClient.getInstance(this).executeTask(params, this);
    }

    /**
     * Sends a find request built from the selected tags and class, and the response replaces the
     * feed under TaskType_Sponsor_Find. The method is package-visible and final, so same-package
     * listeners can call it.
     */
    final void requestFilteredList() {
        showLoadingDialog(DIALOG_LOADING);
        // Joins the ids of checked tags with commas, then strips the trailing comma: checked ids 3
        // and 7 give "3,7," and then "3,7". No checked tags, or a null tagsArray, leaves "".
        String tags = "";
        if (tagsArray != null) {
            for (int i = 0; i < tagsArray.length(); i++) {
                if (tagsArray.optJSONObject(i).optBoolean("isCheck")) {
                    tags += tagsArray.optJSONObject(i).optString("id") + ",";
                }
            }
        }
        if (!TextUtils.isEmpty(tags)) {
            tags = tags.substring(0, tags.length() - 1);
        }
        String classId = "";
        // Only one class id is sent. If several entries are flagged, the last checked one wins,
        // and none gives "". sponsorClassArray comes from the detail response; null also gives "".
        for (int i = 0; sponsorClassArray != null && i < sponsorClassArray.length(); i++) {
            if (sponsorClassArray.optJSONObject(i).optBoolean("isCheck")) {
                classId = sponsorClassArray.optJSONObject(i).optString("id");
            }
        }
        HashMap<String, Object> params = ApiClient.sponsorFindParams(sponsorId, "0", tags,classId, "1", "4");
        ApiClient.getInstance(this).executeTask(params, this);
    }

    /**
     * Does nothing until a detail response is stored. tagsArray and sponsorClassArray must be read
     * before bindBanner and bindClassTabs, because both read sponsorClassArray; buildFeedItems
     * takes the whole response.
     */
    private void bindSponsorData() {
        if (sponsorData == null) {
            return;
        }
        JSONObject sponsor = sponsorData.optJSONObject("sponsor");
        nameText.setText(sponsor.optString("name"));
        ImageLoaderUtils.displayImageByType(sponsor.optString("head_img"), headImg, 3);
        bindLikeState();
        tagsArray = sponsorData.optJSONArray("tags");
        sponsorClassArray = sponsorData.optJSONArray("sponsor_class");
        findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
        bindBanner();
        buildFeedItems(sponsorData);
        bindClassTabs();
    }

    /**
     * Shows the header and sizes the banner from the screen width: height is width*170/375 plus
     * dpToPx(24). On a 1080px-wide screen the first term is 183600/375 = 489.6, truncated to 489
     * by integer division.
     */
    private void bindBanner() {
        headerView.setVisibility(View.VISIBLE);
        Banner banner = (Banner) headerView.findViewById(R.id.banner);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams();
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        params.height = (width * 170) / 375 + CommonUtils.dpToPx(this, 24.0F);
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        banner.setLayoutParams(params);

        banner.setAutoPlay(true);
        banner.setDelayTime(5000);
        banner.setBannerStyle(5);
        banner.setImageLoader(new BannerImageLoader3(this));

        //设置点击事件
        final JSONArray banners = sponsorData.optJSONArray("banners");
        banner.setOnBannerListener(new SponsorBannerClickListener(this, banners));
        //设置图片集合
        if (banners != null && banners.length() > 0) {
            List images = new ArrayList<>();
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < banners.length(); i++) {
                images.add(banners.optJSONObject(i).optString("img_url"));
                titles.add(banners.optJSONObject(i).optString("title"));
            }
            banner.setImages(images);
            banner.setBannerTitles(titles);
            banner.start();
            banner.setVisibility(View.VISIBLE);
        }
        TextView resumeText = (TextView) headerView.findViewById(R.id.resume_tv);
        // optString gives "" for a missing resume, so a missing or empty resume hides the text
        // view.
        if (TextUtils.isEmpty(sponsorData.optJSONObject("sponsor").optString("resume"))) {
            resumeText.setVisibility(View.GONE);
        } else {
            resumeText.setText(sponsorData.optJSONObject("sponsor").optString("resume"));
        }
        NoScrollGridView categoryGridView = (NoScrollGridView) headerView.findViewById(R.id.sponsor_class_grid);
        // The class grid appears only when at least one sponsor class exists.
        if (sponsorClassArray != null && sponsorClassArray.length() > 0) {
            categoryGridView.setVisibility(View.VISIBLE);
            categoryGridView.setAdapter(new SponsorClassAdapter(this));
        } else {
            categoryGridView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows like_count and chooses the filled or empty heart from the top-level "like" flag. It is
     * called again after each successful like toggle.
     */
    private void bindLikeState() {
        if (sponsorData == null) {
            return;
        }
        // The "" + prefix turns the int into text; passing the int itself to setText would be read
        // as a string resource id.
        likeText.setText("" + sponsorData.optJSONObject("sponsor").optInt("like_count"));
        if (sponsorData.optBoolean("like")) {
            likeImg.setImageResource(R.drawable.icon_mini_heart_on);
        } else {
            likeImg.setImageResource(R.drawable.icon_mini_heart_off);
        }
    }

    /**
     * Rebuilds both class tab strips from sponsorClassArray. Both strips are emptied together,
     * based only on whether classTagContainer already has a child.
     */
    final void bindClassTabs() {
        if (classTagContainer.getChildAt(0) != null) {
            classTagContainer.removeAllViews();
            headClassContainer.removeAllViews();
        }
        // Each strip starts with a weight-1 spacer added before its tabs. Despite the names, both
        // spacers sit at the start of their own strip.
        View leftPlaceHolder = new View(this);
        leftPlaceHolder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        classTagContainer.addView(leftPlaceHolder);
        View rightPlaceHolder = new View(this);
        rightPlaceHolder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        headClassContainer.addView(rightPlaceHolder);
        int paddingHorizontal = CommonUtils.dpToPx(this, 8.0F);
        int paddingVertical = CommonUtils.dpToPx(this, 4.0F);
        int cornerPx = CommonUtils.dpToPx(this, 10.0F);
        // For each class entry, one tab is added to each strip with the same text, size and
        // padding. A checked entry gets the stroked background and the highlight text color; an
        // unchecked one gets no background and the other color. Each tab's listener is built with
        // this activity and the entry's index i.
        for (int i = 0; sponsorClassArray != null && i < sponsorClassArray.length(); i++) {
            JSONObject tagJson = sponsorClassArray.optJSONObject(i);
            //===========操作filterLayout
            TextView tagTextView = new TextView(this);
            tagTextView.setText(tagJson.optString("name"));
            tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tagTextView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            tagTextView.setGravity(Gravity.CENTER);
            if (tagJson.optBoolean("isCheck")) {
                tagTextView.setBackground(DrawableUtils.strokedSelectorRes(this, cornerPx, 0, Color.parseColor("#e99d3d")));
                tagTextView.setTextColor(Color.parseColor("#e99d3d"));
            } else {
                tagTextView.setBackground(null);
                tagTextView.setTextColor(Color.parseColor("#646464"));
            }
            tagTextView.setOnClickListener(new ItemCheckToggleListener(this, i));
            classTagContainer.addView(tagTextView);
            //=============操作商企标签layout
            TextView headTagTextView = new TextView(this);
            headTagTextView.setText(tagJson.optString("name"));
            headTagTextView.setGravity(Gravity.CENTER);
            headTagTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            headTagTextView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            if (tagJson.optBoolean("isCheck")) {
                headTagTextView.setBackground(DrawableUtils.strokedSelectorRes(this, cornerPx, 0, Color.parseColor("#e99d3d")));
                headTagTextView.setTextColor(Color.parseColor("#e99d3d"));
            } else {
                headTagTextView.setBackground(null);
                headTagTextView.setTextColor(Color.parseColor("#646464"));
            }
            headTagTextView.setOnClickListener(new ItemCheckToggleClickListener(this, i));
            headClassContainer.addView(headTagTextView);
        }
    }

    @Override
    public void onBtnBackClick(View view) {
        super.onBtnBackClick(view);
    }

    /**
     * Dispatches clicks by view id. Like is sent only when userRole is not 0; role 0 shows the
     * login tip instead. Tapping close on either tag summary unchecks all tags and then requests
     * the list again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_layout:
                shareSponsor(sponsorData.optJSONObject("sponsor"));
                break;
            case R.id.like_layout:
                if(userRole==0) showLoginTip();
                    else requestLike();
                break;
            // Both filter bars open the same popup, each anchored under its own divider line.
            case R.id.class_layout:
                showClassPopup(classLine);
                break;
            case R.id.head_class_layout:
                showClassPopup(headClassLine);
                break;
            case R.id.check_tag_close:
            case R.id.head_check_tag_close:
                resetCheckedTags();
                requestFilteredList();
                break;
        }
    }

    /**
     * The order matters: the deep-link mapping runs before the extra is read, sponsorId is set
     * before initViews hands it to the adapter, and the views exist before requestSponsorDetail,
     * whose result writes into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sponsor_detail);
        resolveSponsorIntent();
        sponsorId = getIntent().getStringExtra("id");
        initViews();
        requestSponsorDetail();
        trackEvent(getIntent().getStringExtra("source"),"","enter_sponsor",sponsorId);
        CalberioApp.defaultTabKey = "community_sponsor";
    }

    /**
     * Flattens a response into one JSONArray of rows for the adapter, in a fixed order: new
     * articles, recommended articles, one activities row, one goods row, course rows, then one
     * merchant row. Article and course objects are edited in place with marker keys, while
     * activities, goods and merchants are each wrapped in a new row object. It is used for both
     * the detail and filtered responses; a null response leaves the list unchanged.
     */
    private void buildFeedItems(JSONObject declareData) {
        if (declareData == null) {
            return;
        }
        JSONArray items = new JSONArray();
        JSONArray declareArtList = declareData.optJSONArray("articles_new") != null ? declareData.optJSONArray("articles_new") : null;
        JSONArray articles = declareData.optJSONArray("articles") != null ? declareData.optJSONArray("articles") : null;
        JSONArray activities = declareData.optJSONArray("activitys") != null ? declareData.optJSONArray("activitys") : null;
        JSONArray goodItems = declareData.optJSONArray("goodsListVos") != null ? declareData.optJSONArray("goodsListVos") : null;
        JSONArray classList = declareData.optJSONArray("curriculums") != null ? declareData.optJSONArray("curriculums") : null;
        // This reads the same sponsor_class key that bindSponsorData stores in sponsorClassArray.
        JSONArray merchantList = declareData.optJSONArray("sponsor_class") != null ? declareData.optJSONArray("sponsor_class") : null;

        // New articles get CATE_TITLE_TAG_ID 10, and only the first carries the section title. The
        // last always gets "line", plus CATE_BOTTOM_DIVIDER when fewer arrived than
        // all_articles_num: 3 articles with all_articles_num 8 get both flags, while 3 with 3 get
        // only "line".
        if (declareArtList != null && declareArtList.length() > 0) {


            int artLength = declareArtList.length();
            for (int i = 0; i < artLength; i++) {

                JSONObject article = declareArtList.optJSONObject(i);

                // Null entries are skipped and not added as rows.
                if (article != null) {
                    try {

                        article.put("CATE_TITLE_TAG_ID", 10);
                        article.put("sponsorId", sponsorId);
                        if (i == 0) {


                            article.put("CATE_TITLE_TAG", getResources().getString(R.string.community_new_artcle));

                        }

                        if (i == artLength - 1) {

                            if (artLength < declareData.optInt("all_articles_num")) {
                                article.put("line", true);
                                article.put("CATE_BOTTOM_DIVIDER", true);
                            } else {
                                article.put("line", true);
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    items.put(article);
                }

            }

        }
        // Recommended articles follow the same rules with CATE_TITLE_TAG_ID 11, and their divider
        // test also compares against all_articles_num.
        if (articles != null && articles.length() > 0) {


            int artLength = articles.length();
            for (int i = 0; i < artLength; i++) {
                JSONObject article = articles.optJSONObject(i);

                if (article != null) {
                    try {
                        article.put("CATE_TITLE_TAG_ID", 11);
                        article.put("sponsorId", sponsorId);
                        if (i == 0) {


                            article.put("CATE_TITLE_TAG", getString(R.string.community_article_recommend));

                        }

                        if (i == artLength - 1) {

                            if (artLength < declareData.optInt("all_articles_num")) {
                                article.put("line", true);
                                article.put("CATE_BOTTOM_DIVIDER", true);
                            } else {
                                article.put("line", true);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    items.put(article);
                }

            }
        }



        // All activities go into a single CellViewType 2 row that holds them under "items", with
        // the sponsor id as "id" and all_activitys_num as "total_num".
        if (activities != null && activities.length() > 0) {
            int artLength = activities.length();
            JSONObject article = new JSONObject();
            JSONArray subItems = new JSONArray();
            try {
                for (int i = 0; i < artLength; i++) {
                    JSONObject subItem = activities.optJSONObject(i);
                    subItems.put(subItem);
                }
                article.put("CellViewType", 2);
                article.put("items", subItems);
                article.put("id", sponsorId);
                article.put("total_num", declareData.optInt("all_activitys_num"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            items.put(article);
        }
        // Goods become one CellViewType 3 row that holds the response array itself under "items",
        // with all_goods_num as "total_num".
        if (goodItems != null && goodItems.length() > 0) {
            JSONObject article = new JSONObject();
            try {
                article.put("CellViewType", 3);
                article.put("items", goodItems);
                article.put("items_title", getString(R.string.community_goods_recommend));
                article.put("id", sponsorId);
                article.put("total_num", declareData.optInt("all_goods_num"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            items.put(article);
        }

        // Each course becomes its own CellViewType 5 row, and only the first carries the section
        // title. The last gets CATE_BOTTOM_DIVIDER when more exist than were sent, and "line"
        // otherwise; unlike the article sections, it never gets both.
        if (classList != null && classList.length() > 0) {


            for (int i=0;i<classList.length();i++) {
                JSONObject article = classList.optJSONObject(i);
                try {
                    article.put("CellViewType", 5);
                    article.put("listTitle", getString(R.string.community_class_recommend));
                    article.put("sponsorId", sponsorId);
                    if (i==0){
                        article.put("CATE_TITLE_TAG", getString(R.string.community_class_recommend));
                    }
                    if (i==classList.length()-1){
                        if (classList.length() < declareData.optInt("all_curriculums_num")) {
                            article.put("CATE_BOTTOM_DIVIDER", true);
                        }else {
                            article.put("line", true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                items.put(article);
            }
        }

        // The sponsor classes become one CellViewType 4 row, which is always the last row.
        if (merchantList != null && merchantList.length() > 0) {
            JSONObject article = new JSONObject();
            try {
                article.put("CellViewType", 4);
                article.put("items", merchantList);
                article.put("items_title", getString(R.string.community_merchant));
                article.put("id", sponsorId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            items.put(article);
        }

        // The adapter's data is replaced by the new rows, even when the array is empty.
        adapter.setData(items);
    }

    /**
     * Fills a ShareHelper from the sponsor's name, resume, head image, share_url and FBthumbnail,
     * then opens the share menu. optString turns any missing key into "".
     */
    private void shareSponsor(JSONObject sponsor) {
        ShareHelper shareHelper = new ShareHelper(SponsorDetailActivity.this);
        shareHelper.setCallback(new EmptyShareListener(SponsorDetailActivity.this));
        shareHelper.setShareTitle(sponsor.optString("name"));
        shareHelper.setShareText(sponsor.optString("resume"));
        shareHelper.setImageUrl(sponsor.optString("head_img"));
        shareHelper.setShareUrl(sponsor.optString("share_url"));
        shareHelper.setTitleUrl(sponsor.optString("FBthumbnail"));
        shareHelper.showShareMenuOnName();
    }

    /**
     * Unchecks every tag in place, empties and hides both summaries and dismisses the popup.
     * Callers follow it with requestFilteredList so the list matches the cleared selection.
     */
    private void resetCheckedTags() {
        try {
            for (int i = 0; i < tagsArray.length(); i++) {
                tagsArray.optJSONObject(i).put("isCheck", false);
            }
            checkTagText.setText("");
            headCheckTagText.setText("");
            headCheckTagLayout.setVisibility(View.GONE);
            checkTagLayout.setVisibility(View.GONE);
            classPopup.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * All five bottom items send clicks to onClick, but channel, collect and watch are hidden at
     * once, so of these only like and share are visible.
     */
    private void initBottomTabs() {
        channelLayout = (LinearLayout) findViewById(R.id.channel_layout);
        collectLayout = (LinearLayout) findViewById(R.id.collect_layout);
        watchLayout = (LinearLayout) findViewById(R.id.watch_layout);
        likeLayout = (LinearLayout) findViewById(R.id.like_layout);
        shareLayout = (LinearLayout) findViewById(R.id.share_layout);
        channelLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        watchLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);

        collectText = (TextView) findViewById(R.id.collect_tv);
        collectImg = (ImageView) findViewById(R.id.collect_img);
        watchText = (TextView) findViewById(R.id.watch_tv);
        likeText = (TextView) findViewById(R.id.like_tv);
        likeImg = (ImageView) findViewById(R.id.like_img);

        channelLayout.setVisibility(View.GONE);
        collectLayout.setVisibility(View.GONE);
        watchLayout.setVisibility(View.GONE);
    }

    /**
     * Binds the two control sets, one from the activity layout and one from headerView, and
     * registers onClick on each. headerView must already be inflated.
     */
    private void initClassViews() {

        classLayout = (LinearLayout) findViewById(R.id.class_layout);
        classLayout.setOnClickListener(this);
        classArrowImg = (ImageView) findViewById(R.id.class_arrow_img);
        closeClassImg = (ImageView) findViewById(R.id.close_img);
        closeClassImg.setOnClickListener(this);
        classLine = (View) findViewById(R.id.class_line);
        checkTagLayout = (LinearLayout) findViewById(R.id.check_tag_layout);
        checkTagText = (TextView) findViewById(R.id.check_tag_tv);
        checkTagText.setOnClickListener(this);
        checkTagCloseImg = (ImageView) findViewById(R.id.check_tag_close);
        checkTagCloseImg.setOnClickListener(this);
        classScrollView = (HorizontalScrollView) findViewById(R.id.sponsor_class_scrollView);
        classTagContainer = (LinearLayout) findViewById(R.id.sponsor_class_linearLayout);

        headClassLayout = (LinearLayout) headerView.findViewById(R.id.head_class_layout);
        headClassLayout.setOnClickListener(this);
        headClassArrowImg = (ImageView) headerView.findViewById(R.id.head_class_arrow_img);
        headCloseImg = (ImageView) headerView.findViewById(R.id.head_close_img);
        headCloseImg.setOnClickListener(this);
        headClassLine = (View) headerView.findViewById(R.id.head_class_line);
        headCheckTagLayout = (LinearLayout) headerView.findViewById(R.id.head_check_tag_layout);
        headCheckTagText = (TextView) headerView.findViewById(R.id.head_check_tag_tv);
        headCheckTagText.setOnClickListener(this);
        headCheckTagCloseImg = (ImageView) headerView.findViewById(R.id.head_check_tag_close);
        headCheckTagCloseImg.setOnClickListener(this);
        headClassScrollView = (HorizontalScrollView) headerView.findViewById(R.id.head_sponsor_class_scrollView);
        headClassContainer = (LinearLayout) headerView.findViewById(R.id.head_sponsor_class_linearLayout);


    }

    /**
     * Opens the tag picker below anchor. It works on a deep copy of tagsArray, made by reparsing
     * its JSON text, and passes that copy to both the confirm listener and the adapter. Edits to
     * the copy leave tagsArray untouched until onTagsConfirmed replaces it.
     */
    private void showClassPopup(View anchor) {
        JSONArray mDatas = null;
        try {
            mDatas = tagsArray != null ? new JSONArray(tagsArray.toString()) : null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final LinearLayout popView = (LinearLayout) ViewGroup.inflate(this, R.layout.function_sponsor_class, null);
        confirmChangeText = (TextView) popView.findViewById(R.id.confirm_change_tv);
        confirmChangeText.setOnClickListener(new SponsorTagClickListener(this,mDatas));
        classFlowLayout = (FlowLayout) popView.findViewById(R.id.fl_container);
        classFlowLayout.setHorizontalSpacing(CommonUtils.dpToPx(this, 7.0F));
        classFlowLayout.setVerticalSpacing(CommonUtils.dpToPx(this, 7.0F));
        classFlowAdapter = new SponsorTagAdapter(this,mDatas);
        classFlowLayout.setAdapter(classFlowAdapter);
        // A new popup is built on each call and stored in classPopup, replacing the previous
        // reference.
        classPopup = new AddressPopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        classPopup.setFocusable(true);
        // A background drawable, here fully transparent, is set together with outside-touchable,
        // which lets a touch outside the popup close it.
        classPopup.setBackgroundDrawable(new ColorDrawable(0));
        classPopup.setOutsideTouchable(true);
        popView.findViewById(R.id.view_null).setOnClickListener(new DismissClickListener(this));

        classPopup.setOnDismissListener(new ArrowResetListener(this));
        classPopup.showAsDropDown(anchor);
        // Both arrow icons switch to arrow_down_b while the popup is shown; the dismiss listener
        // is built with this activity.
        classArrowImg.setImageResource(R.drawable.arrow_down_b);
        headClassArrowImg.setImageResource(R.drawable.arrow_down_b);

    }

    /**
     * Adopts the confirmed tag array. The names of checked tags are joined with "、" and shown in
     * both summaries, or both summaries are hidden when nothing is checked. It then closes the
     * popup and queries again. For example, checked names A and B give "A、B、", trimmed to "A、B".
     */
    void onTagsConfirmed(JSONArray tags) {
        tagsArray = tags;
        String tagsDesc = "";
        if (tagsArray != null) {
            for (int i = 0; i < tagsArray.length(); i++) {
                if (tagsArray.optJSONObject(i).optBoolean("isCheck")) {
                    tagsDesc += tagsArray.optJSONObject(i).optString("name") + "、";
                }
            }
        }
        if (!TextUtils.isEmpty(tagsDesc)) {
            tagsDesc = tagsDesc.substring(0, tagsDesc.length() - 1);
            checkTagText.setText(tagsDesc);
            headCheckTagText.setText(tagsDesc);
            headCheckTagLayout.setVisibility(View.VISIBLE);
            checkTagLayout.setVisibility(View.VISIBLE);
        } else {
            headCheckTagLayout.setVisibility(View.GONE);
            checkTagLayout.setVisibility(View.GONE);
        }
        classPopup.dismiss();
        requestFilteredList();
    }

    /**
     * Handles every ApiClient reply. It closes the loading dialog and shows the message for an
     * Error; otherwise it dispatches by task type, with jo set only when the result is a
     * JSONObject.
     */
    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object arg) {
        super.onTaskResult(taskType, arg);
        removeDialog(DIALOG_LOADING);

        if (arg instanceof Error) {
            String msg = ((Error) arg).getMessage();
            showMessage(msg);
        } else {
            JSONObject jo = null;

            if (arg instanceof JSONObject) {
                jo = (JSONObject) arg;
            }

            switch (taskType) {
                case TaskType_Sponsor_Detail:
                    // A non-JSON result stores null here, so bindSponsorData returns without
                    // changing the page.
                    sponsorData = jo;
                    bindSponsorData();
                    break;
                case TaskType_Sponsor_Find:
                    buildFeedItems(jo);
                    break;
                // On success the stored flag is flipped first, and like_count is then adjusted
                // using the new flag: false to true adds 1 and true to false subtracts 1, so 12
                // becomes 13 or 11.
                case TaskType_Sponsor_liked:
                    if(jo!=null) {
                        try {
                            sponsorData.put("like", !sponsorData.optBoolean("like"));
                            sponsorData.optJSONObject("sponsor").put("like_count", sponsorData.optJSONObject("sponsor").optInt("like_count") + (sponsorData.optBoolean("like") ? 1 : -1));
                            bindLikeState();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    }
}
