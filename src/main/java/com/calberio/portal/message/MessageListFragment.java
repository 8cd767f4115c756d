/*
 * Shows the paged list of IM messages on top of MessageListFragment2, which holds the list view,
 * adapter and messages array. onCreate builds the tab header, the school logo and the empty-data
 * view. refreshList and onRefreshed both send an IM request for a page, and the response comes
 * back to this fragment in onTaskResult, which replaces or appends to messages and redraws. A
 * department-change event drops the list and reloads it. For users whose type is not 1, onScrolled
 * fills selectedItems, which the AgendaRead response passes to markItemsRead.
 */
package com.calberio.portal.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.EventMessage;
import com.model.EventType;
import com.utils.Logger;
import com.utils.widget.PopListWindow;
import com.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListFragment extends MessageListFragment2 {

    PopListWindow popListWindow;

    /**
     * Filled by onScrolled from getUnreadItems; read again when a TaskType_AgendaRead result
     * arrives.
     */
    ArrayList<JSONObject> selectedItems;

    JSONArray groupList;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK result for request code 1011 reloads the list; any other result is
        // ignored.
        if (resultCode == Activity.RESULT_OK && resultCode != 0) {
            if (requestCode == 1011)
            {
                refreshList();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // createFragmentHeader chooses the tab titles by user type before the base class builds
        // the header.
        View view = this.createFragmentHeader();

        // The back button is hidden unless the fragment was opened with fromDetail set.
        if (fromDetail == false)
            view.findViewById(R.id.btn_back).setVisibility(View.GONE);


        // The logo is set when schoolInfo is missing or its type is 1, but the icon URL is read
        // from the current user, not from schoolInfo.
        if (this.schoolInfo == null || this.schoolInfo != null && this.schoolInfo.optInt("type") == 1) {
            final ImageView iconView = (ImageView) headerView.findViewById(R.id.image_top_logo);
            final JSONObject schoolInfo = ApiClient.getInstance(hostActivity).getCurrentUser();

            if (iconView != null && schoolInfo != null) {
                // 2 dp of padding on every side, converted to pixels for this device.
                iconView.setPadding(CommonUtils.dpToPx(hostActivity, 2.0F), CommonUtils.dpToPx(hostActivity, 2.0F), CommonUtils.dpToPx(hostActivity, 2.0F), CommonUtils.dpToPx(hostActivity, 2.0F));
                iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                ImageLoaderUtils.displayImageByType(schoolInfo.optString("school_icon"), iconView, ImageLoaderUtils.TYPE_HEAD);
            }
        }

        ViewGroup noneView = (ViewGroup) ViewGroup.inflate(hostActivity, R.layout.none_data, null);
        this.listView.setNoneView(noneView);

        // Read after setNoneView because a view inflated with no parent has no layout params until
        // it is added to one; the cast needs that parent to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) noneView.getLayoutParams();
        params.topMargin = CommonUtils.dpToPx(hostActivity, 200.0F);

        ImageView imageView = (ImageView) noneView.findViewById(R.id.image_none);
        imageView.setImageResource(R.drawable.replyslip_no_content_icon);

        TextView textView = (TextView) noneView.findViewById(R.id.text_none);
        textView.setText(getString(R.string.message_no_im));

        // The right header button is optional; it is wired only when the base class created it.
        if (this.rightButton != null) {
            this.rightButton.setOnClickListener(new AddMessageClickListener2(this));
        }

    }

    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);

        // On a department change the old rows are dropped and the adapter redrawn empty before the
        // new request, so old data does not stay on screen while loading; nothing happens before
        // the adapter exists.
        if (event.event == EventType.Event_Change_Dept) {
            if (this.adapter != null) {
                this.messages = null;
                this.adapter.notifyDataSetChanged();
                this.refreshList();
            }
        }
    }

    /**
     * Builds a school header object: with isAll only school_name from the all_school string;
     * otherwise name, icon and admin copied from the stored user info, or an empty object when
     * none is stored.
     */
    JSONObject buildSchoolInfo(boolean isAll) {
        JSONObject object = new JSONObject();
        if (isAll) {
            ApiClient.getInstance(hostActivity).getCurrentUser();

            try {
                object.put("school_name", getString(R.string.all_school));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            JSONObject schoolInfo = ApiClient.getInstance(hostActivity).loadUserInfo();

            if (schoolInfo != null) {
                try {
                    object.put("school_name", schoolInfo.optString("school_name"));
                    object.put("school_icon", schoolInfo.optString("school_icon"));
                    object.put("school_admin", schoolInfo.optString("school_admin"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return object;
    }

    @Override
    public View createFragmentHeader() {
        // User type 1 gets the admin_group_names titles and any other type gets group_names;
        // tabTitles is assigned before the base class builds the header.
        if (ApiClient.getInstance(hostActivity).getUserType() == 1) {
            this.tabTitles = getResources().getStringArray(R.array.admin_group_names);
        } else {
            this.tabTitles = getResources().getStringArray(R.array.group_names);
        }
        return super.createFragmentHeader();
    }

    @Override
    public View createHeaderView() {
        return ViewGroup.inflate(hostActivity, R.layout.listcell_msg_type2, null);
    }


    @Override
    public void setupAdapter() {
        super.setupAdapter();

        // The item click listener is attached only after the base adapter setup has run.
        this.listView.setOnItemClickListener(new MessageItemClickListener(this));
    }

    /**
     * 刷新列表
     */
    @Override
    public void refreshList() {
        super.refreshList();

        // Requests page 0 of IM messages; the response reaches onTaskResult because this fragment
        // is passed as the callback.
        HashMap<String, Object> params = ApiClient.buildImParams(null, 0);
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    /**
     * 结果回调接口
     */
    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);

        // The fragment may be detached by the time the response arrives; then nothing is updated.
        if (hostActivity == null)
            return;

        // A failed task arrives as an Error object: its message is shown and the refresh indicator
        // stopped.
        if (result instanceof Error) {
            this.showConfirmDialog(((Error) result).getMessage());
            this.listView.stopRefresh();
            return;
        }
        switch (taskType) {
            case TaskType_IM:
                if (result instanceof JSONObject) {
                    try {
                        JSONObject jsonData = (JSONObject) result;
                        JSONArray array = jsonData.optJSONArray("list");

                        // The first load, or list state 101, replaces the rows and re-enables
                        // loading more; any later page is appended, and an empty page turns
                        // loading more off. Example: 20 rows held plus a 20-row page give 40; an
                        // empty page leaves 20 and stops paging.
                        if (this.messages == null || this.listView.getCurrentState() == 101) {
                            this.messages = array;
                            this.listView.setRemoreable(true);
                        } else {
                            if (array == null || array.length() == 0) {
                                this.listView.setRemoreable(false);
                            } else {
                                this.messages = CommonUtils.concatJsonArrays(this.messages, array);
                            }
                        }

                        // The header is updated before the adapter redraws the rows.
                        this.updateHeader();
                        this.adapter.notifyDataSetChanged();

                        Logger.print("mContentList===" + this.messages);
                    } catch (Exception ex) {

                    }

                    // The empty-data view follows the final messages count, also when parsing
                    // above threw.
                    if (this.messages != null && this.messages.length() > 0)
                        this.listView.setNoneViewVisibility(View.GONE);
                    else
                        this.listView.setNoneViewVisibility(View.VISIBLE);

                }
                break;
            case TaskType_AgendaRead:
                if (result instanceof JSONObject) {
                    try {
                        JSONObject jsonData = (JSONObject) result;
                        String ids = jsonData.optString("ids");
                        // The ids string from the server is applied to the items gathered in
                        // selectedItems.
                        ApiClient.markItemsRead(ids, this.selectedItems);
                    } catch (Exception ex) {
                        return;
                    }

                    this.adapter.notifyDataSetChanged();
                }
                // This branch returns without calling stopRefresh, so the refresh indicator is
                // left as it is.
                return;
            default:
                break;
        }

        // Reached for IM and any other task type, ending the refresh animation.
        this.listView.stopRefresh();
    }


    /**
     * 列表刷新
     */
    @Override
    public void onRefreshed(int page) {
        // Uses the same IM request builder as refreshList, but for the page the list view asks
        // for.
        HashMap<String, Object> params = ApiClient.buildImParams(null, page);
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    @Override
    public void onScrolled(int firstVisibleItem, int visibleItemCount) {
        // Type 1 users gather nothing; other users replace selectedItems with unread items from
        // messages, limited by the visible item count.
        if (ApiClient.getInstance(hostActivity).getUserType() == 1) {
        } else {
            this.selectedItems = ApiClient.getUnreadItems(this.messages, visibleItemCount);
            String ids = "";
            for (JSONObject jsonData : this.selectedItems) {
                ids += jsonData.optString("id") + ",";
            }
        }
    }
}
