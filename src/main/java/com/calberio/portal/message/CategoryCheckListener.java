/*
 * Applies a category's check box to every entry in its "cates" array by updating each entry's
 * selection count in the shared Selector singleton. It then refreshes the activity's left list so
 * the counts redraw.
 */
package com.calberio.portal.message;

import com.calberio.portal.bean.Select;
import com.calberio.portal.bean.Selector;
import com.calberio.portal.widget.CustomFormCheckView;

import org.json.JSONArray;
import org.json.JSONObject;

class CategoryCheckListener implements CustomFormCheckView.OnCheckChangeListener {

    final SelectUserAdapter owner;

    final JSONObject category;

    CategoryCheckListener(SelectUserAdapter owner, JSONObject category) {
        this.owner = owner;
        this.category = category;
    }

    @Override
    public void onCheckChanged(boolean isCheck) {
        JSONArray array = category.optJSONArray("cates");

        // A missing or empty cates array skips the updates but still refreshes the list.
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    // Entries are looked up by both id and user_type, so equal ids with different
                    // types stay separate.
                    Select select = Selector.getInstance().getSelecterByid(null, object.optInt("id"),
                            object.optInt("user_type"));
                    Selector.getInstance().updateListSelectNum(select,
                            isCheck, object.optInt("user_type"));
                }
            }
        }
        owner.activity.leftAdapter.notifyDataSetChanged();
    }
}
