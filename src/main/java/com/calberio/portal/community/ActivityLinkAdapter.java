/*
 * Binds article link rows for ActivityListActivity. Each JSON link object supplies a url, a title
 * and an image address. A click on the row opens that url through ArticleLinkClickListener. Rows
 * are inflated with the activity's context and reused when the list recycles them.
 */
package com.calberio.portal.community;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.widget.BaseAdapter;

import org.json.JSONObject;

class ActivityLinkAdapter extends BaseAdapter {
    final ActivityListActivity activity;

    ActivityLinkAdapter(ActivityListActivity activityListActivity, Context context) {
        super(context);
        this.activity = activityListActivity;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Rows are recycled. When the item at position is not a JSON object, the row keeps the texts,
        // image and click listener from its last binding.
        if (view == null) {
            view = View.inflate(this.activity.context, R.layout.listcell_daily_article_link, null);
        }
        // optJSONObject returns null when the position is past the end of data or holds a
        // non-object, and that null triggers the skip described above.
        JSONObject link = this.data.optJSONObject(position);
        if (link != null) {
            ((TextView) view.findViewById(R.id.tv_link_url)).setText(link.optString("url"));
            ((TextView) view.findViewById(R.id.tv_link_name)).setText(link.optString("title"));
            // The image is loaded from the link's img field. A missing field gives an empty
            // string.
            ImageLoaderUtils.displayImage(link.optString("img"), (ImageView) view.findViewById(R.id.image_link));
            // A new listener is attached on each bind, so a recycled row opens the link it was
            // last bound to.
            view.setOnClickListener(new ArticleLinkClickListener(this, link));
        }
        return view;
    }
}
