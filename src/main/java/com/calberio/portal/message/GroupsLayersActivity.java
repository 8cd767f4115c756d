/*
 * Shows one level of a group tree for picking recipients, built from the group JSON passed in the
 * cates extra. onCreate wraps that root object in a one-element array for the list, fetches its
 * Select node from the shared Selector singleton and registers a check listener there, which
 * onDestroy removes again. Check changes alter selectNum on Select nodes, and updateSelectCount
 * rolls the child counts up into the root and broadcasts the change through Selector. Leaving by
 * either back control returns RESULT_OK with an empty intent, and a RESULT_OK result for request
 * code 1010 refreshes the list.
 */
package com.calberio.portal.message;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.bean.Select;
import com.calberio.portal.bean.Selector;
import com.utils.widget.BaseListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupsLayersActivity extends BaseActivity {
    /**
     * SelectCheckListener reads this field to redraw the whole list after a check changes.
     */
    BaseListAdapter adapter;
    private Selector.CheckChangeListener checkChangeListener;
    /**
     * A one-element array holding the root group; filterCates searches that root's cates.
     */
    private JSONArray groupData;
    private ListView leftListView;
    /**
     * The array GroupsLayersAdapter shows; it starts out as the same array as groupData.
     */
    JSONArray displayData;
    /**
     * The selection node for the root group, whose cates hold one node per child group.
     */
    Select rootSelect;

    /**
     * Returns null when there is no data, and the whole groupData for a null or empty filter.
     * Otherwise it returns a new one-element array holding a copy of the root whose cates keep
     * only the children whose name contains the filter. For example, filter "cl" keeps "Class A"
     * and drops "Staff".
     */
    protected JSONArray filterCates(String filter) {
        if (this.groupData == null || this.groupData.length() == 0) {
            return null;
        }
        if (filter == null || filter.equalsIgnoreCase("")) {
            return this.groupData;
        }
        JSONArray filteredArray = new JSONArray();
        JSONObject all = this.groupData.optJSONObject(0);
        if (all == null || !all.has("cates")) {
            return filteredArray;
        }
        JSONArray cates = all.optJSONArray("cates");
        JSONArray filteredCates = new JSONArray();
        if (cates != null && cates.length() > 0) {
            for (int k = 0; k < cates.length(); k++) {
                JSONObject cate = cates.optJSONObject(k);
                String name = cate.optString("name");
                // The name is tested in both lower and upper case, and a match in either keeps the
                // child.
                if (name.toLowerCase().contains(filter.toLowerCase()) || name.toUpperCase().contains(filter.toUpperCase())) {
                    filteredCates.put(cate);
                }
            }
        }
        try {
            // The root is copied through its string form, so putting the filtered cates changes
            // only the copy and groupData stays intact.
            JSONObject fa = new JSONObject(all.toString());
            fa.put("cates", filteredCates);
            filteredArray.put(fa);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return filteredArray;
    }

    public void initViews() {
        ((TextView) findViewById(R.id.navbar_top_title)).setText(getIntent().getStringExtra("title"));
        TextView tv = (TextView) findViewById(R.id.navbar_top_left_text);
        tv.setTextColor(Color.rgb(74, 144, 226));
        tv.setText(getString(R.string.select_user_list));
        EditText editView = (EditText) findViewById(R.id.search_text);
        editView.addTextChangedListener(new GroupsSearchTextWatcher(this, editView));
        this.leftListView = (ListView) findViewById(R.id.leftListView);
        this.adapter = new GroupsLayersAdapter(this);
        this.leftListView.setAdapter(this.adapter);
    }

    public void finishWithResult() {
        // The intent carries nothing, because the selection lives in the Selector.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Counts the children whose selectNum equals num, so only fully selected children count; a
     * child with 2 of 5 members chosen adds nothing. The count becomes the root's selectNum, then
     * Selector is told that the root changed.
     */
    protected void updateSelectCount() {
        int selectCount = 0;
        for (Select select : this.rootSelect.cates) {
            if (select.selectNum == select.num) {
                selectCount++;
            }
        }
        this.rootSelect.selectNum = selectCount;
        Selector.getInstance().sendCheckChangeMsg(this.rootSelect.id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK result for request 1010 refreshes the list, and only once the adapter
        // has been created.
        if (resultCode == RESULT_OK && resultCode != 0 && requestCode == 1010 && this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBtnBackClick(View view) {
        finishWithResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_user);
        this.checkChangeListener = new GroupsLayersCheckListener(this);
        // Selector is a singleton, so this listener stays registered until onDestroy removes it.
        Selector.getInstance().setCheckChangeListener(this.checkChangeListener);
        try {
            // If the cates extra isn't valid JSON, the exception is only logged and rootSelect,
            // groupData and displayData stay unset.
            JSONObject rootObject = new JSONObject(getIntent().getStringExtra("cates"));
            this.rootSelect = Selector.getInstance().getSelecterByid(null, rootObject.optInt("id"), rootObject.optInt("user_type"));
            this.groupData = new JSONArray();
            this.groupData.put(rootObject);
            this.displayData = this.groupData;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Selector.getInstance().removeCheckChangeListener(this.checkChangeListener);
    }

    public void onLeftTextClick(View view) {
        finishWithResult();
    }
}
