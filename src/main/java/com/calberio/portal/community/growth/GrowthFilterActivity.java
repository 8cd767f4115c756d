/*
 * Shows a two-dimensional skill ladder: a vertical gallery of level rows, each holding a
 * horizontal gallery of tags, above a horizontal, paged list of content cards. loadLevels,
 * loadTags and loadGrowthList each send a request, and onTaskResult dispatches every reply by task
 * type. The level list goes through bindLevels, which rebuilds levelData so that each level's tags
 * start with a summary entry, marks the user's level with isCheck, refreshes parentAdapter and
 * scrolls to that row. A save reply reloads the levels only while pendingSave is set, and content
 * replies fill bottomAdapter one page at a time. levelsReady and loadingDone are shared with the
 * row binder and decide when the delayed per-row TagLevelCheckTask is scheduled.
 */
package com.calberio.portal.community.growth;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.ApiTask.TaskType;
import com.utils.CommonUtils;
import com.utils.Logger;
import com.utils.widget.DrawableUtils;
import com.utils.widget.RoundCornerImageView;
import com.utils.widget.recycler.decoration.SpaceItemDecoration;
import com.utils.widget.recycler.holder.BaseViewHolder;
import com.utils.widget.ycrefreshviewlib.adapter.RecyclerArrayAdapter;
import com.utils.widget.ycrefreshviewlib.view.YCRefreshView;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrowthFilterActivity extends BaseActivity {
    ImageView arrowLeftImg;
    ImageView arrowRightImg;
    ImageView arrowUpImg;
    ImageView arrowDownImg;
    LinearLayout circleIndicator;
    ImageView loadingImg;
    private RelativeLayout checkTagLayout;
    private LinearLayout bgCheckLayout;

    RecyclerView recyclerParent;
    private YCRefreshView bottomRecyclerView;
    ParentLevelAdapter parentAdapter;
    private BottomTypeAdapter bottomAdapter;
    /**
     * Rows bound to parentAdapter, one per level, in server order; each row's "tags" array begins
     * with the summary entry built in bindLevels.
     */
    JSONArray levelData;
    /**
     * Raw array from the last level reply; its objects are the same ones placed in levelData, so
     * they carry the rebuilt "tags" arrays too.
     */
    JSONArray levelArray;
    private TextView nullTv;

    /**
     * Page number sent by loadGrowthList; onTaskResult advances it after every content reply, and
     * page 1 replaces the list instead of appending.
     */
    int page = 1;
    int pageStart = 0;
    private int pageSize = 10;
    /**
     * Both ids come from the launching intent and are sent with every request this screen makes.
     */
    String tagClassGroupId;
    String tagClassId;

    /**
     * Set once bindLevels has refreshed the rows; together with loadingDone it gates the delayed
     * TagLevelCheckTask in onBindViewHolder.
     */
    private boolean levelsReady = false;
    boolean loadingDone = false;
    boolean pendingSave = false;
    /**
     * Set when any returned level carries myLevel; bindLevels only ever sets it, so a later reply
     * cannot turn it back off.
     */
    boolean hasMyLevel = false;
    int maxFlingVelocityA = 100;
    int maxFlingVelocityB = 2000;
    /**
     * Threads registered in these lists are interrupted in onDestroy.
     */
    List<Thread> threadsLevel;
    List<Thread> threadsTag;
    List<Thread> threadsGrowth;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 rebuilds the ladder, except for userRole 0; both flags are reset so the
        // delayed tag check runs again once the new levels bind.
        if (requestCode == 101) {
            if (userRole == 0){
                return;
            }
            levelsReady = false;
            loadingDone = false;
            loadLevels();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_filter);

        // Read before initViews and loadLevels because every request is built from these two ids.
        tagClassGroupId = getIntent().getStringExtra("tagClassGroupId");
        tagClassId = getIntent().getStringExtra("tagClassId");

        isLoadingStyle = true;
        initViews();

        // The lists must exist before onDestroy, which reads their sizes without a null check.
        threadsLevel = new ArrayList<>();
        threadsTag = new ArrayList<>();
        threadsGrowth = new ArrayList<>();
        loadLevels();

        trackEvent(CalberioApp.defaultTabKey, tagClassGroupId, "enter_growth_path_ladder2D", tagClassId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(threadsLevel.size() > 0){
            for (int i = 0; i < threadsLevel.size(); i++) {
                threadsLevel.get(i).interrupt();
                threadsLevel.clear();
            }
        }
        if (threadsTag.size() > 0){
            for (int i = 0; i < threadsTag.size(); i++) {
                threadsTag.get(i).interrupt();
                threadsTag.clear();
            }
        }
        if (threadsGrowth.size() > 0){
            for (int i = 0; i < threadsGrowth.size(); i++) {
                threadsGrowth.get(i).interrupt();
                threadsGrowth.clear();
            }
        }
    }

    private void initViews() {
        TextView textTitle = (TextView) findViewById(R.id.title_tv);
        String title = getIntent().getStringExtra("title");
        textTitle.setText(title);
        findViewById(R.id.back_btn).setOnClickListener(new GrowthFilterCloseClickListener(this));

        checkTagLayout = (RelativeLayout) findViewById(R.id.check_tag_layout);
        bgCheckLayout = (LinearLayout) findViewById(R.id.bg_check_layout);
        loadingImg = (ImageView) findViewById(R.id.loading_img);
        nullTv = (TextView) findViewById(R.id.null_tv);

        arrowUpImg = (ImageView) findViewById(R.id.arrow_up_img);
        arrowDownImg = (ImageView) findViewById(R.id.arrow_down_img);
        arrowLeftImg = (ImageView) findViewById(R.id.arrow_left_img);
        arrowRightImg = (ImageView) findViewById(R.id.arrow_right_img);
        circleIndicator = (LinearLayout) findViewById(R.id.circleIndicator);

        recyclerParent = (RecyclerView) findViewById(R.id.recycviewpar);
        parentAdapter = new ParentLevelAdapter();
        levelData = new JSONArray();
        GalleryLayoutManager layoutManager = new GalleryLayoutManager(GalleryLayoutManager.VERTICAL);
        // Clears any fling listener already set so the gallery's attach can install its own
        // snapping behaviour.
        recyclerParent.setOnFlingListener(null);

        // Caps fling speed at 2000 px/s through the reflective helper at the bottom, so a fling
        // travels only a few rows.
        setFlingVelocity(recyclerParent, 2000);

        // The gallery manager is attached before the adapter is set, and its selection listener
        // and transformer are set right after.
        layoutManager.attach(recyclerParent);
        layoutManager.setOnItemSelectedListener(new GrowthFilterPageSelectListener(this));
        layoutManager.setItemTransformer(new GrowthFilterPageTransformer(this));
        recyclerParent.setAdapter(parentAdapter);
        recyclerParent.addOnScrollListener(new GrowthFilterScrollListener(this));

        bottomRecyclerView = (YCRefreshView) findViewById(R.id.bottom_recyclerview);
        bottomAdapter = new BottomTypeAdapter(this);
        bottomRecyclerView.setAdapterWithProgress(bottomAdapter);
        bottomRecyclerView.setAdapter(bottomAdapter);
        bottomRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Horizontal cards are spaced 15 dp apart, converted to pixels for the current screen
        // density.
        bottomRecyclerView.addItemDecoration(new SpaceItemDecoration(CommonUtils.dpToPx(this, 15.0F)));
        // The footer layouts for "more" and "no more" carry listeners that drive paging of the
        // content list.
        bottomAdapter.setMore(R.layout.view_more_horizontal, new GrowthFilterRefreshListener(this));
        bottomAdapter.setNoMore(R.layout.view_hor_nomore, new GrowthFilterEmptyStateListener(this));
    }

    /**
     * Shows the loading dialog; the reply reaches the level-list branch of onTaskResult, which
     * removes the dialog and calls bindLevels.
     */
    private void loadLevels() {
        showLoadingDialog(DIALOG_LOADING);
        HashMap<String, Object> params = ApiClient.buildTagLevelListParams(tagClassGroupId, tagClassId);
        ApiClient.getInstance(this).executeTask(params,this);
    }

    /**
     * Saves the chosen level and tag; the loading dialog is shown only when bRefreshNewTag is
     * true, and onTaskResult reloads the levels only if pendingSave was set beforehand.
     */
    void loadTags(String levelId, String checkId, boolean bRefreshNewTag) {
        if (bRefreshNewTag) {
            showLoadingDialog(DIALOG_LOADING);
        }

        // Tag ids are sent with a leading slash, e.g. "42" becomes "/42"; values that already
        // contain a slash, and empty values, are passed on unchanged.
        String tempCheckId = checkId;
        if (!tempCheckId.contains("/") && !TextUtils.isEmpty(tempCheckId)) {
            tempCheckId = "/" + tempCheckId;
        }
        HashMap<String, Object> params = ApiClient.buildSaveSkillLevelParams(tagClassId, tagClassGroupId, levelId, tempCheckId);
        ApiClient.getInstance(this).executeTask(params,this);
    }

    /**
     * Offers the raw level array for picking; the chosen level is handled by
     * GrowthFilterSkillLevelPickListener.
     */
    private void showLevelDialog(JSONArray array) {
        GrowthSelectLevelDialog dialog = GrowthSelectLevelDialog.newInstance(array, getIntent().getStringExtra("title"));
        dialog.setListener(new GrowthFilterSkillLevelPickListener(this, dialog));
        dialog.show(getSupportFragmentManager(), "growthSelectLevelDialog");
    }

    /**
     * Last tag requested by loadGrowthList, already slash-prefixed, together with its name, kept
     * so later calls can reuse them.
     */
    String _tagId;
    String _tagName;

    /**
     * Fetches pageSize (10) items for the current page; the slash prefix is applied the same way
     * as in loadTags.
     */
    final void loadGrowthList(String tagId, String tagName, boolean isLoading) {
        if (isLoading) {
            showLoadingDialog(DIALOG_LOADING);
        }
        String tempCheckId = tagId;
        if (!tempCheckId.contains("/") && !TextUtils.isEmpty(tempCheckId)) {
            tempCheckId = "/" + tempCheckId;
        }

        _tagId = tempCheckId;
        _tagName = tagName;
        HashMap<String, Object> params = ApiClient.buildTagDataListParams(tagClassId, tagClassGroupId, tagName, tempCheckId, "1", page, pageSize);
        ApiClient.getInstance(this).executeTask(params,this);
    }


    /**
     * Feeds the bottom horizontal list of content cards; each item is one JSON object from the
     * content reply's "results".
     */
    class BottomTypeAdapter extends RecyclerArrayAdapter<JSONObject> {
        final GrowthFilterActivity activity = GrowthFilterActivity.this;

        public BottomTypeAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
            return new BottomTypeViewHolder(parent);
        }

        public class BottomTypeViewHolder extends BaseViewHolder<JSONObject> {
            final BottomTypeAdapter adapter = BottomTypeAdapter.this;
            LinearLayout itemLayout;
            RoundCornerImageView imageView;
            TextView nameText;
            TextView contentText;

            public BottomTypeViewHolder(ViewGroup itemView) {
                super(itemView, R.layout.item_growth_type_bottom);
                itemLayout = (LinearLayout) findView(R.id.item_layout);
                imageView = (RoundCornerImageView) findView(R.id.imageView);
                nameText = (TextView) findView(R.id.name_tv);
                contentText = (TextView) findView(R.id.content_tv);
            }

            @Override
            public void bindData(final JSONObject data) {
                // Only the two top corners are rounded, with a 5 dp radius.
                imageView.setLeftUp(true);
                imageView.setRightUp(true);
                imageView.setRounds(CommonUtils.dpToPx(GrowthFilterActivity.this.context, 5.0F));
                Glide.with(GrowthFilterActivity.this.context).load(data.optString("thumbnail")).placeholder(R.drawable.bg_banner_null).error(R.drawable.bg_banner_null).into(imageView);
                nameText.setText(data.optString("title"));
                // Joins tag names as " #A #B", using "name" for a Chinese locale and "en_name"
                // otherwise; without a tagsList the text stays empty.
                JSONArray tag = data.optJSONArray("tagsList");
                String tagText = "";
                if (tag != null) {
                    for (int i = 0; i < tag.length(); i++) {
                        if (ApiClient.isChineseLocale(GrowthFilterActivity.this)){
                            tagText += " #" + tag.optJSONObject(i).optString("name");
                        } else {
                            tagText += " #" + tag.optJSONObject(i).optString("en_name");
                        }
                    }
                }
                contentText.setText(tagText);

                itemLayout.setOnClickListener(new GrowthFilterArticleClickListener(this, data));
            }
        }
    }

    /**
     * One row per entry in levelData; each row builds its own tag gallery while it is bound.
     */
    class ParentLevelAdapter extends RecyclerView.Adapter<ParentLevelAdapter.ParentLevelViewHolder> {
        final GrowthFilterActivity activity = GrowthFilterActivity.this;

        private ParentLevelAdapter() {}

        class ParentLevelViewHolder extends RecyclerView.ViewHolder {

            public RecyclerView childRecycler;
            public TextView parentText;
            public LinearLayout indicatorLayout;
            public TextView bottomText;

            public ParentLevelViewHolder(View itemView) {
                super(itemView);
                // 获取布局文件中的控件的值
                this.childRecycler = (RecyclerView) itemView.findViewById(R.id.recycview);
                this.parentText = (TextView) itemView.findViewById(R.id.parent_tv);
                this.indicatorLayout = (LinearLayout) itemView.findViewById(R.id.circleIndicator);
                this.bottomText = (TextView) itemView.findViewById(R.id.bottom_tv);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull final ParentLevelViewHolder holder, final int position) {
            // Rows are never recycled, so each row keeps the gallery built for it; leftover child
            // views are removed before a new manager is attached.
            holder.setIsRecyclable(false);
            holder.childRecycler.removeAllViews();
            Logger.debug("devtag", "onBindViewHolder:=" + position);
            JSONObject tagObj = levelData.optJSONObject(position);
            holder.itemView.setTag(tagObj);
            if (ApiClient.isChineseLocale(GrowthFilterActivity.this)){
                holder.parentText.setText(tagObj.optString("skillLevelNameZh"));
            } else {
                holder.parentText.setText(tagObj.optString("skillLevelNameEn"));
            }
            ChildTagAdapter adapter = new ChildTagAdapter(tagObj.optJSONArray("tags"));
            adapter.setSelectedIndex(position);
            holder.childRecycler.setOnFlingListener(null);
            // Only the row marked isCheck (the user's level) gets a selectable gallery with a tag
            // listener and clickable tags; the other rows use a display-only gallery.
            if (tagObj.optBoolean("isCheck")){
                GalleryLayoutManager layoutManager = new GrowthGalleryLayoutManager(this, RecyclerView.HORIZONTAL);
                layoutManager.attach(holder.childRecycler);
                layoutManager.setItemTransformer(new GalleryItemTransformer(this));
                layoutManager.setOnItemSelectedListener(new TagSelectListener(this, holder));
                adapter.setClickable(true);
            } else {
                GalleryLayoutManager layoutManager = new FilterGalleryLayoutManager(this, RecyclerView.HORIZONTAL);
                layoutManager.attach(holder.childRecycler);
                layoutManager.setItemTransformer(new FilterPageTransformer(this));
                adapter.setClickable(false);
            }

            // Tag galleries get the same 2000 px/s fling cap as the level list.
            setFlingVelocity(holder.childRecycler, 2000);
            holder.childRecycler.setAdapter(adapter);

            // Between bindLevels and loadingDone being set, each row bound schedules a
            // TagLevelCheckTask 500 ms later on this thread's looper.
            if (levelsReady && !loadingDone) {
                Handler handler = new Handler();
                TagLevelCheckTask runTag = new TagLevelCheckTask(this, tagObj, holder);
                handler.postDelayed(runTag, 500);
            }
        }

        @Override
        @NonNull
        public ParentLevelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.growth_filter_parent_item, parent, false);
            // Each level row takes a third of the check area's height
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            // Integer division: a 1000 px check area gives 333 px rows; the height is read when
            // the row is created, so the area must already have been laid out.
            lp.height = checkTagLayout.getHeight()/3;
            view.setLayoutParams(lp);
            return new ParentLevelViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Returns 0 until levelData exists, so binding before the first reply shows no rows.
            return levelData == null ? 0 : levelData.length();
        }
    }

    /**
     * Lists one level's tags, where position 0 is always the summary entry that bindLevels
     * inserts.
     */
    class ChildTagAdapter extends RecyclerView.Adapter<ChildTagAdapter.ChildTagViewHolder> {
        final GrowthFilterActivity activity = GrowthFilterActivity.this;

        class ChildTagViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout itemLayout;
            public TextView nameText;
            public TextView numText;

            public ChildTagViewHolder(View v) {
                super(v);
                // 获取布局文件中的控件的值
                this.nameText = (TextView) v.findViewById(R.id.text);
                this.numText = (TextView) v.findViewById(R.id.num_tv);
                this.itemLayout = (RelativeLayout) v.findViewById(R.id.item_layout);
            }
        }

        private JSONArray tags;
        private boolean clickable = false;
        private int selectedIndex = 0;

        public ChildTagAdapter(JSONArray tags) {
            this.tags = tags;
        }

        @Override
        public void onBindViewHolder(@NonNull ChildTagViewHolder holder, int position) {
            JSONObject tagObj = tags.optJSONObject(position);
            String name = "";
            if (ApiClient.isChineseLocale(GrowthFilterActivity.this)){
                name = tagObj.optString("nameZh");
            } else {
                name = tagObj.optString("nameEn");
            }
            // The summary entry gets a stroked selector background (2 dp radius, 1 dp stroke), the
            // accent text colour and no bottom padding; real tags get the rectangle background,
            // white text, 10 dp bottom padding and a " >" suffix.
            if (position == 0) {
                holder.itemLayout.setBackground(DrawableUtils.strokedSelectorHexPair(GrowthFilterActivity.this.context, CommonUtils.dpToPx(GrowthFilterActivity.this.context, 2.0F), "#FFFFFF", "#d37a09", CommonUtils.dpToPx(GrowthFilterActivity.this.context, 1.0F)));
                holder.nameText.setTextColor(Color.parseColor("#d37a09"));
                holder.nameText.setPadding(0, 0, 0, 0);
                holder.nameText.setText(name);
            } else {
                holder.itemLayout.setBackgroundResource(R.drawable.bg_growth_filter_rectangle);
                holder.nameText.setTextColor(Color.parseColor("#ffffff"));
                holder.nameText.setPadding(0, 0, 0, CommonUtils.dpToPx(GrowthFilterActivity.this.context, 10.0F));
                holder.nameText.setText(name + " >");
            }
            // A count of 0 shows nothing; the summary's "num" is stored as a string and is empty
            // when the total is 0, which optInt reads as 0, so it shows blank too.
            if (tagObj.optInt("num") == 0){
                holder.numText.setText("");
            } else {
                holder.numText.setText(tagObj.optString("num"));
            }

            // The listener is cleared in the non-clickable case because holders are reused inside
            // one tag list and could otherwise keep an old listener.
            if (clickable) {
                holder.nameText.setOnClickListener(new GrowthDetailClickListener(this));
            } else {
                holder.nameText.setOnClickListener(null);
            }
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        public void setClickable(boolean clickable) {
            this.clickable = clickable;
        }

        @Override
        @NonNull
        public ChildTagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.growth_filter_child_item, parent, false);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // Each tag is half the screen wide, e.g. 540 px on a 1080 px screen, so about two tags
            // fit across.
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            lp.gravity = Gravity.CENTER;
            lp.width = screenWidth / 2;
            view.setLayoutParams(lp);
            return new ChildTagViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return tags.length();
        }
    }

    @Override
    public void onTaskResult(TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        // The loading dialog is removed for every reply before the reply is examined; Error
        // replies show their message and stop here.
        removeDialog(DIALOG_LOADING);
        JSONObject jsonObject = null;
        if (result instanceof Error) {
            showMsgDialog(((Error) result).getMessage(), null, null);
            return;
        }

        if (result instanceof JSONObject) {
            jsonObject = (JSONObject) result;
        }

        switch (taskType) {
            // Levels come in the reply's "data" array; a missing array reaches bindLevels as null
            // and leaves the screen unchanged.
            case TaskType_Tags_Tag_level_List: {
                JSONArray array = jsonObject.optJSONArray("data");
                bindLevels(array);
                break;
            }
            // A save reply reloads the ladder only when pendingSave was set, clearing it so the
            // same save does not reload twice.
            case TaskType_Tags_Save_User_Skill_Level: {
                if (pendingSave) {
                    pendingSave = false;
                    levelsReady = false;
                    loadingDone = false;
                    loadLevels();
                }
                break;
            }
            // Items from "results" are collected; page 1 replaces the list and later pages append,
            // the empty text shows only while the adapter holds no items, and page then advances,
            // e.g. from 1 to 2.
            case TaskType_Tags_Tag_Data_List: {
                loadingImg.setVisibility(View.GONE);
                List<JSONObject> array = new ArrayList<>();
                JSONArray _array = jsonObject.optJSONArray("results");
                if (_array != null) {
                    for (int i = 0; i < _array.length(); i++) {
                        array.add(_array.optJSONObject(i));
                    }
                }
                if (page == 1) {
                    bottomAdapter.clear();
                }
                bottomAdapter.addAll(array);
                if (bottomAdapter.getAllData().size() > 0){
                    nullTv.setVisibility(View.GONE);
                } else {
                    nullTv.setVisibility(View.VISIBLE);
                }
                page++;
                break;
            }

        }
    }

    /**
     * Null input leaves all state untouched; otherwise levelData is rebuilt, the user's level is
     * marked, the rows refresh and, when needed, the picker dialog opens.
     */
    public void bindLevels(JSONArray levels) {
        if (levels == null) {
            return;
        }

        levelArray = levels;

        // Each level's tags become [summary, original tags...]; the summary takes its id from
        // allChildTagId, and its num is the sum of the tags' nums as text, e.g. 3 + 4 gives "7"
        // and an all-zero sum gives "".
        levelData = new JSONArray();
        for (int i = 0; i < levels.length(); i++) {
            try {
                JSONObject json = levels.optJSONObject(i);
                // A summary entry for the whole level goes in front of its tags
                JSONObject levelObject = new JSONObject();
                levelObject.put("id", json.optString("allChildTagId"));
                levelObject.put("nameZh", json.optString("skillLevelNameZh"));
                levelObject.put("nameEn", json.optString("skillLevelNameEn"));
                levelObject.put("contentNum", json.optString("contentNum"));
                int totalCount = 0;
                if (json.optJSONArray("tags") != null) {
                    for (int j = 0; j < json.optJSONArray("tags").length(); j++) {
                        totalCount += json.optJSONArray("tags").optJSONObject(j).optInt("num");
                    }
                }
                String totalCountStr = "";
                if (totalCount != 0){
                    totalCountStr += totalCount;
                }
                levelObject.put("num", totalCountStr);
                JSONArray levelTagArray = new JSONArray();
                levelTagArray.put(levelObject);
                JSONArray array = json.optJSONArray("tags");
                if (array != null) {
                    for (int j = 0; j < array.length(); j++) {
                        levelTagArray.put(array.optJSONObject(j));
                    }
                }
                // Replaces "tags" on the object from the input array itself, so levelArray sees
                // the rebuilt list as well.
                json.put("tags", levelTagArray);
                levelData.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The last level flagged myLevel wins; with none, index 0 is used and hasMyLevel stays as
        // it was.
        int myLevelIndex = 0;
        for (int i = 0; i < levelData.length(); i++) {
            if (levelData.optJSONObject(i).optBoolean("myLevel")) {
                hasMyLevel = true;
                myLevelIndex = i;
            }
        }

        if (levelData.length() > 0) try {
            levelData.optJSONObject(myLevelIndex).put("isCheck", true);
            // myCheckTagId is stored slash-prefixed, so "/42".split("/") gives ["", "42"] and "42"
            // is compared; a value without a slash is compared whole.
            String check = levelData.optJSONObject(myLevelIndex).optString("myCheckTagId");
            if (!TextUtils.isEmpty(check)){
                String[] temps = check.split("/");
                if (temps.length > 1){
                    check = temps[1];
                }
                JSONArray tagArray = levelData.optJSONObject(myLevelIndex).optJSONArray("tags");
                for (int i = 0; i < tagArray.length(); i++) {
                    if (i == 0){
                        // A checked id of "-1" selects the summary entry at index 0; otherwise
                        // only the tag whose id matches is marked myLevel.
                        if ("-1".equals(check)){
                            tagArray.optJSONObject(i).put("myLevel", true);
                        } else {
                            tagArray.optJSONObject(i).put("myLevel", false);
                        }
                    } else {
                        if (tagArray.optJSONObject(i).optString("id").equals(check)) {
                            tagArray.optJSONObject(i).put("myLevel", true);
                        } else {
                            tagArray.optJSONObject(i).put("myLevel", false);
                        }
                    }
                }
            } else {
                // Without a checked id, the summary entry of the user's level is the selected tag.
                levelData.optJSONObject(myLevelIndex).optJSONArray("tags").optJSONObject(0).put("myLevel", true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // For a user's level past the first row, the scroll is posted with zero delay, so it runs
        // after this call returns and the refresh has been queued.
        if (myLevelIndex == 0) {
            levelsReady = true;
            parentAdapter.notifyDataSetChanged();
        } else {
            parentAdapter.notifyDataSetChanged();
            levelsReady = true;
            new Handler().postDelayed(new GrowthFilterScrollRunnable(GrowthFilterActivity.this, myLevelIndex), 0);
        }

        // The picker opens only when no level is the user's and no save is pending; it gets the
        // input array, whose levels now carry the rebuilt tags.
        if (!pendingSave && !hasMyLevel) {
            showLevelDialog(levels);
        }
    }


    // Overrides RecyclerView's private fling velocity cap via reflection
    public static void setFlingVelocity(RecyclerView recyclerView, int velocity) {
        try {
            // Looks the field up on the passed view's runtime class; any failure is printed and
            // the view keeps its default cap.
            Field field = recyclerView.getClass().getDeclaredField("mMaxFlingVelocity");
            field.setAccessible(true);
            field.set(recyclerView, velocity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
