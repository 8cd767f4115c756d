/*
 * Lists the related items of a video as cards. Each JSONObject item is bound into a holder that
 * shows its title, detail text and image, sets a stroked selector background built by
 * DrawableUtils, and routes taps to RelatedItemClickListener, which opens the item's url.
 */
package com.calberio.portal.vod.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calberio.portal.R;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;
import com.utils.widget.recycler.holder.BaseViewHolder;
import com.utils.widget.ycrefreshviewlib.adapter.RecyclerArrayAdapter;

import org.json.JSONObject;

public class VodDetailRelatedAdapter extends RecyclerArrayAdapter<JSONObject> {


    public VodDetailRelatedAdapter(Context context) {
        super(context);
    }


    @Override
    public BaseViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return new RelatedItemHolder(parent, R.layout.item_vod_related);
    }

    public class RelatedItemHolder extends BaseViewHolder<JSONObject> {

        ImageView thumbnailView;
        TextView titleView;
        TextView descView;

        public RelatedItemHolder(ViewGroup parent, int resLayoutId) {
            super(parent, resLayoutId);
            thumbnailView = (ImageView) findView(R.id.imageView);
            titleView = (TextView) findView(R.id.title_tv);
            descView = (TextView) findView(R.id.resume_tv);
        }

        /**
         * Runs on each bind of a recycled holder, so the background and click listener are set
         * every time; the new listener replaces the one for the previously bound item.
         */
        @Override
        public void bindData(JSONObject data) {
            titleView.setText(data.optString("title"));
            descView.setText(data.optString("detail"));
            // The same drawable is shown while loading and when the "image" URL is empty or fails
            // to load.
            Glide.with(getContext()).load(data.optString("image")).placeholder(R.drawable.bg_banner_null).error(R.drawable.bg_banner_null).into(thumbnailView);
            itemView.setBackground(DrawableUtils.strokedSelectorHexPair(getContext(), CommonUtils.dpToPx(getContext(), 2f), "#ffffff", "#55CCCCCC", CommonUtils.dpToPx(getContext(), 1f)));
            itemView.setOnClickListener(new RelatedItemClickListener(this, data));
        }
    }


}
