/*
 * Builds a "mine" page: a header of shortcut entries above a list of followed-channel updates. The
 * header's entries are shown or hidden by account type, and tapping them opens other screens. A
 * refresh runs three requests in a fixed chain: articles, then activities, then curriculums. Each
 * step's result handler starts the next request. Rows from all three are tagged with a cell type
 * and section markers, then added to one shared array. Only the last step hands that array to the
 * adapter and stops the refresh. An error at any step ends the chain.
 */
package com.calberio.portal.community.merchants;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.calberio.portal.BaseFragment;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.Paymen.PaymentActivity;
import com.calberio.portal.R;
import com.calberio.portal.account.AccountSetActivity;
import com.calberio.portal.community.ActivityCollectActivity;
import com.calberio.portal.community.ActivityListActivity;
import com.calberio.portal.community.adapter.CommunityServiceAdapter;
import com.calberio.portal.daily.DailyCollectActivity;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.widget.FullListView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityMineFragment extends BaseFragment implements View.OnClickListener {
    private CommunityServiceAdapter adapter;
    /**
     * Created fresh by the articles step and appended to by the other two steps, so it holds one
     * refresh's rows in section order.
     */
    private JSONArray followedRows;
    private View headView;
    private FullListView listView;
    /**
     * Neither field changes anywhere in this class, so every request asks for page 1 with 4 rows.
     */
    private int pageIndex = 1;
    private int pageSize = 4;
    boolean loading = false;

    private void initHeadView() {
        this.headView = View.inflate(this.hostActivity, R.layout.layout_community_mine_head, null);
        this.headView.findViewById(R.id.payment_layout).setOnClickListener(this);
        this.headView.findViewById(R.id.collect_layout).setOnClickListener(this);
        this.headView.findViewById(R.id.cannel_layout).setOnClickListener(this);
        this.headView.findViewById(R.id.interest_layout).setOnClickListener(this);
        // Account type 2 loses the payment entry and the divider above it. onClick also refuses
        // payment for that type.
        if (this.accountType == 2) {
            this.headView.findViewById(R.id.payment_layout).setVisibility(View.GONE);
            this.headView.findViewById(R.id.line1).setVisibility(View.GONE);
        }
    }

    private void initView() {
        // Only account type 5 gets the settings button, and only then is its click handler
        // attached.
        if (this.accountType == 5) {
            this.rootView.findViewById(R.id.community_head_setting).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.community_head_setting).setOnClickListener(this);
        }
        initHeadView();
        this.adapter = new CommunityServiceAdapter(this.hostActivity);
        FullListView fullListView = (FullListView) this.rootView.findViewById(R.id.listView);
        this.listView = fullListView;
        fullListView.setScrollbarFadingEnabled(false);
        this.listView.setVerticalScrollBarEnabled(false);
        this.listView.setReadmoreText(getString(R.string.refresh_more));
        this.listView.setReadmoreResource(R.drawable.refresh_animation_list);
        this.listView.setAdapter(this.adapter);
        this.listView.addHeaderView(this.headView);
        // When the list signals a refresh, MineListListener.onRefresh calls requestArticles, which
        // starts the three-step chain.
        this.listView.setOnListener(new MineListListener(this));
    }

    private void requestActivities() {
        HashMap<String, Object> params = ApiClient.buildCancelFavoriteActivityParams(this.pageIndex, this.pageSize);
        ApiClient.getInstance(this.hostActivity).executeTask(params, this);
    }

    /**
     * Package-private and final so MineListListener can call it as the first step of the chain.
     */
    final void requestArticles() {
        HashMap<String, Object> params = ApiClient.buildCancelFavoriteArticlesParams(this.pageIndex, this.pageSize);
        ApiClient.getInstance(this.hostActivity).executeTask(params, this);
    }

    private void requestCurriculums() {
        HashMap<String, Object> params = ApiClient.favoriteCancelCurriculumParams(this.pageIndex, this.pageSize);
        ApiClient.getInstance(this.hostActivity).executeTask(params, this);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cannel_layout:
                startActivity(ActivityListActivity.newCateIntent(this.hostActivity, getString(R.string.follow_channel), ActivityListActivity.CateType.FAVORITE_CHANNEL));
                return;
            case R.id.collect_layout:
                // Account type 0 gets a login prompt instead of the collection screen.
                if (this.accountType == 0) {
                    showLoginPrompt();
                    return;
                } else {
                    startActivity(new Intent(this.hostActivity, ActivityCollectActivity.class));
                    return;
                }
            case R.id.community_head_setting:
                Intent intent = new Intent(this.hostActivity, AccountSetActivity.class);
                // The settings screen is opened with "isVisitor" set to true.
                intent.putExtra("isVisitor",true);
                startActivity(intent);
                return;
            case R.id.interest_layout:
                Intent interestIntent = new Intent(this.hostActivity, DailyCollectActivity.class);
                interestIntent.putExtra("tab_type", 3);
                startActivity(interestIntent);
                return;
            case R.id.payment_layout:
                // Payment is refused with a message for account type 2, the same type whose
                // payment entry initHeadView hides.
                if (this.accountType == 2) {
                    showMsgDialog(getString(R.string.community_tip1), null, null);
                    return;
                }
                Intent paymentIntent = new Intent(this.hostActivity, PaymentActivity.class);
                paymentIntent.putExtra("isGoods", true);
                paymentIntent.putExtra("currentItem", 3);
                startActivity(paymentIntent);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.rootView = (ViewGroup) View.inflate(this.hostActivity, R.layout.fragment_community_mine, null);
        initView();
        // Starts the first load as soon as the list exists, without waiting for a pull from the
        // user.
        this.listView.startRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        CalberioApp.defaultTabKey = "community_person_center";
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        // A result arriving after the fragment has lost its host activity is dropped, and the
        // chain stops there.
        if (this.hostActivity == null) {
            return;
        }
        // Runs before the error check, so read-more is switched off after every response,
        // including failed ones.
        this.listView.setRemoreable(false);
        JSONObject response = null;
        if (result instanceof JSONObject) {
            response = (JSONObject) result;
        }
        // On an error the chain stops: no further step is requested, and the adapter keeps
        // whatever data it had before.
        if (result instanceof Error) {
            this.listView.stopRefresh();
            showConfirmDialog(((Error) result).getMessage());
            return;
        }
        switch (taskType) {
            // Appends to the followedRows created by the articles step, so this case expects that
            // step to have run first.
            case TaskType_V3_Favorite_Cannel_Activity:
                if (response != null) {
                    JSONArray rows = response.optJSONArray("list");
                    if (rows != null && rows.length() > 0) {
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject row = rows.optJSONObject(i);
                            try {
                                // Activity rows use cell type 16. Only the first row carries the
                                // section title tag. The last row gets "line" = true when the
                                // section has fewer than 3 rows, and a bottom divider otherwise.
                                // For example, 2 rows leaves row 1 with line=true; 4 rows gives
                                // row 3 the divider.
                                row.put("CellViewType", 16);
                                row.put("listTitle", getString(R.string.follow_channel_new_activity));
                                if (i == 0) {
                                    row.put("CATE_TITLE_TAG", getString(R.string.follow_channel_new_activity));
                                }
                                if (i == rows.length() - 1) {
                                    if (rows.length() < 3) {
                                        row.put("line", true);
                                    } else {
                                        row.put("CATE_BOTTOM_DIVIDER", true);
                                    }
                                }
                            } catch (JSONException e) {
                                // JSONObject.put only throws for a null key or a non-finite
                                // number, neither of which is used here. Even so, the row is still
                                // appended after the catch.
                                e.printStackTrace();
                            }
                            this.followedRows.put(row);
                        }
                    }
                }
                // The next step is requested whether or not this response held rows, so an empty
                // section does not break the chain.
                requestCurriculums();
                return;
            case TaskType_V3_Favorite_Cannel_Articles:
                // A fresh array on each refresh discards earlier rows. This is the only place
                // followedRows is created, so articles must be the first step.
                this.followedRows = new JSONArray();
                if (response != null) {
                    JSONArray rows = response.optJSONArray("list");
                    if (rows != null && rows.length() > 0) {
                        int count = rows.length();
                        for (int i = 0; i < count; i++) {
                            JSONObject row = rows.optJSONObject(i);
                            // Only this section skips null rows. A null entry is left out, and the
                            // index still counts it when finding the first and last rows.
                            if (row != null) {
                                try {
                                    // Article rows use cell type 12 and also carry a title tag id
                                    // of 6, which the other two sections do not set. For a short
                                    // section (fewer than 3 rows), the last row gets "line" =
                                    // false rather than true.
                                    row.put("CellViewType", 12);
                                    row.put("CATE_TITLE_TAG_ID", 6);
                                    row.put("listTitle", getString(R.string.follow_channel_new_article));
                                    if (i == 0) {
                                        row.put("CATE_TITLE_TAG", getString(R.string.follow_channel_new_article));
                                    }
                                    if (i == count - 1) {
                                        if (count < 3) {
                                            row.put("line", false);
                                        } else {
                                            row.put("CATE_BOTTOM_DIVIDER", true);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                this.followedRows.put(row);
                            }
                        }
                    }
                }
                // Called whether or not the articles response held rows, so activities always
                // follow.
                requestActivities();
                return;
            case TaskType_V3_Favorite_Cannel_Curriculum:
                if (response != null) {
                    JSONArray rows = response.optJSONArray("list");
                    if (rows != null && rows.length() > 0) {
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject row = rows.optJSONObject(i);
                            try {
                                // Curriculum rows use cell type 17 and follow the same first-row
                                // title and last-row line or divider rules as activities.
                                row.put("CellViewType", 17);
                                row.put("listTitle", getString(R.string.follow_channel_new_curriculum));
                                if (i == 0) {
                                    row.put("CATE_TITLE_TAG", getString(R.string.follow_channel_new_curriculum));
                                }
                                if (i == rows.length() - 1) {
                                    if (rows.length() < 3) {
                                        row.put("line", true);
                                    } else {
                                        row.put("CATE_BOTTOM_DIVIDER", true);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            this.followedRows.put(row);
                        }
                    }
                }
                // The adapter gets data only here, at the end of the chain, with sections in the
                // order articles, activities, curriculums.
                this.adapter.setData(this.followedRows);
                this.listView.stopRefresh();
                return;
            default:
                return;
        }
    }
}
