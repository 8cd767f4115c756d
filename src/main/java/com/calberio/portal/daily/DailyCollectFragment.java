/*
 * Shows one of several saved-content screens chosen by CollectType: the interest-tag picker, or a
 * paged list of followed authors, focused topics, collected articles or collected activities.
 * setType must be called before onCreate, which picks the layout and either requests the tag
 * groups or builds the list and starts a refresh. Every request is sent through ApiClient with
 * this fragment as the callback, and results are handled in onTaskResult. That method dispatches
 * on task type to fill the tag view, merge list pages or update a followed flag. Fields such as
 * page, isRefreshing and selectedPosition are set before a request and read when its response
 * comes back.
 */
package com.calberio.portal.daily;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.BaseFragment;
import com.calberio.portal.R;
import com.calberio.portal.adapter.DailyArticleAdapter;
import com.calberio.portal.adapter.DailyAuthorAdapter;
import com.calberio.portal.adapter.DailyTopicAdapter;
import com.calberio.portal.community.adapter.ActivityClassListAdapter;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.EventMessage;
import com.model.EventType;
import com.utils.CommonUtils;
import com.utils.widget.BaseAdapter;
import com.utils.widget.BaseListAdapter;
import com.utils.widget.FlowLayout;
import com.utils.widget.FullListView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyCollectFragment extends BaseFragment {

    /**
     * Selects which screen the fragment shows; Type_Interest is the tag picker, and each other
     * value pairs a list adapter with one list request in loadData.
     */
    public enum CollectType {
        Type_Interest,
        Type_Follow,
        Type_Focus,
        Type_Collect,
        Type_Activity
    }

    /**
     * Read in onCreate, so it must be set through setType before the fragment is created; a null
     * value falls back to Type_Interest.
     */
    CollectType type;
    FullListView listView;
    /**
     * List adapter matching the type; it stays null for Type_Interest because initListView returns
     * before creating one.
     */
    BaseAdapter adapter;
    BaseListAdapter userAdapter;
    /**
     * Page number sent with every list request; it starts at 1.
     */
    int page = 1;
    /**
     * Row index of the author whose follow request is in flight, written by the item click
     * listener and read when the follow response arrives.
     */
    int selectedPosition;
    /**
     * Rows currently shown in the list, replaced on a refreshing load and extended on other loads
     * by showCollectList.
     */
    JSONArray collectItems;
    /**
     * Tag groups from the server, each with a "name" and a "tags" array; the tag adapters flip
     * each tag's "checked" value in place, and submitInterestTags reads those edits back.
     */
    JSONArray interestGroups;
    JSONArray favUsers;
    /**
     * Set by loadData and read when the response arrives, to choose between replacing and
     * appending collectItems.
     */
    boolean isRefreshing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The root view is built here, so the type-specific setup below can look up its children
        // straight away.
        rootView = (ViewGroup) View.inflate(hostActivity, R.layout.fragment_daily_collect, null);

        if (type == null) {
            type = CollectType.Type_Interest;
        }

        // Only the interest picker needs setup here: the tag layout is shown, the list is hidden
        // and the tag groups are requested; the other types are handled by initListView.
        switch (type) {
            case Type_Interest:
                rootView.findViewById(R.id.fav_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.listView).setVisibility(View.GONE);
                loadInterestTags();
                break;
        }
        initListView();
    }

    /**
     * Builds the list for every type except Type_Interest; load-more starts disabled until
     * showCollectList knows the total.
     */
    private void initListView() {
        if (type == CollectType.Type_Interest)
            return;
        listView = rootView.findViewById(R.id.listView);
        listView.setScrollbarFadingEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setReadmoreText(getString(R.string.refresh_more));
        listView.setReadmoreResource(R.drawable.refresh_animation_list);
        listView.setRemoreable(false);
        listView.setOnListener(new LoadMoreListener(this));

        // Each type gets its own adapter; only the author adapter gets a click listener, which
        // leads to followAuthor.
        switch (type) {
            case Type_Follow:
                adapter = new DailyAuthorAdapter(hostActivity);
                ((DailyAuthorAdapter) adapter).setItemListener(new DailyAuthorItemClickListener(this));
                break;
            case Type_Focus:
                adapter = new DailyTopicAdapter(hostActivity);
                break;
            case Type_Collect:
                adapter = new DailyArticleAdapter(hostActivity);
                break;
            case Type_Activity:
                adapter = new ActivityClassListAdapter(hostActivity);
                break;

        }
        listView.setAdapter(adapter);

        // No request is made here directly; loadData is the method that sends the list request for
        // the current type.
        listView.startRefresh();
    }

    /**
     * Rebuilds the tag groups from scratch: one inflated row per group, with the group name and a
     * FlowLayout of its tags. Entries that are not objects are skipped, and a missing or empty
     * list leaves the layout unchanged.
     */
    private void showInterestTags() {
        if (interestGroups == null || interestGroups.length() == 0)
            return;

        LinearLayout layout_flow = rootView.findViewById(R.id.layout_flow);
        layout_flow.removeAllViews();

        for (int i = 0; i < interestGroups.length(); i++) {
            JSONObject jsonObject = interestGroups.optJSONObject(i);

            if (jsonObject != null) {
                View view = View.inflate(hostActivity, R.layout.layout_daily_interest_item, null);
                TextView tv_tag_type = view.findViewById(R.id.tv_tag_type);
                tv_tag_type.setText(jsonObject.optString("name"));
                FlowLayout flowLayout = view.findViewById(R.id.flowlayout);

                JSONArray tags = jsonObject.optJSONArray("tags");
                // The adapter holds the same tags array that interestGroups holds, so checking a
                // tag edits the data that submitInterestTags later reads.
                flowLayout.setAdapter(new DailyCollectTagAdapter(this, tags, flowLayout));
                flowLayout.setCornerRadius(CommonUtils.dpToPx(hostActivity, 10.0F));
                flowLayout.setPadding(CommonUtils.dpToPx(hostActivity, 10.0F), CommonUtils.dpToPx(hostActivity, 5.0F), CommonUtils.dpToPx(hostActivity, 10.0F), CommonUtils.dpToPx(hostActivity, 5.0F));
                flowLayout.populate();
                layout_flow.addView(view);
            }
        }
    }


    /**
     * Joins the id of every tag whose "checked" is "1" into a comma list with a trailing comma:
     * for example, tags 3 and 7 checked gives "3,7,". With nothing checked, an empty string is
     * sent. The response closes the host activity.
     */
    public void submitInterestTags() {

        if (interestGroups == null || interestGroups.length() == 0)
            return;

        String tags = "";

        for (int i = 0; i < interestGroups.length(); i++) {
            JSONObject jsonObject = interestGroups.optJSONObject(i);

            if (jsonObject != null) {
                JSONArray tagsArray = jsonObject.optJSONArray("tags");

                if (tagsArray != null && tagsArray.length() != 0) {
                    for (int j = 0; j < tagsArray.length(); j++) {
                        JSONObject tag = tagsArray.optJSONObject(j);
                        String checked = tag.optString("checked");

                        // Only "1" counts as selected; the tag adapters toggle between "1" and
                        // "2", and a tag never touched has no "checked" value, so it is left out.
                        if (checked.equalsIgnoreCase("1")) {
                            tags = tags + tag.optString("id") + ",";
                        }
                    }
                }
            }
        }

        showDialog(BaseActivity.DIALOG_LOADING);
        HashMap<String, Object> params = ApiClient.buildDailySubmitTagsParams(tags);
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    private void loadFollowedAuthors() {
        HashMap<String, Object> params = ApiClient.buildDailyAuthorListParams(page, null, null, false, false);
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    private void loadCollectArticles() {
        HashMap<String, Object> params = ApiClient.buildDailyFavArticleListParams(page, null, null, null, true);
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    private void loadActivityList() {
        HashMap<String, Object> params = ApiClient.buildCollectCurriculumParams(page);
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    /**
     * The loading dialog opened here is removed in onTaskResult when the tag response arrives.
     */
    private void loadInterestTags() {
        ((BaseActivity) hostActivity).showLoadingDialog(BaseActivity.DIALOG_LOADING);
        HashMap<String, Object> params = ApiClient.buildDailyTagsParams(false, true);
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    private void loadFocusTopics() {
        HashMap<String, Object> params = ApiClient.buildDailyClassListParams(page, null, null, true, false);
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    /**
     * Sends a follow request for the author id. The response flips the row at selectedPosition, so
     * that field must be set before calling, as DailyAuthorItemClickListener does.
     */
    final void followAuthor(String id) {
        showDialog(BaseActivity.DIALOG_LOADING);
        HashMap<String, Object> params = ApiClient.submitFavUserParams(id);
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    public void setType(CollectType type) {
        this.type = type;
    }

    /**
     * Sends the list request for the current type with the current page; Type_Interest has no case
     * and sends nothing.
     */
    void loadData(boolean refresh) {
        isRefreshing = refresh;
        switch (type) {
            case Type_Follow:
                loadFollowedAuthors();
                break;
            case Type_Focus:
                loadFocusTopics();
                break;
            case Type_Collect:
                loadCollectArticles();
                break;
            case Type_Activity:
                loadActivityList();
                break;
        }
    }

    /**
     * Handles every response for this fragment. The loading dialog and the list's refresh
     * indicator are cleared for any task, and an Error is shown as a toast. A result that is not a
     * JSONObject leaves jsonObject null, so the data branches below skip it.
     */
    @Override
    public void onTaskResult(ApiTask.TaskType task, Object result) {
        super.onTaskResult(task, result);
        // A response can arrive after the fragment has lost its host activity; in that case
        // nothing is touched.
        if (hostActivity == null)
            return;
        hostActivity.removeDialog(BaseActivity.DIALOG_LOADING);

        if (result instanceof Error) {
            showToast(((Error) result).getMessage());
        }

        if (listView != null) {
            listView.stopRefresh();
        }

        JSONObject jsonObject = null;
        if (result instanceof JSONObject) {
            jsonObject = (JSONObject) result;
        }

        switch (task) {
            case TaskType_GetDailyTagsParams:
                if (jsonObject != null) {
                    // Storing the groups lets submitInterestTags read back the checked flags
                    // later.
                    interestGroups = jsonObject.optJSONArray("list");
                    showInterestTags();
                }
                break;
            case TaskType_GetDailyAuthorListParams:
            case TaskType_GetDailyClassListParams:
            case TaskType_GetDailyFavArticleListParams:
            case TaskOrMethod_Activity_Collect_Curriculum:
                if (jsonObject != null) {
                    // All four list types share one response shape: a "list" page and a "total"
                    // count.
                    showCollectList(jsonObject.optInt("total"), jsonObject.optJSONArray("list"));
                }
                break;
            case TaskType_GetDailyFavUsersParams:
                if (jsonObject != null) {
                    favUsers = jsonObject.optJSONArray("data");
                    userAdapter.notifyDataSetChanged();
                }
                break;
            case TaskType_GetDailySubmitFavUserParams:
                if (jsonObject != null) {
                    if (adapter != null && collectItems != null && collectItems.length() > 0) {
                        JSONObject item = collectItems.optJSONObject(selectedPosition);
                        if (item != null) {
                            try {
                                // Flips the follow state of the tapped row: "1" becomes "2", and
                                // any other value, including a missing one, becomes "1".
                                String followed = item.optString("followed").equalsIgnoreCase("1") ? "2" : "1";
                                item.put("followed", followed);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Setting the same array again makes the adapter redraw the flipped row;
                        // the Event_Tags event is then posted on the default EventBus for any
                        // subscribers.
                        adapter.setData(collectItems);
                        showToast(jsonObject.optString("msg"));
                        EventBus.getDefault().post(
                                new EventMessage(EventType.Event_Tags, DailyCollectFragment.class)
                        );

                    }
                }
                break;
            // Posts the event and closes the host activity whatever the result, even when the
            // submit returned an Error and a toast was shown.
            case TaskType_GetDailySubmitTagsParams:
                EventBus.getDefault().post(
                        new EventMessage(EventType.Event_Tags, DailyCollectFragment.class)
                );
                hostActivity.finish();
                break;

        }
    }

    /**
     * Merges one page into collectItems, then updates load-more, the empty view and the adapter.
     * For example, a total of 25 with 20 rows loaded keeps load-more on; once 25 are loaded, or
     * the list is null, it is turned off.
     */
    private void showCollectList(int total, JSONArray array) {

        if (isRefreshing) {
            collectItems = array;
        } else {
            // Appending joins the previously stored rows with the new page through
            // CommonUtils.concatJsonArrays.
            collectItems = CommonUtils.concatJsonArrays(collectItems, array);
        }

        if (collectItems != null && collectItems.length() < total) {
            listView.setRemoreable(true);
        } else {
            listView.setRemoreable(false);
        }

        // With no rows, the empty-state layout and its message are shown.
        if (collectItems == null || collectItems.length() == 0) {
            TextView textView = rootView.findViewById(R.id.goods_null);
            textView.setText(R.string.tip_null_collect);
            rootView.findViewById(R.id.null_layout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.null_layout).setVisibility(View.GONE);
        }

        adapter.setData(collectItems);
    }
}
