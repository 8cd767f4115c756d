/*
 * Renders each author object in a CommunityHorizonCell's JSON array as a gallery row with name,
 * resume, head image and a follow button. The button's icon, label, text color and background come
 * from the row's "followed" value. Each click goes to a FollowClickListener, which flips that
 * value in the shared array and then calls notifyDataSetChanged on this adapter to redraw the
 * rows.
 */
package com.calberio.portal.community.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.CommonUtils;
import com.utils.widget.BaseAdapter;
import com.utils.widget.DrawableUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class AuthorGalleryAdapter extends BaseAdapter {
    final CommunityHorizonCell owner;
    /**
     * This array is shared with FollowClickListener, which writes the new follow state straight
     * into these objects. A null array yields an empty gallery.
     */
    final JSONArray authors;

    AuthorGalleryAdapter(final CommunityHorizonCell cell, Context context, JSONArray authors) {
        super(context);
        owner = cell;
        this.authors = authors;
    }

    @Override
    public int getCount() {
        return authors == null ? 0 : authors.length();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is no recycled view. A reused view is rebound below,
        // so both follow branches must set the icon, text, color and background.
        if (convertView == null) {
            convertView = View.inflate(owner.context, R.layout.listcell_community_author_gallery, null);
        }

        // If the entry at this position is missing or is not an object, the view is returned as it
        // came and keeps whatever its previous row showed.
        JSONObject item = authors.optJSONObject(position);
        if (item != null) {
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.optString("name"));

            ((TextView) convertView.findViewById(R.id.tv_resume)).setText(item.optString("resume"));

            ImageView head_im = (ImageView) convertView.findViewById(R.id.img_head);
            ImageLoaderUtils.displayImageByType(item.optString("head_img"),head_im, 3);

            // 设置按钮
            LinearLayout follow_btn = (LinearLayout) convertView.findViewById(R.id.follow_btn);
            ImageView follow_im = (ImageView) convertView.findViewById(R.id.follow_img);
            TextView follow_tv = (TextView) convertView.findViewById(R.id.follow_tv);

            // 判断“关注”状态
            if (item.optString("followed").equalsIgnoreCase("1")) {
                // 成功关注
                follow_im.setImageResource(R.drawable.icon_follow_mer_on);
                follow_tv.setText(R.string.community_followed);
                follow_tv.setTextColor(Color.parseColor("#E99D3D"));
                // Both branches pass the same hex color and 20 dp converted to pixels. Followed
                // rows use the stroked selector; unfollowed rows use the all-rounded one with
                // white text.
                follow_btn.setBackgroundDrawable(DrawableUtils.strokedSelectorHex(owner.context, "#E99D3D", CommonUtils.dpToPx(owner.context, 20.0f)));

            } else {
                // 未成功关注
                follow_im.setImageResource(R.drawable.icon_follow_mer_off);
                follow_tv.setText(R.string.community_follow);
                follow_tv.setTextColor(Color.WHITE);
                follow_btn.setBackgroundDrawable(DrawableUtils.allRoundedSelectorByHex(owner.context, "#E99D3D", CommonUtils.dpToPx(owner.context, 20.0f)));

            }
            // The author name is stored as the button's tag. A new listener capturing this
            // position and item replaces any listener left from the view's previous row.
            follow_btn.setTag(item.optString("name"));
            follow_btn.setOnClickListener(new FollowClickListener(this, position, item));
        }
        return convertView;
    }
}
