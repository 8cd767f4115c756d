/*
 * Shows one skill level of a growth path as a horizontal gallery of tag groups, a row of sub-tag
 * chips and a list of mixed article, activity, course and goods rows. onCreate parses the levels
 * passed in the intent and puts a checked "all" entry in front of each group's sub tags, then
 * initViews wires the title, gallery and list. requestDirectory, loadGrowthData and loadTagList
 * send requests with this activity as callback, and onTaskResult routes the replies. A home reply
 * resets paging and re-renders from the top, while a data-list reply appends articles to the last
 * payload and re-renders in place. renderDetail flattens that payload into the adapter's rows, and
 * pageIndex, allArticles and detailObject are the state the paging steps share.
 */
package com.calberio.portal.community.growth;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;
import com.utils.widget.FullListView;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener for its own title and back views and passes itself as the callback of
 * every executeTask call, so each reply is handled in onTaskResult on this instance.
 */
public class GrowthDetailActivity extends BaseActivity implements View.OnClickListener {
    private GrowthDetailAdapter adapter;
    private FullListView listView;
    TextView titleView;
    private ImageView backButton;
    RecyclerView levelRecycler;

    /**
     * Levels parsed from the "data" extra; after onCreate each group in a level's "tags" holds its
     * own "tags" list led by a synthetic checked "all" entry.
     */
    JSONArray levelsArray;
    TagFilterAdapter tagFilterAdapter;
    private LinearLayout tagsLayout;
    /**
     * Taken from the "tagClassId" extra and sent with every request this screen makes, as well as
     * copied into the section rows.
     */
    private String tagClassId;
    /**
     * Level shown on open, chosen by the "currPosition" extra (0 when absent); its "tags" groups
     * feed the gallery.
     */
    JSONObject currentLevel;
    boolean isLoading;
    String levelId;
    /**
     * Directory of the last requestDirectory call, stored before the request goes out so the
     * section rows built from its reply carry it.
     */
    String tagDirectoryId;

    /**
     * Paging counter for the article list. It is reset to 2 on every home result. A data-list
     * result that arrives while it is 2 is appended to the home payload's first-page articles
     * instead of to the accumulated ones. Each data-list result advances it by one, so after pages
     * 2 and 3 it reads 4.
     */
    int pageIndex = 2;
    /**
     * Size of one data-list page; a reply with exactly this many results keeps load-more on.
     */
    private int pageSize = 10;
    /**
     * Articles gathered across data-list pages, seeded from the payload's "articles5" on the first
     * page after a home reply.
     */
    private JSONArray allArticles;
    /**
     * From the "tagClassGroupId" extra; sent with the save and data-list requests, logged in the
     * entry event and copied into section rows.
     */
    private String tagClassGroupId;
    /**
     * Last payload passed to renderDetail; data-list replies merge into its "articles5" and
     * re-render it, and are not drawn while it is null.
     */
    private JSONObject detailObject;
    String lastLevelId;

    /**
     * The picker gets the whole levelsArray and the intent title, and its pick listener holds both
     * this activity and the dialog.
     */
    private void showLevelDialog() {
        GrowthSelectLevelDialog levelDialog = GrowthSelectLevelDialog.newInstance(levelsArray, getIntent().getStringExtra("title"));
        levelDialog.setListener(new GrowthDetailSkillLevelPickListener(GrowthDetailActivity.this, levelDialog));
        levelDialog.show(getSupportFragmentManager(), "growthSelectLevelDialog");
    }

