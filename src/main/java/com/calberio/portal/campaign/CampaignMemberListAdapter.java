/*
 * Renders the member page's rows from the owning fragment's memberArray. Each row loads the avatar
 * through ImageLoaderUtils from head_img and shows the name and class number.
 */
package com.calberio.portal.campaign;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.widget.BaseListAdapter;

import org.json.JSONObject;

class CampaignMemberListAdapter extends BaseListAdapter {
    final CampaignDetailFragment fragment;

    CampaignMemberListAdapter(CampaignDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // A null memberArray, as after a refresh with no list, gives zero rows.
        return fragment.memberArray == null ? 0 : fragment.memberArray.length();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(fragment.hostActivity, R.layout.item_campaign_remeber, null);
        }
        final JSONObject member = fragment.memberArray.optJSONObject(position);

        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_icon);
        ImageLoaderUtils.displayImageByType(member.optString("head_img"), imageView, 2);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(member.optString("name"));
        ((TextView) convertView.findViewById(R.id.tv_classname)).setText(member.optString("classno"));
        // A new listener is set on every bind, so a recycled row opens the member it now shows and
        // not the one it showed before.
        convertView.setOnClickListener(new CampaignMemberClickListener(this, member));

        return convertView;
    }

}
