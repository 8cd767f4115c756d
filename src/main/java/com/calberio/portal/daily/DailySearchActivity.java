/*
 * Builds the daily search screen. On open it requests tag data and assembles groups in order: one
 * group made from key_word_list, one from hot_list titled with R.string.hot, then the server's own
 * list groups. Each group is drawn as clickable chips in a ZFlowLayout. The key_word_list group
 * also gets a clear button and a global-layout listener. buildCollapsedTags and
 * buildExpandableTags rebuild that group's chips in place. Clearing the input shows the tag area
 * again and refetches only when tags never loaded, and a keyword-delete reply triggers a fresh tag
 * request.
 */
package com.calberio.portal.daily;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;
import com.utils.widget.ZFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailySearchActivity extends BaseActivity {

    /**
     * Bound in bindViews, which onCreate runs before any request, so onClick and the listeners can
     * use them.
     */
    EditText searchInput;
    View deleteButton, searchButton;

    /**
     * The tag area, which btn_del makes visible again.
     */
    View tagLayout;
    /**
     * Merged groups from the last tag reply. It stays null until one arrives, which btn_del checks
     * before refetching.
     */
    JSONArray tagGroups;

    /**
     * Builds one section per non-null group. Chips in the group named as the key_word_list group
     * show the raw string at each index; chips in every other group show each tag object's name
     * field. A group with no tags still gets its title section.
     */
    private void renderTagGroups() {
        if (tagGroups != null && tagGroups.length() != 0) {

            LinearLayout layout_flow = (LinearLayout)findViewById(R.id.layout_flow);
            layout_flow.removeAllViews();

            for (int i = 0; i < tagGroups.length(); ++i) {
                JSONObject tagGroup = tagGroups.optJSONObject(i);

                if (tagGroup != null) {
                    View layout = View.inflate(this, R.layout.layout_daily_search_tag_item, null);
                    TextView txt_tag_type = layout.findViewById(R.id.tv_tag_type);
                    txt_tag_type.setText(tagGroup.optString("name"));
                    JSONArray tags = tagGroup.optJSONArray("tags");

                    ZFlowLayout tagFlowLayout = layout.findViewById(R.id.flowlayout);
                    if (tags != null && tags.length() > 0) {
                        List<View> viewList = new ArrayList<>();
                        for (int j = 0; j < tags.length(); ++j){
                            TextView flowText = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_search_flow_item, tagFlowLayout, false);
                            // The key_word_list entries are plain strings while other groups hold
                            // objects, so the group name decides which way to read each entry.
                            if (tagGroup.optString("name").equals("歷史記錄"))
                                flowText.setText(tags.optString(j));
                            else
                                flowText.setText(tags.optJSONObject(j).optString("name"));
                            flowText.setBackground(DrawableUtils.strokedSelectorRes(this, com.utils.CommonUtils.dpToPx(this,2.0F), Color.parseColor("#E8E9E8"), Color.parseColor("#f3f4f5")));
                            flowText.setOnClickListener(new SearchTagClickListener(this));
                            viewList.add(flowText);
                        }
                        tagFlowLayout.setChildren(viewList);

                        // Only the key_word_list group shows the clear button and registers a
                        // layout listener over its chips, tags and view list.
                        if(tagGroup.optString("name").equals("歷史記錄")){
                            View cleanHistory = layout.findViewById(R.id.clear_img);
                            cleanHistory.setVisibility(View.VISIBLE);
                            cleanHistory.setOnClickListener(new SearchBackClickListener(this));
                            tagFlowLayout.getViewTreeObserver().addOnGlobalLayoutListener(new TagFlowLayoutListener(this,tagFlowLayout ,tags,viewList));
                        }
                    }

                    layout_flow.addView(layout);

                }
            }
        }
    }
    /**
     * Caches the views and hands this activity to the text watcher and editor action listener. The
     * keyboard action is set to search on single-line text input.
     */
    private void bindViews() {
        deleteButton = findViewById(R.id.btn_del);
        searchButton = findViewById(R.id.btn_search);
        tagLayout = findViewById(R.id.tag_layout);
        searchInput = (EditText) findViewById(R.id.et_search);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    /**
     * The reply arrives as TaskType_GetDailyTagsParams and replaces tagGroups.
     */
    private void requestSearchTags() {
        showLoadingDialog(DIALOG_LOADING);
        HashMap<String, Object> params = ApiClient.buildDailyTagsParams(true,true);
        ApiClient.getInstance(this).executeTask(params, this);
    }
    /**
     * The reply to this request is TaskType_Keyword_Delete, which fetches the tag groups again.
     */
    final void requestKeywords() {
        showLoadingDialog(DIALOG_LOADING);
        HashMap<String, Object> params = ApiClient.keywordDeleteParams();
        ApiClient.getInstance(this).executeTask(params, this);
    }
    public void onClick(View view) {
        switch (view.getId()) {
            // Empties the input and shows the tag area. Already loaded groups are reused rather
            // than fetched again.
            case R.id.btn_del: {
                searchInput.setText("");
                tagLayout.setVisibility(View.VISIBLE);
                // fetch tag only when there is no tags
                if (tagGroups == null) requestSearchTags();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_search);

        bindViews();
        requestSearchTags();

        // Logs a search event with an empty bundle each time the screen is created.
        logFirebaseEvent("search", new Bundle());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Replaces the chips with the first tagMaxCount strings from tagIds, each with a
     * DailySearchHistoryClickListener. If tagIds is shorter, optString returns an empty string for
     * the missing indexes, so those chips are blank.
     */
    final void buildCollapsedTags(int tagCount, int tagMaxCount, JSONArray tagIds, List<View> viewList, ZFlowLayout tagFlowLayout) {
        viewList.clear();
        for (int ix = 0; ix < tagMaxCount; ++ix) {
            TextView flowText = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_search_flow_item, tagFlowLayout, false);
            flowText.setText(tagIds.optString(ix));
            flowText.setBackground(DrawableUtils.strokedSelectorRes(this,com.utils.CommonUtils.dpToPx(this,2.0F), Color.parseColor("#E8E9E8"), Color.parseColor("#f3f4f5")));
            flowText.setOnClickListener(new DailySearchHistoryClickListener(this));
            viewList.add(flowText);
        }
        tagFlowLayout.setChildren(viewList);
    }

    /**
     * Refills viewList with tagCount string chips followed by an arrow chip. For example, tagCount
     * 3 gives four children: three strings, then the arrow. The arrow's TagRowClickListener keeps
     * the same list and layout, so the list is cleared and refilled in place rather than replaced.
     */
    final void buildExpandableTags(final int tagCount, final int tagMaxCount, final JSONArray tagIds, final List<View> viewList, final ZFlowLayout tagFlowLayout) {

        viewList.clear();
        // create tags
        for (int ix = 0; ix < tagCount; ++ix) {
            TextView flowText = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_search_flow_item, tagFlowLayout, false);
            flowText.setText(tagIds.optString(ix));
            flowText.setOnClickListener(new DailySearchTagClickListener(this));
            flowText.setBackground(DrawableUtils.strokedSelectorRes(this,com.utils.CommonUtils.dpToPx(this,2.0F), Color.parseColor("#E8E9E8"), Color.parseColor("#f3f4f5")));
            viewList.add(flowText);
        }

        // create down arrow tag
        TextView flowText = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_search_flow_item, tagFlowLayout, false);
        // The arrow chip carries only the left icon, with no text and no padding.
        flowText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_arrow_down),null,null,null);
        flowText.setText("");
        flowText.setPadding(0,0,0,0);
        flowText.setBackground(DrawableUtils.strokedSelectorRes(this, com.utils.CommonUtils.dpToPx(this,2.0F), Color.parseColor("#E8E9E8"), Color.parseColor("#f3f4f5")));
        flowText.setOnClickListener(new TagRowClickListener(this,tagCount, tagMaxCount, tagIds, viewList, tagFlowLayout));
        viewList.add(flowText);

        tagFlowLayout.setChildren(viewList);
    }

    /**
     * Hides the loading dialog and toasts any Error. Otherwise it handles the tag reply and the
     * keyword-delete reply.
     */
    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);

        removeDialog(DIALOG_LOADING);

        if (result instanceof Error) {
            showToast( ((Error) result).getMessage() );
        }
        else {
            JSONObject obj = null;
            if (result instanceof JSONObject) obj = (JSONObject) result;

            switch (taskType) {
                case TaskType_GetDailyTagsParams: {
                    if (obj != null) {
                        // allTags holds the key_word_list group and then the hot_list group, and
                        // it is passed ahead of list to concatJsonArrays.
                        JSONArray allTags = new JSONArray();
                        JSONArray historyTag = obj.optJSONArray("key_word_list");
                        JSONObject historyObject = new JSONObject();
                        try {
                            historyObject.put("name","歷史記錄");
                            // A missing key_word_list is null here, and put with a null value
                            // leaves tags unset, so that group draws only its title.
                            historyObject.put("tags",historyTag);
                            allTags.put(historyObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        JSONArray hotSearch = obj.optJSONArray("hot_list");
                        JSONObject hotObject = new JSONObject();
                        try {
                            hotObject.put("name",getString(R.string.hot));
                            hotObject.put("tags",hotSearch);
                            allTags.put(hotObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        JSONArray list = obj.optJSONArray("list");
                        tagGroups = CommonUtils.concatJsonArrays(allTags,list);

                        renderTagGroups();
                    }
                    break;
                }
                // Deleting keywords changes the tag data, so the groups are requested and redrawn.
                case TaskType_Keyword_Delete: {
                    requestSearchTags();
                    break;
                }
            }
        }
    }
}
