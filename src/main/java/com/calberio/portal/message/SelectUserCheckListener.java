/*
 * Keeps Selector's search-user array in step when a searched user's check box changes, and then
 * asks the adapter to redraw.
 */
package com.calberio.portal.message;

import android.annotation.TargetApi;

import com.calberio.portal.bean.Selector;
import com.calberio.portal.widget.CustomFormCheckView;

import org.json.JSONException;
import org.json.JSONObject;

class SelectUserCheckListener implements CustomFormCheckView.OnCheckChangeListener {

    final SelectUserAdapter2 adapter;
    final SelectUserAdapter2.SelectUserViewHolder holder;
    final int position;
    final JSONObject object;

    SelectUserCheckListener(SelectUserAdapter2 adapter, SelectUserAdapter2.SelectUserViewHolder holder, int position, JSONObject object) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.object = object;
    }

    @Override
    @TargetApi(19)
    public void onCheckChanged(boolean check) {
        // Unchecking removes the entry at this row's position, which moves every later entry down
        // one index.
        if (!check) {
            this.holder.checkView.setCheck(false);
            Selector.getInstance().getSearchUser().remove(this.position);
        } else {
            this.holder.checkView.setCheck(true);
            try {
                // put(index) writes at the row's position and pads the array with nulls when the
                // index is past the end; position 5 in a three-item array, for example, leaves
                // nulls at indexes 3 and 4.
                Selector.getInstance().getSearchUser().put(this.position, this.object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The redraw rebinds every row, and binding sets each check view back to checked.
        this.adapter.notifyDataSetChanged();
    }
}
