/*
 * Shows the val text of each entry in ChooseReasonActivity.causes, one per row. A view holder is
 * stored as the row tag, so recycled rows skip the findViewById lookup.
 */
package com.calberio.portal.eshop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calberio.portal.R;

class ReasonAdapter extends BaseAdapter {
    final ChooseReasonActivity activity;

    /**
     * Caches the row's TextView; a holder is created only alongside a newly inflated row.
     */
    class ReasonViewHolder {
        public TextView nameView;

        ReasonViewHolder() {
        }
    }

    ReasonAdapter(ChooseReasonActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null causes array yields an empty list.
        return this.activity.causes == null ? 0 : this.activity.causes.length();
    }

    @Override
    public Object getItem(int position) {
        // Rows are read from causes by position, so no item or id is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReasonViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_choose_reason, null);
            holder = new ReasonViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        } else {
            // A recycled row always carries a holder, because each row gets one when it is first
            // inflated.
            holder = (ReasonViewHolder) convertView.getTag();
        }
        holder.nameView.setText(this.activity.causes.optJSONObject(position).optString("val"));
        return convertView;
    }
}
