/*
 * Shows avatar images for the owning fragment's topUsers JSON array, loading each entry's
 * "head_img" into a reused cell. The adapter holds no copy of the data, so the count and items
 * follow owner.topUsers at each call.
 */
package com.calberio.portal.community.merchants;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.widget.BaseAdapter;

class HeadImageAdapter extends BaseAdapter {
    final CommunityMerchantsFragment owner;

    HeadImageAdapter(CommunityMerchantsFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return owner.topUsers == null ? 0 : owner.topUsers.length();
    }


    @Override
    public Object getItem(int position) {
        // With no topUsers the item is the boxed integer 0 rather than a JSON object.
        return owner.topUsers == null ? 0 : owner.topUsers.optJSONObject(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(owner.hostActivity, R.layout.cell_daily_detail_watch_head, null);
        }
        // This reads topUsers directly rather than through getItem, so it relies on getCount
        // having been nonzero.
        String avatar = owner.topUsers.optJSONObject(position).optString("head_img");
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv_head_item);

        ImageLoaderUtils.displayImageByType(avatar, iv, 3);

        return convertView;
    }
}
