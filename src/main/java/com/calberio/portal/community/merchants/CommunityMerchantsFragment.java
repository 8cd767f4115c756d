/*
 * Shows one merchant channel as a list whose header holds a banner gallery, the channel profile,
 * follow and share buttons and a grid of up to three users, with rows built from the reply's
 * goods, course, activity and article sections. onCreate reads the channel id, builds header and
 * list and starts the list's refresh. Replies arrive in onTaskResult: a channel reply goes to
 * bindChannel, which stores channelInfo and banners, rebinds the header and hands rows to the
 * adapter; a follow reply flips the follow state and requests the channel again. Header, follow
 * and share code read channelInfo, so a channel reply must come first.
 */
package com.calberio.portal.community.merchants;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.BaseFragment;
import com.calberio.portal.R;
import com.calberio.portal.community.adapter.CommunityServiceAdapter;
import com.calberio.portal.image.ImageLoaderUtils;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.CommonUtils;
import com.utils.ShareHelper;
import com.utils.widget.BaseAdapter;
import com.utils.widget.DrawableUtils;
import com.utils.widget.FullListView;
import com.utilslibrary.widget.AutoPlayGallery;
import com.utilslibrary.widget.StaticGridView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityMerchantsFragment extends BaseFragment {

    int pageIndex;
    boolean refreshing;
    /**
     * This field is static, so every instance shares it. Each onCreate and onResume set it to
     * that fragment's own id, so it holds the shown channel. Requests use the instance's own id.
     */
    public static String channelId;
    /**
     * Channel id from the "channel_id" argument, set once in onCreate; unlike the static field it
     * does not change when another instance comes to the front, so both requests and the goods row
     * use it.
     */
    private String ownChannelId;

    private FullListView listView;
    /**
     * Inflated once in initHeader and added to the list; the bind methods find every profile,
     * banner and follow view inside it.
     */
    private View headerView;
    /**
     * Grid of user heads; bindBanners sizes it to 31dp per entry of topUsers and sets one column
     * per entry.
     */
    StaticGridView loadGrid;
    BaseAdapter gridAdapter;
    /**
     * Replaced with a fresh array on each channel reply, so rows from an earlier reply do not pile
     * up.
     */
    private JSONArray cellData;
    private CommunityServiceAdapter serviceAdapter;
    /**
     * At most the first three entries of the channel's "users" array, rebuilt on each channel
     * reply.
     */
    JSONArray topUsers;
    /**
     * The reply's "channel" object; null until the first channel reply, and edited in place by the
     * follow reply.
     */
    JSONObject channelInfo;
    JSONArray banners;
    boolean loaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = (ViewGroup) View.inflate(hostActivity, R.layout.fragment_community_mer_index, null);
        ownChannelId = getArguments().getString("channel_id");
        channelId = ownChannelId;
        initHeader();
        initListView();
        listView.startRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shown channel's id goes back into the shared field, which the share tracking and
        // the channel's lists read.
        channelId = ownChannelId;
    }

    /**
     * Shows exactly one of the two follow views: the followed view when "followed" equals "1"
     * ignoring case, otherwise the follow button, so "2" or a missing key both count as not
     * followed.
     */
    private void bindFollowButton() {
        View btnFollow = headerView.findViewById(R.id.btn_watch_follow);
        View btnFollowed = headerView.findViewById(R.id.view_watch_followed);
        btnFollowed.setBackgroundDrawable(DrawableUtils.strokedSelectorHex(hostActivity, "#E99D3D", CommonUtils.dpToPx(hostActivity, 20.0F)));
        btnFollow.setBackgroundDrawable(DrawableUtils.allRoundedSelectorByHex(hostActivity, "#E99D3D", CommonUtils.dpToPx(hostActivity, 20.0F)));
        btnFollow.setOnClickListener(new RetryGoodsClickListener(this));
        btnFollowed.setOnClickListener(new ReloadGoodsClickListener(this));
        if (channelInfo.optString("followed").equalsIgnoreCase("1")) {
            btnFollow.setVisibility(View.GONE);
            btnFollowed.setVisibility(View.VISIBLE);
        } else {
            btnFollow.setVisibility(View.VISIBLE);
            btnFollowed.setVisibility(View.GONE);
        }
        TextView tvFollow = (TextView) headerView.findViewById(R.id.tv_num);
        // The format string gets the raw follower_count text, not a parsed number.
        tvFollow.setText(String.format(getString(R.string.community_follow_author_text), channelInfo.optString("follower_count")));
        // The more-authors view appears only above three: 4 shows it, 3 hides it, and a missing
        // count reads as 0 and hides it.
        if (channelInfo.optInt("follower_count") > 3) {
            headerView.findViewById(R.id.view_more_author).setVisibility(View.VISIBLE);
        } else {
            headerView.findViewById(R.id.view_more_author).setVisibility(View.GONE);

        }
    }


    /**
     * The grid adapter is attached here, before any reply, and bindBanners refreshes it after
     * filling topUsers.
     */
    private void initHeader() {
        headerView = View.inflate(hostActivity, R.layout.list_header_merchants_community, null);
        View btnShare = headerView.findViewById(R.id.btn_share);
        btnShare.setBackgroundDrawable(DrawableUtils.strokedSelectorHex(hostActivity, "#E99D3D", CommonUtils.dpToPx(hostActivity, 20.0F)));

        headerView.findViewById(R.id.btn_share).setOnClickListener(new RefreshClickListener(this));
        loadGrid = (StaticGridView) headerView.findViewById(R.id.grid_load);
        gridAdapter = new HeadImageAdapter(this, hostActivity);
        loadGrid.setAdapter(gridAdapter);
    }

    private void initListView() {
        listView = (FullListView) rootView.findViewById(R.id.listView);
        listView.setScrollbarFadingEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setReadmoreText(getString(R.string.refresh_more));
        listView.setReadmoreResource(R.drawable.refresh_animation_list);
        listView.addHeaderView(headerView);
        listView.setOnListener(new FullListLoadListener(this));

        // 数据适配器
        serviceAdapter = new CommunityServiceAdapter(hostActivity);
        listView.setAdapter(serviceAdapter);
    }

    /**
     * onCreate calls getArguments() with no null check, so instances must come from this method or
     * carry the same "channel_id" argument.
     */
    public static CommunityMerchantsFragment showMaintenanceDialog(String channel_id) {

        CommunityMerchantsFragment dailyCommunityMerchantsFragment = new CommunityMerchantsFragment();
        Bundle args = new Bundle();
        args.putString("channel_id", channel_id);
        dailyCommunityMerchantsFragment.setArguments(args);
        return dailyCommunityMerchantsFragment;
    }


    /**
     * Rebinds the whole header from channelInfo and banners, so bindChannel must set both first: a
     * new banner adapter each time, profile image and texts, follow views, the resume's expand
     * control and the top-users grid.
     */
    private void bindBanners() {
        AutoPlayGallery galleryBanner = (AutoPlayGallery) headerView.findViewById(R.id.gallery_banner);
        BannerAdapter adapterBanner = new BannerAdapter(this, hostActivity);

        galleryBanner.setAdapter(adapterBanner);
        galleryBanner.setOnItemClickListener(new BannerItemClickListener(this, adapterBanner));
        if (banners != null) {
            // Starts on a random banner in the second run of indices: (int)(random*n) gives 0 to
            // n-1 and n is added, e.g. n = 4 and random 0.6 give 2 + 4 = 6; n = 0 gives 0.
            galleryBanner.setSelection((int) (Math.random() * banners.length()) + 0 + banners.length());
            galleryBanner.startAutoPlay();
        }
        ImageView headImg = (ImageView) headerView.findViewById(R.id.head_img);
        ImageLoaderUtils.displayImageByType(channelInfo.optString("head_img"), headImg, 3);
        TextView title1_tv = (TextView) headerView.findViewById(R.id.title1_tv);
        TextView title2_tv = (TextView) headerView.findViewById(R.id.title2_tv);
        title1_tv.setText(channelInfo.optString("identity"));
        title2_tv.setText(channelInfo.optString("resume"));
        TextView btnExpand = (TextView) headerView.findViewById(R.id.introduce_author_more);
        View viewArrow = headerView.findViewById(R.id.view_arrow);


        bindFollowButton();
        btnExpand.setOnClickListener(new ExpandClickListener(this, title2_tv, btnExpand, viewArrow));
        title2_tv.setText(channelInfo.optString("resume"));
        // Posted so the expand check runs on the UI thread after this binding returns, with the
        // resume text already set.
        title2_tv.post(new ExpandTextRunnable(this, title2_tv, btnExpand, viewArrow));

        // Copies only the first three users while the loop walks the whole array; the channel is
        // expected to carry a "users" array.
        topUsers = new JSONArray();
        for (int i = 0; i < channelInfo.optJSONArray("users").length(); i++) {
            if (i < 3) {
                topUsers.put(channelInfo.optJSONArray("users").optJSONObject(i));
            }
        }
        if (topUsers != null) {
            gridAdapter.notifyDataSetChanged();
        }
        // Width follows the user count: 3 users give 93dp by 26dp with 3 columns, and 0 users give
        // zero width.
        int gridWidth = CommonUtils.dpToPx(hostActivity, 31.0F) * topUsers.length();
        loadGrid.setLayoutParams(new LinearLayout.LayoutParams(gridWidth, CommonUtils.dpToPx(hostActivity, 26.0F)));
        loadGrid.setNumColumns(topUsers.length());

    }

    /**
     * Asks for this instance's channel with this fragment as callback; the reply is handled in
     * onTaskResult's channel case, and the follow case calls this again to reload after a toggle.
     */
    final void requestChannel() {
        HashMap<String, Object> params = ApiClient.buildEShopChannelParams(ownChannelId);
        ApiClient.getInstance(hostActivity).executeTask(params, CommunityMerchantsFragment.this);
    }

    /**
     * Fills the share menu from channelInfo, so a channel reply must have been bound before this
     * runs.
     */
    final void shareChannel() {
        ShareHelper shareHelper = new ShareHelper(hostActivity);
        shareHelper.setCallback(new ShareListener(this));
        shareHelper.setShareTitle(channelInfo.optString("name"));
        shareHelper.setShareText(channelInfo.optString("resume"));
        shareHelper.setImageUrl(channelInfo.optString("head_img"));
        shareHelper.setShareUrl(channelInfo.optString("share_url"));
        shareHelper.setTitleUrl(channelInfo.optString("FBthumbnail"));
        shareHelper.showShareMenuOnTitle();
    }

    /**
     * Stores channel and banners, rebinds the header, then appends sections in fixed order: goods,
     * courses, activities, articles; sections missing from the reply or empty are skipped, and the
     * adapter gets all rows at the end.
     */
    private void bindChannel(JSONObject result) {

        // Load-more is switched off; the page is built from this reply alone.
        listView.setRemoreable(false);
        cellData = new JSONArray();
        channelInfo = result.optJSONObject("channel");
        banners = result.optJSONArray("banners");
        bindBanners();
        JSONArray goodsItems = null;
        JSONArray courseItems = null;
        JSONArray activityItems = null;
        JSONArray articles = null;
        if (result.optJSONArray("hot_goods") != null)
            goodsItems = result.optJSONArray("hot_goods");
        if (result.optJSONArray("hot_curriculums") != null)
            courseItems = result.optJSONArray("hot_curriculums");

        if (result.optJSONArray("activity_list") != null)
            activityItems = result.optJSONArray("activity_list");

        if (result.optJSONArray("hot_article") != null) {
            articles = result.optJSONArray("hot_article");

        }
        // All goods form a single row of type 20 carrying the whole array, the channel id and its
        // section title.
        if (goodsItems != null && goodsItems.length() > 0) {
            JSONObject goodsItem = new JSONObject();
            try {
                goodsItem.put("CellViewType", 20);
                goodsItem.put("items", goodsItems);
                goodsItem.put("channel_id", ownChannelId);
                goodsItem.put("items_title", getString(R.string.community_goods_hot));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Added even if a put failed above, with whatever keys were set.
            cellData.put(goodsItem);
        }
        // Courses, activities and articles add one row per item with one marking rule: the first
        // item gets the section title tag, the last gets "line" under three items and
        // "CATE_BOTTOM_DIVIDER" otherwise. With 2 items index 1 gets "line", with 5 index 4 gets
        // the divider, and a single item gets both the title tag and "line".
        if (courseItems != null && courseItems.length() > 0) {
            for (int i = 0; i < courseItems.length(); i++) {
                // The reply's own objects are tagged in place and added as rows.
                JSONObject courseItem = courseItems.optJSONObject(i);
                try {
                    courseItem.put("CellViewType", 18);
                    courseItem.put("listTitle", getString(R.string.community_course_hot));
                    if (i == 0) {
                        courseItem.put("CATE_TITLE_TAG", getString(R.string.community_course_hot));
                    }

                    if (i == courseItems.length() - 1) {
                        if (courseItems.length() < 3) {
                            courseItem.put("line", true);
                        } else {
                            courseItem.put("CATE_BOTTOM_DIVIDER", true);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cellData.put(courseItem);
            }
        }

        if (activityItems != null && activityItems.length() > 0) {
            for (int i = 0; i < activityItems.length(); i++) {
                JSONObject joActivity = activityItems.optJSONObject(i);
                try {
                    joActivity.put("CellViewType", 21);
                    joActivity.put("listTitle", getString(R.string.community_activity_hot));
                    if (i == 0) {
                        joActivity.put("CATE_TITLE_TAG", getString(R.string.community_activity_hot));
                    }

                    if (i == activityItems.length() - 1) {
                        if (activityItems.length() < 3) {
                            joActivity.put("line", true);
                        } else {
                            joActivity.put("CATE_BOTTOM_DIVIDER", true);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cellData.put(joActivity);
            }
        }

        if (articles != null && articles.length() > 0) {

            for (int i = 0, length = articles.length(); i < length; i++) {
                JSONObject article = articles.optJSONObject(i);
                // Unlike courses and activities, non-object entries are skipped here; indices
                // still count them, so if entry 0 is skipped no article row gets the title tag.
                if (article != null) {

                    try {
                        article.put("CellViewType", 12);
                        article.put("CATE_TITLE_TAG_ID", 7);
                        article.put("listTitle", hostActivity.getResources().getString(R.string.community_hot_artcle));
                        if (i == 0) {
                            article.put("CATE_TITLE_TAG", hostActivity.getResources().getString(R.string.community_hot_artcle));
                        }

                        if (i == articles.length() - 1) {
                            if (articles.length() < 3) {
                                article.put("line", true);
                            } else {
                                article.put("CATE_BOTTOM_DIVIDER", true);

                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    cellData.put(article);
                }
            }
        }

        serviceAdapter.setData(cellData);
    }


    /**
     * When accountType, inherited from the base class, is 0 this only shows the login prompt;
     * otherwise it shows the loading dialog, which onTaskResult dismisses, and submits the follow
     * request with this fragment as callback.
     */
    final void refreshData() {
        if (accountType == 0) {
            this.showLoginPrompt();
        } else {
            showDialog(BaseActivity.DIALOG_LOADING);

            HashMap<String, Object> params = ApiClient.submitFavUserParams(ownChannelId);
            ApiClient.getInstance(hostActivity).executeTask(params, CommunityMerchantsFragment.this);
        }
    }


    @Override
    public void onTaskResult(final ApiTask.TaskType what, Object result) {
        super.onTaskResult(what, result);
        // A reply can arrive after the fragment left its activity; these checks skip binding then,
        // since getString and the views need an attached fragment.
        if (hostActivity == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        // Done for every reply past the checks, error or not, so neither the loading dialog nor
        // the refresh indicator stays up.
        dismissDialog(BaseActivity.DIALOG_LOADING);
        listView.stopRefresh();

        // An Error reply shows its message and binds nothing.
        if (result instanceof Error) {
            String message = ((Error) result).getMessage();
            this.showConfirmDialog(message);
            return;
        }

        JSONObject rootObject = null;
        // A reply that is not a JSONObject leaves rootObject null, and the channel case then skips
        // binding.
        if (result instanceof JSONObject) {
            rootObject = (JSONObject) result;
        }
        // Task types other than these two pass through the switch with no effect.
        switch (what) {
            case TaskType_V3_EShop_Channel:
                if (rootObject != null) {
                    bindChannel(rootObject);
                }
                break;
            // Flips the local follow state: "1" becomes "2" with the count lowered, e.g. 10 to 9;
            // any other value becomes "1" with the count raised. Nothing is redrawn here; the
            // reloaded channel reply replaces channelInfo and redraws the header.
            case TaskType_GetDailySubmitFavUserParams:
                try {
                    if (channelInfo.optString("followed").equalsIgnoreCase("1")) {
                        channelInfo.put("followed", "2");
                        channelInfo.put("follower_count", channelInfo.optInt("follower_count") - 1);
                    } else {
                        channelInfo.put("followed", "1");
                        channelInfo.put("follower_count", channelInfo.optInt("follower_count") + 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                requestChannel();
                break;
        }
    }


}
