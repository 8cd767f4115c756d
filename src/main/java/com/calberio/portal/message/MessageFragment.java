/*
 * Shows message groups in a three-column grid with pull-to-refresh. The group list is fetched from
 * the API on create, on pull-to-refresh through MessageRefreshListener, and when an
 * Event_AgendaMsgRead event arrives. Each reply reaches onTaskResult, which rebuilds the groups
 * array according to the type set with setType and tells the adapter to redraw. For types other
 * than 2 it also switches between the grid and an empty view, and posts the summed msg_num on the
 * EventBus. initViews runs before the first request, because onTaskResult uses refreshView and
 * adapter.
 */
package com.calberio.portal.message;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.calberio.portal.BaseFragment;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.EventMessage;
import com.model.EventType;
import com.utils.widget.ChangeTopView;
import com.utilslibrary.widget.StaticGridView;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageFragment extends BaseFragment {

    private BaseAdapter              adapter;
    private ViewGroup                contentLayout;
    private ChangeTopView            refreshView;
    private StaticGridView           gridView;
    /**
     * Rebuilt as a new array on each groups-list reply; null before the first reply.
     */
    JSONArray groups;
    /**
     * Filter mode: 2 keeps groups whose teach is 1 or whose type is 2, and any other value drops
     * groups whose type is 1. It only affects replies that arrive after setType.
     */
    private int                      type        = 0;
    int tabIndex  = 0;

    public MessageFragment()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initViews();
        ApiClient.getInstance(hostActivity).executeTask(ApiClient.buildGroupsListParams(), this);
    }

    @Override
    public void onEventMainThread(EventMessage msg)
    {
        super.onEventMainThread(msg);
        switch ((EventType) msg.event)
        {

        // An Event_AgendaMsgRead event fetches the list again, so the msg_num counts are reloaded.
        case Event_AgendaMsgRead:
        	ApiClient.getInstance(hostActivity).executeTask(ApiClient.buildGroupsListParams(), this);
            break;
        default:
            break;
        }
    }

    /**
     * Sums msg_num over every object in groups, reading a missing field as 0, and posts the total
     * as Event_Update_Group_Msg_num. For example, groups with msg_num 2 and 5 post 7, and a null
     * or empty groups posts 0.
     */
    private void postGroupMsgCount()
    {
        int num = 0;
        if (groups != null && groups.length() > 0) {
            for (int i = 0; i < groups.length(); i++) {
                JSONObject jsonObject = groups.optJSONObject(i);
                if (jsonObject != null) {
                    num += jsonObject.optInt("msg_num");
                }
            }
        }

        EventBus.getDefault().post(new EventMessage(EventType.Event_Update_Group_Msg_num, num));
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        // Stops when there is no host activity, before any view is touched.
        if (this.hostActivity == null) {
            return;
        }
        // Clears the refreshing state for every reply that gets this far, including null results
        // and errors.
        refreshView.setRefreshing(false);
        if (result == null) {
            return;
        }
        // An Error result is shown in a confirm dialog with its message, and the groups stay as
        // they were.
        if (result instanceof Error) {
            showConfirmDialog(((Error) result).getMessage());
            return;
        }
        JSONObject resultObject = null;
        if (result instanceof JSONObject) {
            resultObject = (JSONObject) result;
        }
        switch (taskType) {
            case TaskType_GroupsList:
                if (resultObject != null) {
                    // groups is replaced, not appended to, so each reply fully defines what the
                    // grid shows.
                    groups = new JSONArray();
                    JSONArray list = resultObject.optJSONArray("list");
                    if (type == 2) {
                        if (list != null && list.length() > 0) {
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject groupObj = list.optJSONObject(i);
                                if (groupObj != null) {
                                    if (groupObj.optInt("teach") == 1 || groupObj.optInt("type") == 2) {
                                        groups.put(groupObj);
                                    }
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        if (list != null && list.length() > 0) {
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject groupObj = list.optJSONObject(i);
                                // An object with no type field reads as 0 and is kept.
                                if (groupObj != null && groupObj.optInt("type") != 1) {
                                    groups.put(groupObj);
                                }
                            }
                        }
                        // An empty result hides the grid and shows the no_groups_view set in
                        // createContentView.
                        if(groups == null || groups.length() == 0)
                        {
                        	 gridView.setVisibility(View.GONE);
                             refreshView.getNoneView().setVisibility(View.VISIBLE);
                        }
                        else
                        {
                        	gridView.setVisibility(View.VISIBLE);
                        	refreshView.getNoneView().setVisibility(View.GONE);
                        }
                       
                        adapter.notifyDataSetChanged();
                        postGroupMsgCount();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Wraps contentLayout in the ChangeTopView, with no_groups_view as its empty view, and hosts
     * that in a white FrameLayout that becomes rootView. It needs contentLayout, so it runs at the
     * end of initViews.
     */
    protected void createContentView()
    {
        refreshView = new ChangeTopView(this.hostActivity);
        refreshView.setNoneView(ViewGroup.inflate(hostActivity, R.layout.no_groups_view, null));
        this.refreshView.addContent(contentLayout);
        this.refreshView.setOnListener(new MessageRefreshListener(this));
        this.rootView = new FrameLayout(this.hostActivity);
        this.rootView.setBackgroundColor(Color.WHITE);
        this.rootView.addView(this.refreshView);
    }

    /**
     * Inflates fragment_im, shows the back button only when showBack is set, and binds the grid to
     * an ImListAdapter before it builds the outer views.
     */
    protected void initViews() {

        contentLayout = (ViewGroup) ViewGroup.inflate(hostActivity, R.layout.fragment_im, null);
        // INVISIBLE rather than GONE keeps the bar's space in the layout when there is no back
        // button.
        contentLayout.findViewById(R.id.top_bar).setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
        if (showBack) {
            contentLayout.findViewById(R.id.top_bar).findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
            contentLayout.findViewById(R.id.top_bar).findViewById(R.id.btn_back)
                    .setOnClickListener(new BackClickListener(this));

        }
        gridView = ((StaticGridView) this.contentLayout.findViewById(R.id.listView));
        this.gridView.setNumColumns(3);
        this.adapter = new ImListAdapter(this);
        this.gridView.setAdapter(this.adapter);
        createContentView();
    }

    private boolean showBack;

    /**
     * showBack decides in initViews whether the top bar and its back button are shown.
     */
    @SuppressLint("ValidFragment")
    public MessageFragment(boolean back, int index) {
        this.showBack = back;
        this.tabIndex = index;
    }

    public void setType(int type)
    {
        this.type = type;
    }

}
