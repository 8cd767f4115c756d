/*
 * Shows the user's groups in two tabs, each a FullListView stacked in one FrameLayout and bound to
 * a GroupListAdapter whose rows are titled grids of groups. requestGroupData sends a groups-list
 * request tagged with a tab index. onTaskResultWithTag stops that list's refresh, splitGroups
 * divides the returned groups into two buckets, groupByType nests each bucket into titled
 * sections, and refreshAdapters pushes the result to the adapters. The lists tabContents,
 * listViews and adapters are filled together by initLists, so index i names the same tab in all
 * three. Group-update events swap a changed group into the loaded data by id.
 */
package com.calberio.portal.message;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.BaseFragment;
import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.EventMessage;
import com.model.EventType;
import com.utils.CommonUtils;
import com.utils.widget.BaseListAdapter;
import com.utils.widget.DrawableUtils;
import com.utils.widget.FullListView;
import com.utilslibrary.widget.StaticGridView;
import com.utilslibrary.widget.TabBarView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminProfileFragment extends BaseFragment  {
    /**
     * Its length decides how many lists initLists creates, and splitGroups writes indices 0 and 1,
     * so it needs at least two entries.
     */
    String [] tabNames;
    /**
     * Zero keeps the default first tab. Otherwise initTabs hides the tab bar, selecting index 0
     * for 1 and index 1 for any other value.
     */
    private int initialTab;
    public static final int TAB_FIRST =  1;
    public static final int TAB_SECOND = 2;
    ArrayList<FullListView> listViews;
    /**
     * One entry per tab, each an array of {title, array} sections, or null until the first
     * response has been split.
     */
    ArrayList<JSONArray> tabContents;
    private TabBarView tabBar;
    ArrayList<GroupListAdapter> adapters;
    /**
     * Read only by initTabs, which runs from onCreate, so setHideBack must be called before
     * onCreate to hide the back button.
     */
    private boolean hideBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rootView must exist before initTabs, because findViewOf looks up every view through it.
        rootView = (ViewGroup) ViewGroup.inflate(hostActivity, R.layout.fragment_admin_group, null);
        initTabs();

    }

    @Override
    public void onEventMainThread(EventMessage msg)
    {
        super.onEventMainThread(msg);
        switch ((EventType) msg.event)
        {
            case Event_UpdateGroup_Logo:
            {
                // Any response rebuilds both tabs through splitGroups, so fetching with tag 0
                // refreshes all data; the tag only picks which list stops refreshing.
                requestGroupData(0);
            }
            break;
            case Event_Update_Group_Data:
            {
                // The event carries the updated group; its id is matched case-insensitively
                // against every group in every section of every tab.
                JSONObject extra = (JSONObject) msg.extra;
                if (tabContents == null || tabContents.size() == 0)
                {
                    // Nothing is loaded yet, so there is nothing to patch; the next full load
                    // brings the new data.
                    return;
                }
                else
                {
                    for (int i = 0; i < tabContents.size(); i++) {
                        JSONArray tabContent = tabContents.get(i);
                        if (tabContent == null || tabContent.length() == 0) {
                            continue;
                        }
                        else
                        {
                            for (int j = 0; j < tabContent.length(); j++) {
                                JSONObject groupType = tabContent.optJSONObject(j);
                                JSONArray groups = null;
                                if(groupType != null)
                                {
                                    groups = groupType.optJSONArray("array");
                                }
                               if(groups != null && groups.length() > 0)
                               {
                                   for (int k = 0; k < groups.length(); k++) {
                                       JSONObject group = groups.optJSONObject(k);
                                       if( group != null && group.optString("id").equalsIgnoreCase(extra.optString("id")))
                                       {
                                           try {
                                               // Replaces the element in the same JSONArray the
                                               // adapters already hold through tabContents, so a
                                               // redraw is enough to show the change.
                                               groups.put(k,extra);
                                           } catch (JSONException e) {
                                               e.printStackTrace();
                                           }
                                           refreshAdapters();
                                           // Ends only the scan of this section; other sections
                                           // and tabs are still searched, and refreshAdapters runs
                                           // once per match.
                                           break;
                                       }
                                   }
                               }

                            }
                        }
                    }
                }

            }
            break;
            default:
                break;
        }

    }


    /**
     * Puts a group in the first tab when teach is 1 or type is 2. Other groups go to the second
     * tab when their type is not 1; type 1 goes there only for user type 1 outside MainActivity,
     * and is dropped otherwise. Example: {teach:0, type:1} for user type 1 inside MainActivity
     * appears in neither tab. Empty input leaves tabContents as it was.
     */
    private void splitGroups(JSONArray groups)
    {
        if(groups == null || groups.length() == 0)
        {
            return;
        }
        else
        {
            JSONArray staffGroups = new JSONArray();
            JSONArray replyGroups = new JSONArray();
            for (int i = 0; i < groups.length(); i++) {
                JSONObject group = groups.optJSONObject(i);
                if(( group != null && group.optInt("teach") == 1) || (group != null && group.optInt("type") == 2))
                {
                    staffGroups.put(group);
                }
                else
                {
                    if(group.optInt("type") != 1)
                    {
                        replyGroups.put(group);
                    }
                    else if(ApiClient.getInstance(hostActivity).getUserType() == 1 && !(hostActivity instanceof MainActivity))
                    {
                        replyGroups.put(group);
                    }
                }
            }
            // Both tabs are overwritten on every load, so earlier in-place patches from events are
            // replaced by the server data.
            tabContents.set(0,groupByType(staffGroups));
            tabContents.set(1,groupByType(replyGroups));
        }
    }

    /**
     * Uses the same index into adapters, tabContents and listViews, relying on initLists having
     * filled them in step.
     */
    private void refreshAdapters()
    {
        if(adapters != null && adapters.size() > 0)
        {
            for (int j = 0; j < adapters.size(); j++) {
                adapters.get(j).setItems(tabContents.get(j));
                adapters.get(j).notifyDataSetChanged();
                // Stops refreshing on every list, not just the one that sent the request.
                listViews.get(j).stopRefresh();
            }
        }
    }


    private View findViewOf(int id)
    {
        return rootView.findViewById(id);
    }

    /**
     * Starts the refresh indicator first; onTaskResultWithTag stops it again using the tag_ value
     * as the list index.
     */
    final void requestGroupData(int position)
    {
        listViews.get(position).startRefresh();
        HashMap<String, Object> params =  ApiClient.buildGroupsListParams();
        params.put("tag_", position);
        params.put("params_type", "1");
        ApiClient.getInstance(hostActivity).executeTask(params, this);
    }

    protected void initLists()
    {
        FrameLayout contenvView = (FrameLayout)findViewOf(R.id.contenvView);
        // Each tab gets a null placeholder in tabContents so splitGroups can later set indices 0
        // and 1 instead of adding.
        tabContents = new ArrayList<JSONArray>();
        listViews = new ArrayList<FullListView>();
        adapters = new ArrayList<GroupListAdapter>();
        for (int i = 0; i < tabNames.length; i++)
        {
            FullListView fullListView = new FullListView(hostActivity);
            // Lists start hidden and stacked in the same frame.
            fullListView.setVisibility(View.GONE);
            GroupListAdapter adapter = new GroupListAdapter();
            fullListView.setAdapter(adapter);
            adapters.add(adapter);
            tabContents.add(null);
            listViews.add(fullListView);

            // The listener gets the tab index, tying the list to its slot in the parallel lists.
            fullListView.setOnListener(new AdminProfileListListener(this, i));

            contenvView.addView(fullListView);

        }
    }

    protected void initTabs()
    {
        if(hideBack) {
            findViewOf(R.id.btn_back).setVisibility(View.GONE);
        }
        tabNames = getResources().getStringArray(R.array.group_class_tabs);
        initLists();
        tabBar = (TabBarView)findViewOf(R.id.tabBarView);
        tabBar.setAdapter(new AdminProfileTabAdapter(this));
        tabBar.setOnItemSelectedListener(new AdminProfileTabListener(this));
        // The first tab is always selected first; a non-zero initialTab then overrides it with the
        // tab bar hidden.
        tabBar.selectTab(0);
        if(initialTab != 0)
        {
            tabBar.setVisibility(View.INVISIBLE);
            // 1 maps to tab index 0; every other non-zero value maps to index 1.
            tabBar.selectTab(initialTab == 1 ? 0 : 1);
        }
    }

    public void setHideBack(Boolean isHide)
    {
        hideBack = isHide;
    }

    /**
     * Collects distinct group_type values in order of first appearance, then builds one {title,
     * array} section per type. Example: types A, B, A give [{title:A, array:[g0,g2]}, {title:B,
     * array:[g1]}]. A null or empty input is returned unchanged.
     */
    private JSONArray groupByType(JSONArray array)
    {
        if(array ==null || array.length() == 0)
        {
            return array;
        }
        else
        {
            ArrayList<String> types = new ArrayList<String>();
            JSONArray groupByArray = new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if(object != null && !types.contains(object.optString("group_type")))
                {
                    types.add(object.optString("group_type"));
                }
            }
            for (int i = 0; i < types.size(); i++) {
                JSONObject object = new JSONObject();
                try {
                    object.put("title",types.get(i));
                    object.put("array",filterByType(types.get(i),array));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                groupByArray.put(object);
            }
            return groupByArray;
        }
    }

    /**
     * Before initTabs runs, tabBar is null and the value is only stored; initTabs applies it
     * later. Afterwards the tab is selected at once, though the bar stays visible.
     */
    public void setInitialTab(int tabIndex)
    {
        initialTab = tabIndex;
        if(tabBar == null)
        {
            return;
        }
        if(tabIndex == 1)
        {
            tabBar.selectTab(0);
        }
        else
        {
            tabBar.selectTab(1);
        }
    }

    public void setBackVisibility(int visibility)
    {
        if(findViewOf(R.id.btn_back) != null)
        {
            findViewOf(R.id.btn_back).setVisibility(visibility);
        }
    }

    /**
     * Returns null for empty input; groupByType only calls it with a non-empty array.
     */
    private JSONArray filterByType(String type,JSONArray array)
    {
        if(array ==null || array.length() == 0)
        {
            return null;
        }
        else
        {
            JSONArray filterArray = new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                JSONObject group = array.optJSONObject(i);
                if(group != null && group.optString("group_type").equalsIgnoreCase(type))
                {
                    filterArray.put(group);
                }
            }
            return filterArray;
        }
    }

    /**
     * Each row is one section of the tab: a title above a grid of that section's groups.
     */
    class GroupListAdapter extends BaseListAdapter {
        JSONArray items;
        final AdminProfileFragment fragment = AdminProfileFragment.this;
        @Override
        public int getCount() {
            int count = 0;
            if(items == null)
            {
                count = 0;
            }
            else
            {
                count = items.length();
            }
            return count;
        }

        @Override
        public View getView(int position, View contenvView, ViewGroup viewGroup) {
           GroupViewHolder holder;
            // Rows are recycled: the holder is built once per new view and found again through the
            // view's tag.
            if(contenvView == null)
            {
                holder = new GroupViewHolder();
                contenvView = ViewGroup.inflate(hostActivity, R.layout.listcell_grid_in_list, null);
                holder.titleView = (TextView)contenvView.findViewById(R.id.list_title);
                holder.gridView = (StaticGridView)contenvView.findViewById(R.id.gridView);
                holder.innerAdapter = new GroupItemAdapter();
                holder.gridView.setAdapter(holder.innerAdapter);
                contenvView.setTag(holder);
            }
            else
            {

                holder = (GroupViewHolder)contenvView.getTag();
            }
            JSONObject group = items.optJSONObject(position);
            if(group != null)
            {
                holder.titleView.setText(group.optString("title"));
                // Re-setting the same adapter makes the grid redraw for the section now bound to
                // this recycled row.
                holder.gridView.setAdapter(holder.innerAdapter);
                holder.innerAdapter.setItems(group.optJSONArray("array"));
                holder.innerAdapter.notifyDataSetChanged();
            }
            else
            {
                holder.innerAdapter.setItems(null);
                holder.innerAdapter.notifyDataSetChanged();
            }
            return contenvView;
        }

        private void setItems(JSONArray array)
        {
            items = array;
        }



        class GroupViewHolder{
            StaticGridView gridView;
            GroupItemAdapter innerAdapter;
            TextView titleView;
        }

        /**
         * Each grid cell is one group, showing logo, name, last message time, a role badge and an
         * unread count.
         */
        class GroupItemAdapter extends BaseListAdapter {
            JSONArray items;
            final GroupListAdapter groupListAdapter = GroupListAdapter.this;

            @Override
            public int getCount() {
                int count = 0;
                if(items == null)
                {
                    count = 0;
                }
                else
                {
                    count = items.length();
                }
                return count;
            }

            @Override
            public View getView(int position, View contenvView, ViewGroup viewGroup) {
                if(contenvView == null)
                {
                    contenvView = ViewGroup.inflate(hostActivity, R.layout.item_im, null);
                }
                JSONObject item = items.optJSONObject(position);
                if(item != null)
                {
                    String logo = item.optString("logo");
                    ImageLoaderUtils.displayImageByType(logo,(ImageView)contenvView.findViewById(R.id.image),ImageLoaderUtils.TYPE_HEAD);
                    // Chinese locale shows name_zh with a relative time; other locales show
                    // name_en, falling back to name_zh when name_en is empty, with a reformatted
                    // time.
                    if(ApiClient.isChineseLocale(hostActivity))
                    {
                        ((TextView)contenvView.findViewById(R.id.title)).setText(item.optString("name_zh"));
                        ((TextView)contenvView.findViewById(R.id.time)).setText(CommonUtils.formatSmartTime(hostActivity,item.optString("msg_lasttime")));
                    }
                    else
                    {

                        String name = "";
                        if(item.optString("name_en").equalsIgnoreCase(""))
                        {
                            name = item.optString("name_zh");
                        }
                        else
                        {
                            name = item.optString("name_en");
                        }
                        ((TextView)contenvView.findViewById(R.id.title)).setText(name);
                        ((TextView)contenvView.findViewById(R.id.time)).setText(CommonUtils.convertDateFormat(item.optString("msg_lasttime"),"yyyy-MM-dd HH:ss","MMM dd HH:ss aa"));
                    }
                    TextView nameView = (TextView)contenvView.findViewById(R.id.text_role_type);
                    TextView msgNumView = (TextView)contenvView.findViewById(R.id.msg);
                    // Hidden first because cells are recycled; only role_type 1 or 2 shows it
                    // again.
                    nameView.setVisibility(View.INVISIBLE);
                    if(item.optInt("role_type") == 1)
                    {
                        nameView.setBackgroundDrawable(DrawableUtils.allRoundedColorSelector(hostActivity,10,Color.parseColor("#478DE5")));
                        nameView.setVisibility(View.VISIBLE);
                    }
                    else if(item.optInt("role_type") == 2)
                    {
                        nameView.setBackgroundDrawable(DrawableUtils.allRoundedColorSelector(hostActivity,10,Color.parseColor("#478DE5")));
                        nameView.setVisibility(View.VISIBLE);
                    }
                    int msgNum = item.optInt("msg_num");
                    if(msgNum > 0)
                    {
                        msgNumView.setVisibility(View.VISIBLE);
                        // Counts above 99 are capped: 150 shows "99+", 7 shows "7", and zero or
                        // less hides the badge.
                        msgNumView.setText(msgNum > 99 ? "99+" : msgNum + "");
                    }
                    else
                    {
                        msgNumView.setVisibility(View.INVISIBLE);
                    }
                    contenvView.setOnClickListener(new GroupInfoClickListener(this,item));
                }
                return contenvView;
            }

            public void setItems(JSONArray items) {
                this.items = items;
            }
        }

    }

    /**
     * A non-integer tag falls back to list 0. The refresh is stopped before the result is checked,
     * so it ends even on null or error results. Only a TaskType_GroupsList result with a non-empty
     * list changes the data.
     */
    @Override
    public void onTaskResultWithTag(ApiTask.TaskType taskType, Object result, Object tag)
    {
        super.onTaskResult(taskType, result);
        if (hostActivity == null) {
            return;
        }
        int position = 0;
        if(tag instanceof Integer)
        {
            position = (Integer)tag;
        }
        this.listViews.get(position).stopRefresh();
        if (result == null) {
            return;
        }
        if (result instanceof Error) {
            // Errors are shown in a dialog and leave the loaded groups untouched.
            showMsgDialog(((Error)result).getMessage(), null, null);
            return;
        }
        JSONObject ret = null;
        if (result instanceof JSONObject) {
            ret = (JSONObject) result;
        }
        switch (taskType) {
            case TaskType_GroupsList:
            {
                if (ret != null && ret.has("list")) {
                    JSONArray array = ret.optJSONArray("list");
                    if(array != null && array.length() > 0)
                    {
                        splitGroups(array);
                        refreshAdapters();
                    }

                }
            }
            break;


            default:
                break;
        }
    }

}
