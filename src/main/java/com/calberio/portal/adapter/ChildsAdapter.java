/*
 * Shows child entries from a JSONArray given to setChildList, one recycled row each, with the name
 * (plus class number when present), the school name and a head image. A separator is drawn under
 * every row except the last.
 */
package com.calberio.portal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.widget.BaseListAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChildsAdapter extends BaseListAdapter {
    Context context;

    /**
     * Null until setChildList runs, and getCount reports 0 in that case.
     */
    JSONArray childList;

    public ChildsAdapter(Context context) {
        this.context = context;
    }

    public void setChildList(JSONArray list) {
        this.childList = list;
        // Makes the list ask again for its count and rows, so the new array shows at once.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return childList == null ? 0 : childList.length();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.listcell_p_bind_childs, null);
        }

        JSONObject item = childList.optJSONObject(position);

        // Rows before the last switch the separator on. The last row switches it off.
        if (position < childList.length() - 1) {
            convertView.findViewById(R.id.view_border).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.view_border).setVisibility(View.GONE);
        }

        if (item != null) {
            // optString gives "" for a missing key. With class_no "3" and name "A" the row shows
            // "A-3"; with no class_no it shows just "A".
            if (item.optString("class_no").equalsIgnoreCase("")) {
                ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.optString("name"));
            } else {
                ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.optString("name") + "-" + item.optString("class_no"));
            }
            ((TextView) convertView.findViewById(R.id.tv_school)).setText(item.optString("school_name"));

            // The head_img URL is loaded into the row's image view through ImageLoaderUtils with
            // its TYPE_TEACHER type.
            ImageLoaderUtils.displayImageByType(item.optString("head_img"), (ImageView) convertView.findViewById(R.id.imageView), ImageLoaderUtils.TYPE_TEACHER);
        }

        return convertView;
    }
}
