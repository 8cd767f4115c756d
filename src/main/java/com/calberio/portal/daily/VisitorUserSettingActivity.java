/*
 * Shows the visitor's profile page: name, head image, a fixed visitor label, and a list of
 * function groups, each drawn as a four-column grid of function cells. loadFunctions builds the
 * groups as local JSON, and only for user type 5, where one group holds account link, profile,
 * portfolio and activities items. The account item opens account pairing through
 * FunctionClickListener. Header taps go back, open account settings, or open parent registration
 * to bind a student, and an avatar update event reloads the head image.
 */
package com.calberio.portal.daily;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.account.AccountSetActivity;
import com.calberio.portal.account.ParentRegisterActivity;
import com.calberio.portal.image.ImageLoaderUtils;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.EventMessage;
import com.model.EventType;
import com.utils.widget.BaseListAdapter;
import com.utilslibrary.widget.StaticGridView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitorUserSettingActivity extends BaseActivity implements View.OnClickListener {

    private JSONObject user;
    /**
     * Function groups shown by SettingsGroupAdapter, each with "name", an optional "items" array
     * and an optional "img" drawable id; rebuilt by loadFunctions.
     */
    private JSONArray functionGroups;
    ListView listView;
    SettingsGroupAdapter settingAdapter;

    /**
     * Renders one row per group: a title plus either the group's item grid or, when it has no
     * items, a single icon from "img".
     */
    class SettingsGroupAdapter extends BaseListAdapter {
        SettingsGroupAdapter() {
        }

        @Override
        public int getCount() {
            return functionGroups == null ? 0 : functionGroups.length();
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            View item;
            GroupViewHolder holder;
            // A new row builds its holder once, including its own FunctionItemAdapter; recycled
            // rows reuse both through the view tag.
            if (view == null) {
                holder = new GroupViewHolder();
                item = View.inflate(context, R.layout.listcell_grid_in_list, null);
                holder.title = (TextView) item.findViewById(R.id.list_title);
                holder.gridView = (StaticGridView) item.findViewById(R.id.gridView);
                // Fixed at four columns, so the four visitor items fill one row.
                holder.gridView.setNumColumns(4);
                holder.icon = (ImageView) item.findViewById(R.id.imageView);
                holder.itemAdapter = new FunctionItemAdapter();
                holder.gridView.setAdapter(holder.itemAdapter);
                item.setTag(holder);
            } else {
                item = view;
                holder = (GroupViewHolder) view.getTag();
            }
            JSONObject group = functionGroups.optJSONObject(position);
            holder.title.setText(group.optString("name"));
            JSONArray items = group.optJSONArray("items");
            // Null or empty items hide the grid; a missing "img" gives optInt 0, which clears the
            // icon background.
            if (items == null || items.length() == 0) {
                holder.gridView.setVisibility(View.GONE);
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setBackgroundResource(group.optInt("img"));
            } else {
                holder.gridView.setVisibility(View.VISIBLE);
                holder.icon.setVisibility(View.GONE);
            }
            // The same adapter gets the group's items on each bind, so a recycled row shows the
            // new group's cells; null items make it report 0 cells.
            holder.itemAdapter.setItems(items);
            holder.itemAdapter.notifyDataSetChanged();


            return item;
        }

        /**
         * Caches one group row's views and its grid adapter so getView skips repeated lookups on
         * recycled rows.
         */
        class GroupViewHolder {
            FunctionItemAdapter itemAdapter;
            StaticGridView gridView;
            ImageView icon;
            TextView title;

            GroupViewHolder() {
            }
        }

        /**
         * Binds one function item per grid cell from a JSON array given through setItems; getCount
         * is 0 until items are set.
         */
        class FunctionItemAdapter extends BaseListAdapter {
            JSONArray items;

            FunctionItemAdapter() {
            }

            public void setItems(JSONArray arr) {
                this.items = arr;
            }

            @Override
            public int getCount() {
                return this.items == null ? 0 : this.items.length();
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = ViewGroup.inflate(context, R.layout.item_function, null);
                }
                // Background and badge are reset first because a recycled cell may still carry the
                // previous item's state.
                view.setBackgroundResource(0);
                view.findViewById(R.id.function_red_point).setVisibility(View.INVISIBLE);
                JSONObject obj = this.items.optJSONObject(position);
                if (obj != null) {
                    int hasNew = obj.optInt("hasNew");
                    TextView mark = (TextView) view.findViewById(R.id.function_red_point);
                    // The badge shows only when hasNew is positive and the item is not disabled,
                    // e.g. hasNew 150 shows "99+", hasNew 7 shows "7", and 0 or a missing key
                    // hides it.
                    if (hasNew > 0 && !obj.optBoolean("disable")) {
                        mark.setVisibility(View.VISIBLE);
                        String countText = "";
                        if (hasNew > 99) {
                            countText = "99+";
                        } else {
                            StringBuilder sb = new StringBuilder();
                            sb.append("");
                            sb.append(hasNew);
                            countText = sb.toString();
                        }
                        mark.setText(countText);
                    } else {
                        mark.setVisibility(View.INVISIBLE);
                    }
                    view.setBackgroundResource(obj.has("function_name") ? R.drawable.click_bg : 0);
                    view.findViewById(R.id.function_icon).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.function_icon).setBackgroundResource(obj.optInt("function_icon"));
                    // Cells with no "function_name" key hide the name text.
                    view.findViewById(R.id.function_name).setVisibility(obj.has("function_name") ? View.VISIBLE : View.GONE);
                    if (obj.optBoolean("disable")) {
                        ((TextView) view.findViewById(R.id.function_name)).setTextColor(Color.parseColor("#9F9F9F"));
                    }
                    ((TextView) view.findViewById(R.id.function_name)).setText(obj.optString("function_name"));
                    // The final background depends on "disable" alone: enabled cells get click_bg
                    // and disabled ones none, replacing the choice made above.
                    view.setBackgroundResource(!obj.optBoolean("disable") ? R.drawable.click_bg : 0);

                    // The click id comes from the "itemId" key; optInt yields 0 when it is
                    // missing, which FunctionClickListener does not act on.
                    view.setOnClickListener(new FunctionClickListener(this, obj.optInt(FunctionIds.ITEM_ID)));

                } else {
                    // A null entry leaves an empty cell with the icon hidden and the name cleared.
                    view.findViewById(R.id.function_icon).setVisibility(View.INVISIBLE);
                    ((TextView) view.findViewById(R.id.function_name)).setText("");
                }
                return view;
            }

        }


    }

    /**
     * Needs user already loaded; fills the header, shows the bind-student tip, then attaches the
     * group adapter before loadFunctions fills its data.
     */
    private void initViews() {
        findViewById(R.id.visitorbindstudent_tips).setVisibility(View.VISIBLE);
        findViewById(R.id.icon_next).setVisibility(View.GONE);
        findViewById(R.id.icon_back).setVisibility(View.VISIBLE);
        findViewById(R.id.icon_back).setOnClickListener(this);
        findViewById(R.id.function_setting).setOnClickListener(this);
        findViewById(R.id.visitorbindstudent_tips).setOnClickListener(this);
        ((TextView) findViewById(R.id.user_name)).setText(user.optString("name"));
        ImageView head = (ImageView) findViewById(R.id.user_header);
        ImageLoaderUtils.displayImageByType(user.optString("head_img"), head, 3);
        ((TextView) findViewById(R.id.user_school)).setText(getString(R.string.user_type_visitor));
        listView = (ListView) findViewById(R.id.listView);
        settingAdapter = new SettingsGroupAdapter();
        listView.setAdapter(settingAdapter);
        // Runs after the adapter is created, so the notifyDataSetChanged call inside reaches the
        // list.
        loadFunctions();

    }

    /**
     * Rebuilds functionGroups from scratch; for any user type other than 5 it stays empty, giving
     * the adapter zero rows.
     */
    public void loadFunctions() {
        functionGroups = new JSONArray();
        JSONArray items;
        try {
            if (ApiClient.getInstance(context).getUserType() == 5) {
                JSONObject group = new JSONObject();

                items = new JSONArray();
                JSONObject accountItem = new JSONObject();
                // Each item carries a drawable id, a display name and an "itemId" that
                // FunctionClickListener switches on.
                accountItem.put("function_icon", R.drawable.icon_user);
                accountItem.put("function_name", getString(R.string.function_account_link));
                accountItem.put(FunctionIds.ITEM_ID, FunctionIds.ITEM_ACCOUNT);

                JSONObject profileItem = new JSONObject();
                profileItem.put("function_icon", R.drawable.icon_profile_disable);
                profileItem.put("function_name", getString(R.string.function_profile));
                profileItem.put(FunctionIds.ITEM_ID, FunctionIds.ITEM_PROFILE);

                JSONObject portfolioItem = new JSONObject();
                portfolioItem.put("function_icon", R.drawable.icon_portfolio_disable);
                portfolioItem.put("function_name", getString(R.string.function_myportfolio));
                portfolioItem.put(FunctionIds.ITEM_ID, FunctionIds.ITEM_PORTFOLIO);

                JSONObject activityItem = new JSONObject();
                activityItem.put("function_icon", R.drawable.icon_eca_disable);
                activityItem.put("function_name", getString(R.string.function_activities));
                activityItem.put(FunctionIds.ITEM_ID, FunctionIds.ITEM_ACTIVITIES);

                // Insertion order sets grid order: account, profile, portfolio, activities.
                items.put(accountItem);
                items.put(profileItem);
                items.put(portfolioItem);
                items.put(activityItem);

                group.put("name", getString(R.string.function_title1));
                group.put("items", items);
                functionGroups.put(group);

                // The guard allows this method to run before the adapter exists.
                if (settingAdapter != null) {
                    settingAdapter.notifyDataSetChanged();
                }

            }
        } catch (JSONException e) {
            // A JSONException before the group is added leaves functionGroups empty.
            e.printStackTrace();
        }
    }

    /**
     * Routes the three header controls; the tip opens ParentRegisterActivity with type_tag 5 and
     * the add-child title.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_back:
                finish();
                break;
            case R.id.visitorbindstudent_tips:
                Intent intent = new Intent(context, ParentRegisterActivity.class);
                intent.putExtra("type_tag", 5);
                intent.putExtra("title", getString(R.string.bind_add_child_account));
                context.startActivity(intent);
                break;
            case R.id.function_setting:
                context.startActivity(new Intent(context, AccountSetActivity.class));
                break;
        }
    }

    /**
     * Item ids stored under the "itemId" key of each function item and matched by
     * FunctionClickListener; only ITEM_ACCOUNT has a handler there.
     */
    class FunctionIds {
        public static final int ITEM_ACCOUNT = 1;
        public static final int ITEM_ACTIVITIES = 4;
        public static final String ITEM_ID = "itemId";
        public static final int ITEM_PORTFOLIO = 3;
        public static final int ITEM_PROFILE = 2;

        FunctionIds() {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_function2);
        // user must be loaded before initViews, which reads its name and head image.
        user = ApiClient.getInstance(this).getCurrentUser();
        initViews();
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        super.onEventMainThread(message);
        // Only avatar updates are handled: the head image is reloaded from the current user, and
        // other events are ignored.
        switch ((EventType) message.event) {
            case Event_Update_Avater:
                JSONObject currentUser = ApiClient.getInstance(this).getCurrentUser();
                ImageView view = (ImageView) findViewById(R.id.user_header);
                ImageLoaderUtils.displayImageByType(currentUser.optString("head_img"), view, 3);
                return;
            default:
                return;
        }
    }

    /**
     * Removes the loading dialog and shows any error as a toast; no task type has a case, so
     * nothing else happens.
     */
    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        removeDialog(DIALOG_LOADING);
        if (result instanceof Error) {
            showToast(((Error) result).getMessage());
        }
        JSONObject obj = null;
        if ((result instanceof JSONObject)) {
            obj = (JSONObject) result;
        }
        switch (taskType) {

            default:
                return;
        }
    }
}