    /**
     * Back finishes the screen and a tap on the title opens the level picker; any other view id is
     * ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.title_tv:
                showLevelDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_detail);
        isLoadingStyle = true;
        // A JSONException anywhere in the rewrite below is only printed, and initViews still runs
        // afterwards.
        try {
            tagClassGroupId = getIntent().getStringExtra("tagClassGroupId");
            tagClassId = getIntent().getStringExtra("tagClassId");
            levelsArray = new JSONArray(getIntent().getStringExtra("data"));
            if (levelsArray != null) {
                for (int i = 0; i < levelsArray.length(); i++) {
                    JSONArray filterTags = levelsArray.optJSONObject(i).optJSONArray("tags");
                    if (filterTags != null) {
                        for (int j = 0; j < filterTags.length(); j++) {
                            JSONObject filterTagObject = filterTags.optJSONObject(j);
                            // Only the first group of each level is relabelled, so that gallery
                            // item reads "all" in both languages while the other groups keep their
                            // names.
                            if (j == 0) {
                                filterTagObject.put("nameZh", "全部");
                                filterTagObject.put("nameEn", "all");
                            }
                            // Put a checked "all" entry in front of each group's sub tags
                            JSONArray subTags = filterTagObject.optJSONArray("tags");
                            // Synthetic entry: empty id, checked, and reusing the group's
                            // contentNum; a group with two sub tags ends up with three entries,
                            // this one first.
                            JSONArray levelArray = new JSONArray();
                            JSONObject allObj = new JSONObject();
                            allObj.put("nameZh", "全部");
                            allObj.put("nameEn", "all");
                            allObj.put("contentNum", filterTagObject.optString("contentNum"));
                            allObj.put("id", "");
                            allObj.put("isCheck", true);
                            levelArray.put(allObj);
                            if (subTags != null) {
                                for (int k = 0; k < subTags.length(); k++) {
                                    levelArray.put(subTags.optJSONObject(k));
                                }
                            }
                            // Replaces the group's list in place, so later readers of levelsArray,
                            // such as the level picker, see the added entry.
                            filterTagObject.put("tags", levelArray);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        initViews();
        // Logs the entry with the "source" and "sourceId" extras and the group id once the views
        // exist.
        trackEvent(getIntent().getStringExtra("source"), getIntent().getStringExtra("sourceId"), "enter_growth_path_detail", tagClassGroupId);
    }

    private void initViews() {
        titleView = findViewById(R.id.title_tv);
        titleView.setOnClickListener(this);
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        tagsLayout = findViewById(R.id.growth_tags_layout);

        levelRecycler = findViewById(R.id.recycler_hor_view);
        int defaultPosition = getIntent().getIntExtra("currPosition", 0);
        currentLevel = levelsArray.optJSONObject(defaultPosition);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_triangle);
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        titleView.setCompoundDrawablePadding(5);
        if (ApiClient.isChineseLocale(this)) {
            // Title is the intent title, a middle dot, then the level name in the locale's
            // language, e.g. "Title·Beginner".
            titleView.setText(getIntent().getStringExtra("title") + "·" + currentLevel.optString("skillLevelNameZh"));
        } else {
            titleView.setText(getIntent().getStringExtra("title") + "·" + currentLevel.optString("skillLevelNameEn"));
        }

        // The layout manager is attached to the RecyclerView before the item transformer and
        // selection listener are set; both of those get this activity.
        GalleryLayoutManager layoutManager = new DetailGalleryLayoutManager(this, GalleryLayoutManager.HORIZONTAL);
        layoutManager.attach(levelRecycler);
        layoutManager.setItemTransformer(new GrowthDetailPageTransformer(this));
        layoutManager.setOnItemSelectedListener(new GrowthDetailTagSelectListener(this));

        tagFilterAdapter = new TagFilterAdapter();
        levelRecycler.setAdapter(tagFilterAdapter);
        // The gallery lists the current level's groups, not their sub tags.
        tagFilterAdapter.setData(currentLevel.optJSONArray("tags"));

        // Runs the initial tag task 100 ms later on the main thread, after the gallery already has
        // its adapter and data.
        new Handler().postDelayed(new GrowthDetailInitTagTask(this), 100L);

        listView = (FullListView) findViewById(R.id.detail_listview);
        listView.setReadmoreText(getString(R.string.refresh_more));
        listView.setReadmoreResource(R.drawable.refresh_animation_list);
        adapter = new GrowthDetailAdapter(this);
        listView.setAdapter(adapter);
        // Load-more requests arrive through GrowthDetailLoadMoreListener, and onTaskResult turns
        // the option on or off with setRemoreable.
        listView.setOnListener(new GrowthDetailLoadMoreListener(this));
    }

    /**
     * Asks for the home payload of a level and directory, with an optional loading dialog; the
     * reply comes back through onTaskResult.
     */
    final void requestDirectory(String levelId, String directoryId, boolean showLoading) {
        if (showLoading) {
            showLoadingDialog(DIALOG_LOADING);
        }
        tagDirectoryId = directoryId;
        HashMap<String, Object> params = ApiClient.getTagHomeParams(tagClassId, levelId, directoryId);
        ApiClient.getInstance(this).executeTask(params, this);
    }

