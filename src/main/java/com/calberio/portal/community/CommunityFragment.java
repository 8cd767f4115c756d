/*
 * Shows one tab of the community section as a list of JSON rows, chosen by the pageType argument.
 * Creation inflates the layout, builds the banner header and list, reads pageType and starts a
 * refresh, and API results come back through onTaskResult. The activity and course tabs bind their
 * single response at once. The community and hot tabs keep their first response in pageData, fire
 * a second paged request, merge the accumulated pages into pageData and rebind it. bindData
 * flattens a response into cellItems, one JSONObject per row tagged with a CellViewType code, and
 * passes it to CommunityServiceAdapter.
 */
package com.calberio.portal.community;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calberio.portal.BaseFragment;
import com.calberio.portal.R;
import com.calberio.portal.community.adapter.CommunityServiceAdapter;
import com.calberio.portal.widget.AdvertiseDialog;
import com.model.ApiClient;
import com.model.ApiTask.TaskType;
import com.model.EventMessage;
import com.model.EventType;
import com.utils.CommonUtils;
import com.utils.widget.FullListView;
import com.utils.widget.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityFragment extends BaseFragment {

    /**
     * Tab identifiers stored in the pageType argument; onCreate, onEventMainThread, bindData and
     * onTaskResult all branch on these values.
     */
    public static final int PAGE_TYPE_COMMUNITY = 1;
    public static final int PAGE_TYPE_HOT = 2;
    public static final int PAGE_TYPE_ACTIVITY = 3;
    public static final int PAGE_TYPE_COURSE = 4;
    public static final int PAGE_TYPE_SHOP = 5;

    private FullListView listView;
    private View headerView;
    private CommunityServiceAdapter adapter;
    /**
     * Banner array from the most recent bindData call that carried one; package-visible together
     * with bannerView.
     */
    JSONArray banners;
    Banner bannerView;
    /**
     * First response of the community or hot tab, kept so each paged result can be written into it
     * and the whole object rebound.
     */
    private JSONObject pageData;
    private JSONArray cellItems;
    /**
     * Pages of the second request gathered so far; replaced on refresh and appended to otherwise.
     */
    private JSONArray pendingList;
    /**
     * Page number sent by loadIndexPage and loadNewest, starting at 1.
     */
    int currentPage = 1;
    /**
     * Items per page sent by loadNewest; a paged response of exactly this size turns load-more on.
     */
    private int pageSize = 10;
    /**
     * When true, the next paged result replaces pendingList instead of being appended to it.
     */
    boolean refreshing;
    PageSelectListener listener;

    int pageType;

    /**
     * Callback that reports a tab type; the instance comes from newInstance or setListener.
     */
    public interface PageSelectListener {
        void onPageSelected(int pageType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the root view in onCreate without a parent, so the header and list are wired up
        // before the first refresh starts.
        rootView = (ViewGroup) View.inflate(hostActivity, R.layout.fragment_community_content, null);
        initHeader();
        initListView();
        // pageType is read here, after the list is built but before the refresh and the advert
        // check below, which depends on it.
        readPageType();
        listView.startRefresh();
        // Only the community tab creates an AdvertiseDialog and calls onAdvertiseEnd on it.
        if (pageType == PAGE_TYPE_COMMUNITY) {
            AdvertiseDialog aviseDialog = new AdvertiseDialog(hostActivity, 2);
            aviseDialog.onAdvertiseEnd();
        }

    }

    @Override
    public void onEventMainThread(EventMessage msg) {
        super.onEventMainThread(msg);
        switch ((EventType) msg.event) {
            case Event_Change_Area:
                // An area change restarts the refresh on every tab except hot (value 2). The null
                // check covers events that arrive before the list exists.
                if (listView != null && pageType != 2) {
                    listView.startRefresh();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Records whether headerView has been added to the list, so the header is added at most once.
     */
    private boolean bannerAdded;

    private void readPageType() {
        Bundle arg = getArguments();
        // Relies on the arguments set by newInstance. With no arguments this throws
        // NullPointerException, and a missing key yields 0, which matches no tab.
        pageType = arg.getInt("pageType");
    }

    private void initHeader() {
        headerView = View.inflate(hostActivity, R.layout.layout_list_header_banner, null);
        bannerView = (Banner) headerView.findViewById(R.id.banner);
        LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
        // The banner keeps a 375:170 width-to-height ratio plus 24dp. For example, a 750px-wide
        // display gives 750*170/375 = 340px plus 24dp converted to pixels. Multiplying before
        // dividing avoids losing precision to integer division.
        lparams.height = hostActivity.getWindow().getWindowManager().getDefaultDisplay().getWidth() * 170 / 375 + CommonUtils.dpToPx(hostActivity, 24f);
        lparams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        bannerView.setLayoutParams(lparams);
        bannerView.setAutoPlay(true);
        // Banner pages advance automatically every 5000 ms.
        bannerView.setDelayTime(5000);
        bannerView.setBannerStyle(5);
        // Both the image loader and the click listener are given this fragment, so they can reach
        // its host activity and banner data.
        bannerView.setImageLoader(new BannerImageLoader(this));
        bannerView.setOnBannerListener(new BannerClickListener(this));
    }

    private void initListView() {
        listView = (FullListView) rootView.findViewById(R.id.listView);
        listView.setScrollbarFadingEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setReadmoreText(getString(R.string.refresh_more));
        listView.setReadmoreResource(R.drawable.refresh_animation_list);
        // The list's listener is a ListRefreshListener bound to this fragment, and the adapter is
        // created once and reused for every rebind.
        listView.setOnListener(new ListRefreshListener(this));
        adapter = new CommunityServiceAdapter(hostActivity);
        listView.setAdapter(adapter);
    }

    /**
     * Requests activity home data for the selected area. The second parameter is "1" for the
     * activity tab and "2" for the course tab; other tabs send nothing.
     */
    final void loadActivityPage() {
        if (pageType == PAGE_TYPE_ACTIVITY) {
            HashMap<String, Object> params = ApiClient.activityHomeParams(CommunityServiceFragment.selectedAreaCode, "1");
            ApiClient.getInstance(hostActivity).executeTask(params, this);
        }
        if (pageType == PAGE_TYPE_COURSE) {
            HashMap<String, Object> params = ApiClient.activityHomeParams(CommunityServiceFragment.selectedAreaCode , "2");
            ApiClient.getInstance(hostActivity).executeTask(params, this);
        }
    }

    /**
     * Paged request of the community tab, fired from onTaskResult after the index response is
     * stored; it sends currentPage and the selected area code.
     */
    final void loadIndexPage() {
        HashMap<String, Object> params = ApiClient.buildCurriculumParams(currentPage, CommunityServiceFragment.selectedAreaCode );
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    /**
     * Paged request of the hot tab: goods with sort "new" and the other filters empty, page
     * currentPage of pageSize items.
     */
    final void loadNewest() {
        HashMap<String, Object> params = ApiClient.buildEShopGoodsListParams("", "", "", "new", "", currentPage, pageSize);
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    /**
     * Builds community index parameters for the selected area and runs the task with this fragment
     * as the result callback.
     */
    final void loadCategories() {
        HashMap<String, Object> params = ApiClient.buildCommunityIndexParams(CommunityServiceFragment.selectedAreaCode );
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    /**
     * Requests the e-shop index; unlike the other loads it sends no area code.
     */
    final void loadRecommended() {
        HashMap<String, Object> params = ApiClient.getEShopIndexParams();
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    public int getPageType() {
        return pageType;
    }

    public void setListener(PageSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Stores pageType in the fragment arguments, which survive recreation by the system, while the
     * listener is only a field and does not.
     */
    public static CommunityFragment newInstance(int pageType, PageSelectListener listener) {
        CommunityFragment fragment = new CommunityFragment();
        Bundle b = new Bundle();
        b.putInt("pageType", pageType);
        fragment.setArguments(b);
        fragment.setListener(listener);
        return fragment;
    }

    /**
     * Rebuilds the rows from one response object each time it is called. Missing or empty arrays
     * simply skip their rows. Per-entry rows reuse the response's own JSONObjects, so those
     * objects gain the extra keys in place.
     */
    private void bindData(JSONObject data) {
        //banner 栏目，所有Tab都有
        banners = data.optJSONArray("banners");
        if (banners != null && banners.length() > 0) {
            List<String> imgUrls = new ArrayList<>();
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < banners.length(); i++) {
                imgUrls.add(banners.optJSONObject(i).optString("img_url"));
                titles.add(banners.optJSONObject(i).optString("title"));
            }
            // The first non-empty banner set adds the header, and later sets only update images
            // and titles. A response with no banners leaves the previous banner unchanged.
            if (!bannerAdded) {
                bannerView.setImages(imgUrls);
                bannerView.setBannerTitles(titles);
                listView.addHeaderView(headerView);
                bannerAdded = true;
            } else {
                bannerView.update(imgUrls, titles);
            }
            bannerView.start();
        }

        // A fresh array on each call, so rebinding pageData after every page does not duplicate
        // rows.
        cellItems = new JSONArray();
        //社群页
        if (pageType == PAGE_TYPE_COMMUNITY) {
            JSONArray communityRecommends;
            if (data.optJSONArray("curriculum_recommend") != null) {
                communityRecommends = data.optJSONArray("curriculum_recommend");
            } else {
                communityRecommends = null;
            }
            JSONArray shopCommunity;
            if (data.optJSONArray("goods_recommend") != null) {
                shopCommunity = data.optJSONArray("goods_recommend");
            }else{
                shopCommunity = null;
            }

            JSONArray courseClassesCommunity;
            if (data.optJSONArray("activity_classes") != null) {
                courseClassesCommunity = data.optJSONArray("activity_classes");
            }else{
                courseClassesCommunity = null;
            }


            JSONArray activitiesCommunity;
            if (data.optJSONArray("activity_recommend") != null) {
                activitiesCommunity = data.optJSONArray("activity_recommend");
            }else{
                activitiesCommunity = null;
            }

            JSONArray coursesCommunity;
            if (data.optJSONArray("new_activity_curriculum") != null) {
                coursesCommunity = data.optJSONArray("new_activity_curriculum");
            }else{
                coursesCommunity = null;
            }
            JSONArray groupsCommunity;
            if (data.optJSONArray("new_channels") != null) {
                groupsCommunity = data.optJSONArray("new_channels");
            }else{
                groupsCommunity = null;
            }
            if (communityRecommends != null && communityRecommends.length() > 0) {
                //课程推荐
                JSONObject recommendCell = new JSONObject();
                try {
                    recommendCell.put("CellViewType", 1);
                    recommendCell.put("areaCode",CommunityServiceFragment.selectedAreaCode);
                    recommendCell.put("items", communityRecommends);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cellItems.put(recommendCell);
            }
            if (shopCommunity != null && shopCommunity.length() > 0) {
                //商城推荐
                JSONObject itemJsonObject = new JSONObject();
                try {
                    itemJsonObject.put("CellViewType", 2);
                    itemJsonObject.put("items", shopCommunity);
                    itemJsonObject.put("items_title", getString(R.string.community_goods_recommend));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cellItems.put(itemJsonObject);
            }

            //课程分类活动栏布局
            if (courseClassesCommunity != null && courseClassesCommunity.length() > 0) {
                JSONObject cateItem;
                // Each class becomes its own row, and only the first carries CATE_TITLE_TAG. The
                // last row gets CATE_BOTTOM_DIVIDER when there are more than 4 classes, otherwise
                // line. For example, with 3 classes row 0 has the title tag and row 2 gets line.
                for (int j = 0; j < courseClassesCommunity.length(); j++) {
                    // optJSONObject returns null for a non-object entry; the put that follows
                    // would then throw NullPointerException, which the JSONException catch does
                    // not handle.
                    cateItem = courseClassesCommunity.optJSONObject(j);
                    try {
                        cateItem.put("CellViewType", 3);
                        cateItem.put("listTitle", CommunityServiceFragment.selectedAreaName + getString(R.string.activity_class));
                        cateItem.put("areaCode", CommunityServiceFragment.selectedAreaCode);
                        if (j == 0) {
                            cateItem.put("CATE_TITLE_TAG", CommunityServiceFragment.selectedAreaName + getString(R.string.activity_class));
                        }
                        if (j == courseClassesCommunity.length() - 1) {
                            if(courseClassesCommunity.length()>4){
                                cateItem.put("CATE_BOTTOM_DIVIDER", true);
                            }else{
                                cateItem.put("line", true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    cellItems.put(cateItem);
                }
            }

            //适合新手加入布局
            if (groupsCommunity != null && groupsCommunity.length() > 0) {
                JSONObject groupsCell = new JSONObject();

                try {
                    groupsCell.put("CellViewType", 6);
                    groupsCell.put("items", groupsCommunity);
                    groupsCell.put("items_title", getString(R.string.community_join_new));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cellItems.put(groupsCell);
            }

            //精彩活动布局
            if (activitiesCommunity != null && activitiesCommunity.length() > 0) {
                JSONObject activitiesCell = new JSONObject();
                try {
                    activitiesCell.put("CellViewType", 4);
                    activitiesCell.put("areaCode",CommunityServiceFragment.selectedAreaCode);
                    activitiesCell.put("items", activitiesCommunity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cellItems.put(activitiesCell);
            }

            //最新课程布局
            if (coursesCommunity != null && coursesCommunity.length() > 0) {
                JSONObject courseItem;
                // Every curriculum entry becomes a type 5 row, including entries appended by later
                // pages through pendingList. Only the first row gets the title tag.
                for(int k=0;k<coursesCommunity.length();k++){
                    courseItem = coursesCommunity.optJSONObject(k);
                    try {
                        courseItem.put("CellViewType", 5);
                        courseItem.put("listTitle", getString(R.string.community_activit_class_new));
                        courseItem.put("areaCode",CommunityServiceFragment.selectedAreaCode);
                        if(k==0){
                            courseItem.put("CATE_TITLE_TAG",getString(R.string.community_activit_class_new));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    cellItems.put(courseItem);
                }
            }
        }

        //热门页
        if (pageType == PAGE_TYPE_HOT) {
            JSONArray communityRecommends;
            if (data.optJSONArray("hot_goods") != null) {
                communityRecommends = data.optJSONArray("hot_goods");
            } else {
                communityRecommends = null;
            }

            JSONArray groupArray;
            if (data.optJSONArray("hot_channels") != null) {
                groupArray = data.optJSONArray("hot_channels");
            }else{
                groupArray = null;
            }

            JSONArray newShopArray;
            // After the paged goods request, new_goods holds pendingList, so this row grows as
            // more pages load.
            if (data.optJSONArray("new_goods") != null) {
                newShopArray = data.optJSONArray("new_goods");
            }else{
                newShopArray = null;
            }

            JSONObject menuCell = new JSONObject();
            try {
                menuCell.put("CellViewType", 8);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cellItems.put(menuCell);

            if (communityRecommends != null && communityRecommends.length() > 0) {
                //产品热卖布局
                JSONObject itemData = new JSONObject();
                try {
                    itemData.put("CellViewType", 9);
                    itemData.put("items", communityRecommends);
                    itemData.put("items_title", getString(R.string.community_goods_hot));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cellItems.put(itemData);
            }

            if (groupArray != null && groupArray.length() > 0) {
                //热门群组布局
                JSONObject groupsCell = new JSONObject();
                try {
                    groupsCell.put("CellViewType", 10);
                    groupsCell.put("items", groupArray);
                    groupsCell.put("items_title", getString(R.string.community_join_new));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cellItems.put(groupsCell);
            }

            if (newShopArray != null && newShopArray.length() > 0) {
                //最新上架布局
                JSONObject newGoodsCell = new JSONObject();
                try {
                    newGoodsCell.put("CellViewType", 15);
                    newGoodsCell.put("items", newShopArray);
                    newGoodsCell.put("items_title", getString(R.string.community_goods_new_up));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cellItems.put(newGoodsCell);
            }
        }

        //活动页
        if (pageType == PAGE_TYPE_ACTIVITY) {
            JSONArray activitiesArrayActivit;
            if (data.optJSONArray("activity_recommend") != null) {
                activitiesArrayActivit = data.optJSONArray("activity_recommend");
            } else {
                activitiesArrayActivit = null;
            }

            JSONArray curriculumsArrayActivit;
            // new_activity is an object whose list array holds the entries, and both levels must
            // be present for any rows to appear.
            if (data.optJSONObject("new_activity") != null && data.optJSONObject("new_activity").optJSONArray("list") != null) {
                curriculumsArrayActivit = data.optJSONObject("new_activity").optJSONArray("list");
            } else {
                curriculumsArrayActivit = null;
            }

            JSONArray courseClassesArrayActivit;
            if (data.optJSONArray("activity_classes") != null) {
                courseClassesArrayActivit = data.optJSONArray("activity_classes");
            }else{
                courseClassesArrayActivit = null;
            }


            JSONArray hotCoursesArray;
            if (data.optJSONArray("hot_activity") != null) {
                hotCoursesArray = data.optJSONArray("hot_activity");
            }else{
                hotCoursesArray = null;
            }

            if (activitiesArrayActivit != null && activitiesArrayActivit.length() > 0) {
                //活动推荐布局
                JSONObject activitiesCell = new JSONObject();
                try {
                    activitiesCell.put("CellViewType", 4);
                    activitiesCell.put("items", activitiesArrayActivit);
                    activitiesCell.put("areaCode",CommunityServiceFragment.selectedAreaCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cellItems.put(activitiesCell);
            }

            //课程分类活动栏布局
            if (courseClassesArrayActivit != null && courseClassesArrayActivit.length() > 0) {
                JSONObject cateItem;
                for (int j = 0; j < courseClassesArrayActivit.length(); j++) {
                    cateItem = courseClassesArrayActivit.optJSONObject(j);
                    try {
                        cateItem.put("CellViewType", 3);
                        cateItem.put("listTitle", CommunityServiceFragment.selectedAreaName + getString(R.string.community_suffix_activity));
                        cateItem.put("areaCode", CommunityServiceFragment.selectedAreaCode);
                        if (j == 0) {
                            cateItem.put("CATE_TITLE_TAG", CommunityServiceFragment.selectedAreaName + getString(R.string.community_suffix_activity));
                        }
                        if (j == courseClassesArrayActivit.length() - 1) {
                            // The split is written as fewer than 5, which matches the community
                            // tab's more than 4: 4 classes end with line, and 5 end with
                            // CATE_BOTTOM_DIVIDER.
                            if(courseClassesArrayActivit.length()<5){
                                cateItem.put("line",true);
                            }else{
                                cateItem.put("CATE_BOTTOM_DIVIDER", true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    cellItems.put(cateItem);
                }
            }

            //热门活动布局
            if (hotCoursesArray != null && hotCoursesArray.length() > 0) {
                JSONObject hotCoursesCell = new JSONObject();
                try {
                    hotCoursesCell.put("CellViewType", 13);
                    hotCoursesCell.put("items", hotCoursesArray);
                    hotCoursesCell.put("areaCode", CommunityServiceFragment.selectedAreaCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cellItems.put(hotCoursesCell);
            }

            //最新活动布局
            if (curriculumsArrayActivit != null && curriculumsArrayActivit.length() > 0) {
                JSONObject courseItem;
                for(int k=0;k<curriculumsArrayActivit.length();k++){
                    courseItem = curriculumsArrayActivit.optJSONObject(k);
                    try {
                        courseItem.put("CellViewType", 3);
                        courseItem.put("listTitle", getString(R.string.community_activity_new));
                        courseItem.put("areaCode", CommunityServiceFragment.selectedAreaCode);
                        if(k==0){
                            courseItem.put("CATE_TITLE_TAG",getString(R.string.community_activity_new));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    cellItems.put(courseItem);
                }
            }
        }

        //课程页
        if (pageType == PAGE_TYPE_COURSE) {

            JSONArray curriculumsArrayCurri;
            if (data.optJSONArray("activity_recommend") != null) {
                curriculumsArrayCurri = data.optJSONArray("activity_recommend");
            } else {
                curriculumsArrayCurri = null;
            }

            JSONArray activitiesArrayCurri;
            if (data.optJSONObject("new_activity") != null && data.optJSONObject("new_activity").optJSONArray("list") != null) {
                activitiesArrayCurri = data.optJSONObject("new_activity").optJSONArray("list");
            } else {
                activitiesArrayCurri = null;
            }

            JSONArray courseClassesArrayCurri;
            if (data.optJSONArray("activity_classes") != null) {
                courseClassesArrayCurri = data.optJSONArray("activity_classes");
            }else{
                courseClassesArrayCurri = null;
            }

            JSONArray hotActivitiesArray;
            if (data.optJSONArray("hot_activity") != null) {
                hotActivitiesArray = data.optJSONArray("hot_activity");
            }else{
                hotActivitiesArray = null;
            }

            if (curriculumsArrayCurri != null && curriculumsArrayCurri.length() > 0) {
                //课程推荐布局
                JSONObject curriculumsCell = new JSONObject();
                try {
                    curriculumsCell.put("CellViewType", 1);
                    curriculumsCell.put("items", curriculumsArrayCurri);
                    curriculumsCell.put("areaCode",CommunityServiceFragment.selectedAreaCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cellItems.put(curriculumsCell);
            }

            //课程分类活动栏布局
            if (courseClassesArrayCurri != null && courseClassesArrayCurri.length() > 0) {
                JSONObject cateItem;
                for (int j = 0; j < courseClassesArrayCurri.length(); j++) {
                    cateItem = courseClassesArrayCurri.optJSONObject(j);
                    try {
                        cateItem.put("CellViewType", 3);
                        cateItem.put("listTitle", CommunityServiceFragment.selectedAreaName + getString(R.string.community_suffix_course));
                        cateItem.put("areaCode", CommunityServiceFragment.selectedAreaCode);
                        if (j == 0) {
                            cateItem.put("CATE_TITLE_TAG", CommunityServiceFragment.selectedAreaName + getString(R.string.community_suffix_course));
                        }
                        if (j == courseClassesArrayCurri.length() - 1) {
                            if(courseClassesArrayCurri.length()<5){
                                cateItem.put("line",true);
                            }else{
                                cateItem.put("CATE_BOTTOM_DIVIDER", true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    cellItems.put(cateItem);
                }
            }

            //热门课程布局
            if (hotActivitiesArray != null && hotActivitiesArray.length() > 0) {
                JSONObject hotActivitiesCell = new JSONObject();
                try {
                    hotActivitiesCell.put("CellViewType", 14);
                    hotActivitiesCell.put("items", hotActivitiesArray);
                    hotActivitiesCell.put("areaCode", CommunityServiceFragment.selectedAreaCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cellItems.put(hotActivitiesCell);
            }

            //最新课程布局
            if (activitiesArrayCurri != null && activitiesArrayCurri.length() > 0) {
                JSONObject activityItem;
                for(int k=0;k<activitiesArrayCurri.length();k++){
                    activityItem = activitiesArrayCurri.optJSONObject(k);
                    try {
                        activityItem.put("CellViewType", 3);
                        activityItem.put("listTitle", getString(R.string.community_course_new));
                        activityItem.put("areaCode", CommunityServiceFragment.selectedAreaCode);
                        if(k==0){
                            activityItem.put("CATE_TITLE_TAG",getString(R.string.community_course_new));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    cellItems.put(activityItem);
                }
            }
        }
        // Passes the rebuilt rows to the adapter even when no section matched and the array is
        // empty.
        adapter.setData(cellItems);
    }

    @Override
    public void onTaskResult(TaskType taskType, Object data) {
        super.onTaskResult(taskType, data);
        // Results that arrive while hostActivity is null are dropped before any view is touched.
        if (hostActivity == null)
            return;
        // An Error stops the refresh indicator and shows its message. Nothing is rebound, so the
        // previous rows stay in place.
        if (data instanceof Error) {
            listView.stopRefresh();
            showConfirmDialog(((Error) data).getMessage());
            return;
        }

        JSONObject result = null;
        // Data that is not a JSONObject leaves result null. The index cases then return early,
        // while the paged cases still stop the refresh and rebind pageData.
        if (data instanceof JSONObject) {
            result = (JSONObject) data;
        }
        switch (taskType) {
            case TaskType_V3_Community_Index:
            case TaskOrMethod_Activity_Home:
            case TaskType_V3_EShop_Index:
                if (result == null)
                    return;
                // Community and hot tabs need two requests: the index response is kept in pageData
                // and the paged request follows. Activity and course tabs bind at once and turn
                // load-more off.
                if (pageType == PAGE_TYPE_COMMUNITY || pageType == PAGE_TYPE_HOT) {
                    pageData = result;
                    if (pageType == PAGE_TYPE_COMMUNITY) {
                        loadIndexPage();
                    } else {
                        loadNewest();
                    }
                } else {
                    bindData(result);
                    listView.setRemoreable(false);
                    listView.stopRefresh();
                }
                break;
            case TaskOrMethod_Activity_Activity_Curriculum:
                if (result != null) {
                    JSONArray list = result.optJSONArray("list");
                    // A refresh replaces the accumulated list; otherwise the page is appended. For
                    // example, 10 items followed by a page of 4 gives 14.
                    if (refreshing) {
                        pendingList = list;
                    } else {
                        pendingList = CommonUtils.concatJsonArrays(pendingList, list);
                    }
                    // Only a full page (exactly pageSize, 10) keeps load-more on. A page of 4, or
                    // no list at all, turns it off.
                    if (list != null && list.length() == pageSize) {
                        listView.setRemoreable(true);
                    } else {
                        listView.setRemoreable(false);
                    }
                }
                listView.stopRefresh();
                try {
                    // Writes the accumulated curriculum into pageData under the key bindData reads
                    // for the community tab's newest rows, then rebinds the whole page.
                    pageData.put("new_activity_curriculum", pendingList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                bindData(pageData);
                break;
            case TaskType_V3_EShop_GoodsList:
                if (result != null) {
                    // The same accumulate-and-rebind flow as the curriculum case, reading goods
                    // instead of list.
                    JSONArray items = result.optJSONArray("goods");
                    if (refreshing) {
                        pendingList = items;
                    } else {
                        pendingList = CommonUtils.concatJsonArrays(pendingList, items);
                    }
                    if (items != null && items.length() == pageSize) {
                        listView.setRemoreable(true);
                    } else {
                        listView.setRemoreable(false);
                    }
                }
                listView.stopRefresh();
                try {
                    // Stored under new_goods, which replaces the array the index response carried,
                    // so the hot tab's newest row shows the paged results.
                    pageData.put("new_goods", pendingList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                bindData(pageData);
                break;
            default:
                break;
        }
    }
}
