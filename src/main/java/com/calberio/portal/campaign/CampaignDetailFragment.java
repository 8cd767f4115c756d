/*
 * Builds one page of the campaign detail pager. The page is either a read-only summary filled from
 * the campaign JSON or a paged member list loaded from the server. onCreate picks the page by
 * pageType and inflates only that view into the content frame. On the member page, loadMembers
 * sends a request with this fragment as callback. onTaskResult then stores or appends the returned
 * entries in memberArray, and CampaignMemberListAdapter renders its rows from that array.
 * CampaignMemberListListener drives paging by setting pageIndex and isRefresh before it calls
 * loadMembers.
 */
package com.calberio.portal.campaign;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calberio.portal.BaseFragment;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.CommonUtils;
import com.utils.widget.BaseListAdapter;
import com.utils.widget.FullListView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of the campaign detail pager. setPageType, setCampaignInfo and setActivityId
 * must all be called before onCreate, because the content is built there.
 */
public class CampaignDetailFragment extends BaseFragment {
    private FrameLayout contentLayout;
    private View contentView;
    private FullListView memberList;
    private BaseListAdapter memberAdapter;

    /**
     * Rows shown by the member adapter. The array is null until the first result, and the adapter
     * treats null as zero rows.
     */
    JSONArray memberArray;

    private CampaignPageType pageType = null;
    private JSONObject campaignInfo = null;
    private String activityId = "";

    /**
     * Next page to request, starting at 1. It is advanced only after a full page arrives and is
     * reset to 1 by a pull-to-refresh.
     */
    int pageIndex = 1;
    /**
     * True when the next result should replace memberArray and show the refresh indicator; false
     * when it should be appended as the next page.
     */
    boolean isRefresh = true;

    /**
     * Fills the summary layout. When campaignInfo is null, the inflated layout is returned with
     * nothing set.
     */
    private View createDetailView() {
        contentView = View.inflate(hostActivity, R.layout.view_campaign_detail, null);

        if (campaignInfo != null) {
            // The date line needs both dates. When either is missing, the line is made invisible,
            // so it keeps its space.
            if (TextUtils.isEmpty(campaignInfo.optString("start_date")) || TextUtils.isEmpty(campaignInfo.optString("end_date"))) {
                contentView.findViewById(R.id.tv_camp_date).setVisibility(View.INVISIBLE);
            } else {
                ((TextView) contentView.findViewById(R.id.tv_camp_date)).setText(String.format(getString(R.string.campaignlist_start_end_date), campaignInfo.optString("start_date"), campaignInfo.optString("end_date")));
                contentView.findViewById(R.id.tv_camp_date).setVisibility(View.VISIBLE);
            }

            // An empty teacher, class-count or detail value hides that row together with its
            // paired v_ view. GONE is used, so no gap is left.
            if (campaignInfo.optString("teacher_names").equals("")) {
                contentView.findViewById(R.id.ll_camp_teacher).setVisibility(View.GONE);
                contentView.findViewById(R.id.v_camp_teacher).setVisibility(View.GONE);
            }
            if (campaignInfo.optString("class_num").equals("")) {
                contentView.findViewById(R.id.ll_camp_num).setVisibility(View.GONE);
                contentView.findViewById(R.id.v_camp_num).setVisibility(View.GONE);
            }
            if (campaignInfo.optString("detail").equals("")) {
                contentView.findViewById(R.id.ll_camp_detail).setVisibility(View.GONE);
                contentView.findViewById(R.id.v_camp_detail).setVisibility(View.GONE);
            }

            ((TextView) contentView.findViewById(R.id.tv_camp_ability)).setText(campaignInfo.optString("abilitys_names"));
            ((TextView) contentView.findViewById(R.id.tv_camp_num)).setText(campaignInfo.optString("class_num"));
            ((TextView) contentView.findViewById(R.id.tv_camp_teacher)).setText(campaignInfo.optString("teacher_names"));
            ((TextView) contentView.findViewById(R.id.tv_camp_detail)).setText(campaignInfo.optString("detail"));

        }

        return contentView;
    }

    /**
     * Sets up the member list and starts the first page load at once, so the request goes out
     * while the fragment is still being created.
     */
    private View createMemberView() {
        contentView = View.inflate(hostActivity, R.layout.view_campaign_member, null);
        memberList = (FullListView) contentView.findViewById(R.id.listView);
        memberList.setScrollbarFadingEnabled(false);
        memberList.setVerticalScrollBarEnabled(false);
        memberList.setReadmoreText(getString(R.string.refresh_more));
        memberList.setReadmoreResource(R.drawable.refresh_animation_list);
        memberList.setOnListener(new CampaignMemberListListener(this));
        memberAdapter = new CampaignMemberListAdapter(this);
        memberList.setAdapter(memberAdapter);

        loadMembers();

        return contentView;
    }

    /**
     * Requests page pageIndex for activityId; the reply arrives in onTaskResult.
     */
    public void loadMembers() {
        if (isRefresh) {
            memberList.startRefresh();
        }

        ApiClient.getInstance(hostActivity).executeTask(ApiClient.buildCampaignMemberListParams(activityId, pageIndex), this);
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = (ViewGroup) ViewGroup.inflate(hostActivity, R.layout.fragment_campaign_detail, null);
        contentLayout = (FrameLayout) rootView.findViewById(R.id.fl_content);

        // With no page type set, the content frame stays empty.
        if (pageType != null) {
            if (pageType == CampaignPageType.Type_CampDetail) {
                contentLayout.addView(createDetailView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            } else if (pageType == CampaignPageType.Type_CampMember) {
                contentLayout.addView(createMemberView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        }
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);

        // Errors still stop the refresh indicator; otherwise the list would keep showing it.
        if (result instanceof Error) {
            showMessage(((Error) result).getMessage());
            memberList.stopRefresh();
            return;
        }
        JSONObject json = null;
        if (result instanceof JSONObject) {
            json = (JSONObject) result;
        }

        switch (taskType) {
            case TaskType_CompaignMemberList:
                if (json != null) {
                    JSONArray masters = json.optJSONArray("list");
                    // A page of 20 or more entries is taken to mean more may follow. For example,
                    // a first page of 20 moves pageIndex from 1 to 2 and enables load-more. A
                    // second page of 7 is then appended for 27 rows, and load-more is turned off.
                    if (masters != null && masters.length() >= 20) {
                        if (isRefresh) {
                            memberArray = masters;
                        } else {
                            memberArray = CommonUtils.concatJsonArrays(memberArray, masters);
                        }
                        pageIndex++;
                        memberList.setRemoreable(true);
                    } else {
                        // Short or missing list. On a refresh, memberArray may become null, which
                        // the adapter shows as empty.
                        if (isRefresh) {
                            memberArray = masters;
                        } else {
                            memberArray = CommonUtils.concatJsonArrays(memberArray, masters);
                        }
                        memberList.setRemoreable(false);
                    }
                    memberAdapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }

        // Reached for every non-error result, including a null json or another task type.
        memberList.stopRefresh();
    }

    public void setCampaignInfo(JSONObject campaignInfo) {
        this.campaignInfo = campaignInfo;
    }

    public void setPageType(CampaignPageType pageType) {
        this.pageType = pageType;
    }

}