    /**
     * Rebuilds the sub-tag chip row from scratch on each call; null leaves it empty. Each chip
     * reads "#name   count" in the locale's language, the checked one outlined in orange on white,
     * the rest filled grey with black text.
     */
    void renderTags(JSONArray filterTags) {
        if (tagsLayout.getChildAt(0) != null) {
            tagsLayout.removeAllViews();
        }
        if (filterTags == null) {
            return;
        }
        int px10 = CommonUtils.dpToPx(this, 10.0F);
        int px7 = CommonUtils.dpToPx(this, 7.0F);
        int margin10 = CommonUtils.dpToPx(this, 10.0F);
        for (int i = 0; i < filterTags.length(); i++) {
            JSONObject filterTag = filterTags.optJSONObject(i);
            TextView tvView = new TextView(this);
            if (ApiClient.isChineseLocale(this)) {
                tvView.setText("#" + filterTag.optString("nameZh") + "   " + filterTag.optString("contentNum"));
            } else {
                tvView.setText("#" + filterTag.optString("nameEn") + "   " + filterTag.optString("contentNum"));
            }
            tvView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
            tvView.setPadding(px10, px7, px10, px7);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every chip, the first included, sits 10 dp to the right of what precedes it.
            layoutParams.setMargins(margin10, 0, 0, 0);
            tvView.setLayoutParams(layoutParams);
            tvView.setGravity(Gravity.CENTER);
            if (filterTag.optBoolean("isCheck")) {
                tvView.setBackground(DrawableUtils.strokedSelectorHexPair(this, margin10, "#FFFFFF", "#d37a09", CommonUtils.dpToPx(context, 1.0F)));
                tvView.setTextColor(Color.parseColor("#d37a09"));
            } else {
                tvView.setBackground(DrawableUtils.strokedSelectorRes(this, margin10, Color.parseColor("#F5F5F5"), Color.parseColor("#F5F5F5")));
                tvView.setTextColor(Color.parseColor("#000000"));
            }
            // The listener receives the whole list along with its own entry, so it has the sibling
            // tags as well as the tapped one.
            tvView.setOnClickListener(new GrowthDetailTagCheckClickListener(GrowthDetailActivity.this, filterTags, filterTag));
            tagsLayout.addView(tvView);
        }
    }

    /**
     * Sends the save request for a directory and tag, with an optional loading dialog; tagId must
     * be non-null, since contains is called on it before anything else.
     */
    void loadGrowthData(String directoryId, String tagId, boolean showLoading) {
        if (showLoading) {
            showLoadingDialog(DIALOG_LOADING);
        }
        // The request expects a path-like tag id
        if (!tagId.contains("/") && !TextUtils.isEmpty(tagId)) {
            tagId = "/" + tagId;
        }
        HashMap<String, Object> params = ApiClient.buildSaveSkillLevelParams(tagClassId, tagClassGroupId, directoryId, tagId);
        ApiClient.getInstance(this).executeTask(params, this);
    }

