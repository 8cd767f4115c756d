/*
 * Main daily screen: a header strip of classes above a paged list of authors with follow actions.
 * onCreate builds both and starts a refresh. The home-list response keeps only classes that have
 * authors, resets paging and requests the first author page. The author-list response replaces or
 * appends rows and sets load-more from the server total. The follow response flips the "followed"
 * flag of the row at authorPosition. All three requests share one onTaskResult, which first
 * removes the loading dialog.
 */
package com.calberio.portal.daily;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.BaseFragment;
import com.calberio.portal.R;
import com.calberio.portal.adapter.DailyAuthorAdapter;
import com.calberio.portal.adapter.DailyClassAdapter;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.CommonUtils;
import com.utils.widget.BaseAdapter;
import com.utils.widget.FullListView;
import com.utilslibrary.widget.HorizontalListView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyMainFragment extends BaseFragment {
    FullListView listView;
    View headerView;
    BaseAdapter authorAdapter, classAdapter;
    JSONArray authorList, banners, classList;
    /**
     * Index of the row whose follow state the follow response toggles. It must hold the tapped row
     * before requestFollowUser is answered, because the handler takes no row index from the
     * result.
     */
    int authorPosition;
    int page;
    /**
     * Set to true after a home-list response, so the next author list replaces the held rows
     * instead of being appended to them.
     */
    boolean refreshing;

    private void initHeader() {
        headerView = View.inflate(hostActivity, R.layout.list_header_daily_main, null);
        // The banner gallery is hidden, although banners are still stored from the home response.
        headerView.findViewById(R.id.gallery_banner).setVisibility(View.GONE);

        HorizontalListView horizontalListView = (HorizontalListView) headerView.findViewById(R.id.listview_tag);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) horizontalListView.getLayoutParams();
        // 10 dp is converted to pixels and used as both the top and bottom margin of the class
        // strip.
        lp.bottomMargin = CommonUtils.dpToPx(hostActivity, 10.0f);
        lp.topMargin = CommonUtils.dpToPx(hostActivity, 10.0f);
        horizontalListView.setLayoutParams(lp);
        classAdapter = new DailyClassAdapter(hostActivity);
        horizontalListView.setAdapter(classAdapter);
        horizontalListView.setOnItemClickListener(new AuthorItemClickListener(this));
    }

    private void initList() {
        listView = (FullListView) rootView.findViewById(R.id.listView);
        listView.setScrollbarFadingEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setReadmoreText(getString(R.string.refresh_more));
        listView.setReadmoreResource(R.drawable.refresh_animation_list);
        listView.setOnListener(new AuthorListListener(this));
        authorAdapter = new DailyAuthorAdapter(hostActivity);
        ((DailyAuthorAdapter) authorAdapter).setItemListener(new AuthorSelectListener(this));
        listView.setAdapter(authorAdapter);
        // The header holding the class strip sits above the author rows in the same scrolling
        // list.
        listView.addHeaderView(headerView);
    }

    private void initViews() {
        initHeader();
        initList();
    }

    final void requestAuthorList() {
        HashMap<String, Object> params = ApiClient.buildDailyAuthorListParams(page, null, null, false, false);
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    final void requestFollowUser(String userId) {
        // The loading dialog shown here is removed at the start of onTaskResult, whatever the
        // response type.
        showDialog(BaseActivity.DIALOG_LOADING);
        HashMap<String, Object> params = ApiClient.submitFavUserParams(userId);
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    final void requestHomeCached() {
        HashMap<String, Object> params = ApiClient.getDailyHomeListParams();
        params.put("useCache_", true);
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = (ViewGroup) View.inflate(hostActivity, R.layout.fragment_daily_article, null);
        initViews();
        listView.startRefresh();
    }

    @Override
    public void onTaskResult(ApiTask.TaskType type, Object result) {
        super.onTaskResult(type, result);

        if (hostActivity == null) {
            return;
        }
        // The dialog is removed for every response type, so one opened by requestFollowUser never
        // outlives its answer.
        hostActivity.removeDialog(BaseActivity.DIALOG_LOADING);

        // 刷新状态
        if (type == ApiTask.TaskType.TaskType_GetDailyFavArticleListParams) {
            listView.stopRefresh();
        }

        // On error the refresh indicator is also stopped, which covers the home and author
        // requests that the earlier check skips.
        if (result instanceof Error) {
            showConfirmDialog(((Error) result).getMessage());
            listView.stopRefresh();
            return;
        }

        JSONObject object = null;
        if (result instanceof JSONObject) {
            object = (JSONObject) result;
        }

        switch (type) {
            case TaskType_GetDailyHomeList:
                if (object != null) {
                    banners = object.optJSONArray("banners");
                    JSONArray array = object.optJSONArray("class_list");
                    classList = new JSONArray();
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.optJSONObject(i);
                            // Example: classes with authorcount 0, 4 and 2 leave two entries. A
                            // missing authorcount reads as 0, so that class is dropped.
                            if (item != null && item.optInt("authorcount") > 0) {
                                classList.put(item);
                            }
                        }
                    }
                }

                // This runs even when object is null, so any home response restarts the author
                // list from page 0 in replace mode.
                page = 0;
                refreshing = true;
                requestAuthorList();

                // This runs after the author request is sent. If the response had no object,
                // classList keeps its previous value.
                classAdapter.setData(classList);
                break;
            case TaskType_GetDailyAuthorListParams:
                if (object != null) {
                    JSONArray list = object.optJSONArray("list");
                    if (refreshing) {
                        authorList = list;
                    } else {
                        authorList = CommonUtils.concatJsonArrays(authorList, list);
                    }
                    // Load-more stays on only while fewer rows are held than "total"; a null list
                    // turns it off.
                    if (authorList == null || authorList.length() >= object.optInt("total")) {
                        listView.setRemoreable(false);
                    } else {
                        listView.setRemoreable(true);
                    }
                    authorAdapter.setData(authorList);
                    listView.stopRefresh();
                }
                break;

            case TaskType_GetDailySubmitFavUserParams:
                if (object != null && authorAdapter != null) {
                    if (authorList != null && authorList.length() > 0) {
                        JSONObject author = authorList.optJSONObject(authorPosition);
                        if (author != null) {
                            try {
                                // Same toggle as in the gallery: "1" becomes "2", and anything
                                // else becomes "1".
                                String nextSt = author.optString("followed").equalsIgnoreCase("1") ? "2" : "1";
                                author.put("followed", nextSt);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The same array is passed back, so the adapter redraws the changed flag;
                        // the response's "msg" is then shown as a toast.
                        authorAdapter.setData(authorList);
                        showToast(object.optString("msg"));
                    }
                }
                break;
            default:
                break;
        }
    }
}
