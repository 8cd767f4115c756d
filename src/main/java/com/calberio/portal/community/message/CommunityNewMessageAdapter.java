package com.calberio.portal.community.message;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.calberio.portal.R;
import com.utils.widget.BaseAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows of the push message list. setData takes sections ({"name", "items"}) and lays their
 * messages out one row each: the first row of a named section carries the section header, and a
 * section without messages shows one empty placeholder row.
 */
public class CommunityNewMessageAdapter extends BaseAdapter {
    private boolean showMoreButton = true;
    private MessageItemHolder.OnMessageActionListener callback;

    public CommunityNewMessageAdapter(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Shows or hides the "more" button of the section headers.
     */
    public void setShowMoreButton(boolean showMoreButton) {
        this.showMoreButton = showMoreButton;
    }

    public void setCallback(MessageItemHolder.OnMessageActionListener callback) {
        this.callback = callback;
    }

    @Override
    public void setData(JSONArray sections) {
        JSONArray rows = new JSONArray();
        try {
            for (int i = 0; sections != null && i < sections.length(); i++) {
                JSONObject section = sections.optJSONObject(i);
                String name = section.optString("name");
                JSONArray items = section.optJSONArray("items");
                if (items == null || items.length() == 0) {
                    JSONObject empty = new JSONObject();
                    empty.put(MessageItemHolder.CATE_TITLE_TAG_KEY, name);
                    empty.put(MessageItemHolder.CATE_NULL_KEY, true);
                    rows.put(empty);
                    continue;
                }
                for (int j = 0; j < items.length(); j++) {
                    JSONObject row = items.optJSONObject(j);
                    // A message that moved down from the top of its section loses the header.
                    if (j == 0 && !TextUtils.isEmpty(name)) {
                        row.put(MessageItemHolder.CATE_TITLE_TAG_KEY, name);
                    } else {
                        row.remove(MessageItemHolder.CATE_TITLE_TAG_KEY);
                    }
                    rows.put(row);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.setData(rows);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageItemHolder holder;
        if (convertView == null) {
            holder = new MessageItemHolder(context, 0);
        } else {
            holder = (MessageItemHolder) convertView.getTag();
        }
        holder.setListener(callback);
        holder.bindData(data, position);
        holder.rootView.findViewById(R.id.btn_more).setVisibility(showMoreButton ? View.VISIBLE : View.GONE);
        return holder.rootView;
    }
}
