/*
 * Lists the subjects held in the activity's JSON array, one check row each. The check state is
 * kept in each item's check field. Clicks on the row or on its check view both call toggleCheck,
 * which flips that field and redraws.
 */
package com.calberio.portal.message;

import android.view.View;
import android.view.ViewGroup;

import com.calberio.portal.R;
import com.calberio.portal.widget.CustomFormCheckView;
import com.utils.widget.BaseListAdapter;

import org.json.JSONException;
import org.json.JSONObject;

class SubjectListAdapter extends BaseListAdapter {

    final SelectSubjectActivity activity;

    SubjectListAdapter(SelectSubjectActivity activity) {
        this.activity = activity;
    }

    /**
     * Null items are ignored; a missing check field reads as false, so the first toggle sets it to
     * true.
     */
    public void toggleCheck(JSONObject item) {
        if (item == null)
            return;

        try {
            item.put("check", !item.optBoolean("check"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.activity.adapter.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null subjects array gives an empty list.
        return this.activity.subjects == null ? 0 : this.activity.subjects.length();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ViewGroup.inflate(this.activity, R.layout.listcell_select_subject, null);
        }

        // A non-object entry gives null, and the view is then returned without being bound.
        JSONObject item = this.activity.subjects.optJSONObject(position);

        if (item != null) {
            CustomFormCheckView checkView = (CustomFormCheckView) convertView.findViewById(R.id.formcheck);

            checkView.setCheck(item.optBoolean("check"));
            checkView.setItemContent(this.activity, 0, item.optString("name"));

            checkView.setLeftIconVisibility(View.VISIBLE);


            // Only the last row shows left_line, and INVISIBLE keeps its space on the others; with
            // 5 subjects, only position 4 shows it.
            convertView.findViewById(R.id.left_line).setVisibility(position == this.activity.subjects.length() - 1 ? View.VISIBLE : View.INVISIBLE);

            //事件绑定
            checkView.setIsCheckListener(new CheckChangeListener(this, item));
            // Like the check listener above, the row listener is set on every bind, so a recycled
            // view acts on its current item.
            convertView.setOnClickListener(new SubjectItemClickListener(this, item));

        }

        return convertView;
    }
}
