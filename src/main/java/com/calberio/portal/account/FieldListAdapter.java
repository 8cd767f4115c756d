/*
 * List adapter that reads the activity's fieldList JSON array directly and keeps no copy, so
 * changes to fieldList or fieldId show once the list redraws. Each row shows an entry's "name" and
 * marks it checked when its "id" matches the activity's fieldId. Each row also gets a click
 * listener bound to that entry.
 */
package com.calberio.portal.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.widget.BaseListAdapter;

import org.json.JSONObject;

class FieldListAdapter extends BaseListAdapter {
    final EditActivityActivity activity;
    FieldListAdapter(EditActivityActivity activity) {
        this.activity = activity;
    }
    @Override
    public int getCount() {
        // A null array gives zero rows, so getView is never asked for a position in a missing
        // list.
        return activity.fieldList == null? 0 : activity.fieldList.length();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is supplied. Every field below is set again
        // on each call, so a recycled row keeps no state from its previous entry.
        if(convertView == null) {
            convertView = View.inflate(activity, R.layout.listcell_ach_activity_fields, null);
        }

        JSONObject item = activity.fieldList.optJSONObject(position);
        if(item != null) {
            ((TextView) convertView.findViewById(R.id.textView)).setText(item.optString("name"));

            // The comparison ignores case, and a null fieldId leaves every row unchecked.
            if(activity.fieldId != null && activity.fieldId.equalsIgnoreCase(item.optString("id"))) {
                convertView.findViewById(R.id.view_check).setBackgroundResource(R.drawable.ico_yuan_p);
            } else {
                convertView.findViewById(R.id.view_check).setBackgroundResource(R.drawable.ico_yuan);
            }

            // The first row hides its divider, so no line is drawn above the top entry.
            convertView.findViewById(R.id.divider).setVisibility(position == 0? View.GONE : View.VISIBLE);

            convertView.setOnClickListener(new SchoolSelectListener(this, item));
        }
        return convertView;
    }
}