    /**
     * Requests page pageIndex of pageSize articles with no loading dialog; pageIndex only moves
     * forward in onTaskResult, so a second call before the reply asks for the same page again.
     */
    void loadTagList(String directoryId, String tagId) {
        HashMap<String, Object> param = ApiClient.buildTagDataListParams(tagClassId, tagClassGroupId, tagId, directoryId, "1", pageIndex, pageSize);
        ApiClient.getInstance(this).executeTask(param, this);
    }

    @Override
    public void onTaskResult(ApiTask.TaskType requestType, Object resultObject) {
        // Every reply first clears the loading dialog and the list's refresh state, so a failure
        // leaves neither showing.
        super.onTaskResult(requestType, resultObject);
        removeDialog(DIALOG_LOADING);
        listView.stopRefresh();
        // An Error result only shows its message; paging state and the rows stay as they were.
        if (resultObject instanceof Error) {
            showMsgDialog(((Error) resultObject).getMessage(), null, null);
            return;
        }
        JSONObject result = null;
        if (resultObject instanceof JSONObject) {
            result = (JSONObject) resultObject;
        }
        switch (requestType) {
            case TaskType_Tags_Tag_Home:
                // A fresh payload restarts paging, so the next load-more asks for page 2 and its
                // "articles5" counts as page 1.
                pageIndex = 2;
                listView.setRemoreable(true);
                // backTop true puts the list back on its first row.
                renderDetail(result, true);
                break;
            case TaskType_Tags_Tag_Data_List:
                JSONArray articles = result.optJSONArray("results");
                // On the first page after a home reply, allArticles may still hold an earlier
                // payload's rows, so the merge starts from this payload's "articles5"; with no
                // payload or no such list it is the new results alone.
                if (pageIndex == 2) {
                    allArticles = detailObject != null && detailObject.optJSONArray("articles5") != null ? CommonUtils.concatJsonArrays(detailObject.optJSONArray("articles5"), articles) : articles;
                } else {
                    allArticles = CommonUtils.concatJsonArrays(allArticles, articles);
                }
                pageIndex = pageIndex + 1;
                // Load-more stays on only after a full page: 10 results keep it, while 7 or a
                // missing "results" array turn it off.
                if (articles != null && articles.length() == pageSize) {
                    listView.setRemoreable(true);
                } else {
                    listView.setRemoreable(false);
                }
                listView.stopRefresh();
                // With no payload to merge into, the results stay in allArticles and pageIndex has
                // still advanced, but nothing is redrawn.
                if (detailObject == null) {
                    return;
                }
                try {
                    // Writing the merged list back keeps the payload in step with allArticles, so
                    // the next page concatenates onto allArticles without adding these rows twice.
                    detailObject.put("articles5", allArticles);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // backTop false leaves the scroll position as it is.
                renderDetail(detailObject, false);
                break;
            default:
                break;
        }
    }

    /**
     * Flattens one payload into the adapter's rows in a fixed order: articles1, the activity
     * section, articles2, the course section, articles3, the goods section, articles4, then
     * articles5. Article rows are the payload's own objects tagged in place with a
     * CATE_TITLE_TAG_ID from 13 to 17, and each non-empty activity, course or goods list becomes
     * one section row of type 6, 7 or 8 holding the whole list. A null payload is ignored and
     * leaves detailObject unchanged.
     */
    private void renderDetail(JSONObject detail, boolean backTop) {
        if (detail == null) return;
        detailObject = detail;
        JSONArray itemArray = new JSONArray();
        JSONArray articles1Array = null;
        if (detail.optJSONArray("articles1") != null) {
            articles1Array = detail.optJSONArray("articles1");
        }
        JSONArray activityArray = null;
        if (detail.optJSONArray("activity") != null) {
            activityArray = detail.optJSONArray("activity");
        }
        JSONArray articles2Array = null;
        if (detail.optJSONArray("articles2") != null) {
            articles2Array = detail.optJSONArray("articles2");
        }
        JSONArray courses = null;
        if (detail.optJSONArray("curriculums") != null) {
            courses = detail.optJSONArray("curriculums");
        }
        JSONArray articles3Array = null;
        if (detail.optJSONArray("articles3") != null) {
            articles3Array = detail.optJSONArray("articles3");
        }

        //商品数据
        JSONArray articles4Array = null;
        if (detail.optJSONArray("goods") != null) {
            articles4Array = detail.optJSONArray("goods");
        }

        // articles5Array holds the payload's "articles4" list and articles6Array its "articles5"
        // list, one step off from their names.
        JSONArray articles5Array = null;
        if (detail.optJSONArray("articles4") != null) {
            articles5Array = detail.optJSONArray("articles4");
        }
        JSONArray articles6Array = null;
        if (detail.optJSONArray("articles5") != null) {
            articles6Array = detail.optJSONArray("articles5");
        }

        if (articles1Array != null && articles1Array.length() > 0) {
            for (int i = 0, len = articles1Array.length(); i < len; i++) {
                JSONObject object = articles1Array.optJSONObject(i);
                if (object == null) continue;
                try {
                    // Article rows carry no CellViewType, so the adapter shows them as type 1.
                    object.put("CATE_TITLE_TAG_ID", 13);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                itemArray.put(object);
            }
        }

        if (activityArray != null && activityArray.length() > 0) {
            JSONObject object = new JSONObject();
            try {
                object.put(GrowthDetailAdapter.KEY_CELL_VIEW_TYPE, GrowthDetailAdapter.VIEW_TYPE_6);
                object.put(GrowthDetailAdapter.KEY_TITLE_TAG, getString(R.string.community_related_activity));
                // Section rows carry the current ids next to their items, so they travel with the
                // row into the adapter.
                object.put("tagClassGroupId", tagClassGroupId);
                object.put("tagClassId", tagClassId);
                object.put("levelId", levelId);
                object.put("tagDirectoryId", tagDirectoryId);
                object.put(GrowthDetailAdapter.KEY_ITEMS, activityArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            itemArray.put(object);
        }
        if (articles2Array != null && articles2Array.length() > 0) {
            for (int i = 0, len = articles2Array.length(); i < len; i++) {
                JSONObject object = articles2Array.optJSONObject(i);
                if (object == null) continue;
                try {
                    object.put("CATE_TITLE_TAG_ID", 14);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                itemArray.put(object);
            }
        }
        if (courses != null && courses.length() > 0) {
            JSONObject courseObject = new JSONObject();
            try {
                courseObject.put(GrowthDetailAdapter.KEY_CELL_VIEW_TYPE, GrowthDetailAdapter.VIEW_TYPE_7);
                courseObject.put(GrowthDetailAdapter.KEY_ITEMS, courses);
                courseObject.put(GrowthDetailAdapter.KEY_TITLE_TAG, getString(R.string.community_related_curriculum));
                courseObject.put("tagClassGroupId", tagClassGroupId);
                courseObject.put("tagClassId", tagClassId);
                courseObject.put("levelId", levelId);
                courseObject.put("tagDirectoryId", tagDirectoryId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            itemArray.put(courseObject);
        }
        if (articles3Array != null && articles3Array.length() > 0) {
            for (int i = 0, len = articles3Array.length(); i < len; i++) {
                JSONObject object = articles3Array.optJSONObject(i);
                if (object == null) continue;
                try {
                    object.put("CATE_TITLE_TAG_ID", 15);
                    // Only the last articles3 row gets "line", e.g. index 2 of three.
                    if (i == len - 1) {
                        object.put("line", true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                itemArray.put(object);
            }
        }
        if (articles4Array != null && articles4Array.length() > 0) {
            JSONObject goodsListObj = new JSONObject();
            try {
                goodsListObj.put(GrowthDetailAdapter.KEY_CELL_VIEW_TYPE, GrowthDetailAdapter.VIEW_TYPE_8);
                goodsListObj.put(GrowthDetailAdapter.KEY_ITEMS, articles4Array);
                goodsListObj.put(GrowthDetailAdapter.KEY_TITLE_TAG, getString(R.string.community_related_goods));
                goodsListObj.put("tagClassGroupId", tagClassGroupId);
                goodsListObj.put("tagClassId", tagClassId);
                goodsListObj.put("levelId", levelId);
                goodsListObj.put("tagDirectoryId", tagDirectoryId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            itemArray.put(goodsListObj);
        }
        if (articles5Array != null && articles5Array.length() > 0) {
            for (int i = 0, len = articles5Array.length(); i < len; i++) {
                JSONObject object = articles5Array.optJSONObject(i);
                if (object == null) continue;
                try {
                    object.put("CATE_TITLE_TAG_ID", 16);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                itemArray.put(object);
            }
        }
        if (articles6Array != null && articles6Array.length() > 0) {
            for (int i = 0, len = articles6Array.length(); i < len; i++) {
                JSONObject object = articles6Array.optJSONObject(i);
                if (object == null) continue;
                try {
                    object.put("CATE_TITLE_TAG_ID", 17);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                itemArray.put(object);
            }
        }

        adapter.setData(itemArray);
        // The empty-state view shows only when every section was missing or empty.
        if (itemArray.length() == 0) {
            findViewById(R.id.null_tv).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.null_tv).setVisibility(View.GONE);
        }
        if (backTop) {
            ((ListView) listView.getlisetView()).setSelection(0);
        }
    }

    /**
     * Feeds the horizontal gallery with a level's tag groups, one card per group.
     */
    class TagFilterAdapter extends RecyclerView.Adapter<TagFilterAdapter.TagFilterHolder> {

        private JSONArray data;

        private TagFilterAdapter() {}

        public JSONArray getData() {
            return data;
        }

        /**
         * Holds the given array itself rather than a copy and redraws every item.
         */
        void setData(JSONArray array) {
            this.data = array;
            notifyDataSetChanged();
        }

        @Override
        @NonNull
        public TagFilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.growth_filter_child_item, parent, false);
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            int width = getResources().getDisplayMetrics().widthPixels;
            layoutParam.gravity = Gravity.CENTER;
            // Each card is half the screen width, e.g. 540 px on a 1080 px screen, so about two
            // fit across.
            layoutParam.width = width / 2;
            itemView.setLayoutParams(layoutParam);
            return new TagFilterHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull TagFilterHolder holder, int position) {
            JSONObject object = data.optJSONObject(position);
            String title;
            if (ApiClient.isChineseLocale(GrowthDetailActivity.this)) {
                title = object.optString("nameZh");
            } else {
                title = object.optString("nameEn");
            }
            // Background, colour and padding are set on every bind, so a recycled holder looks the
            // same as a new one.
            holder.itemLayout.setBackgroundResource(R.drawable.bg_growth_filter_rectangle);
            holder.titleText.setTextColor(Color.parseColor("#FFFFFF"));
            holder.titleText.setPadding(0, 0, 0, CommonUtils.dpToPx(GrowthDetailActivity.this.context, 10.0F));
            holder.titleText.setText(title);
            // A zero or missing "num" leaves the count blank, since optInt gives 0 for both.
            if (object.optInt("num") == 0) {
                holder.numText.setText("");
            } else {
                holder.numText.setText(object.optString("num"));
            }
        }

        @Override
        public int getItemCount() {
            return data.length();
        }

        class TagFilterHolder extends RecyclerView.ViewHolder {
            public TextView titleText;
            public TextView numText;
            public RelativeLayout itemLayout;

            public TagFilterHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.text);
                numText = itemView.findViewById(R.id.num_tv);
                itemLayout = itemView.findViewById(R.id.item_layout);
            }
        }
    }
}
