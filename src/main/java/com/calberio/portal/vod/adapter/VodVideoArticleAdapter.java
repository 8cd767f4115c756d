/*
 * Shows the articles linked to a video in the shared daily-article list cell. The cell's category
 * header, more-recommend button and bottom divider are hidden. Each item fills in its title, an
 * optional thumbnail, its creator and an optional coloured topic tag. Taps on the content area go
 * to ArticleClickListener with the bound item.
 */
package com.calberio.portal.vod.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;
import com.utils.widget.recycler.holder.BaseViewHolder;
import com.utils.widget.ycrefreshviewlib.adapter.RecyclerArrayAdapter;

import org.json.JSONObject;

public class VodVideoArticleAdapter extends RecyclerArrayAdapter<JSONObject> {


    public VodVideoArticleAdapter(Context context) {
        super(context);
    }


    @Override
    public BaseViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return new ArticleItemHolder(parent, R.layout.listcell_daily_index_article);
    }

    public class ArticleItemHolder extends BaseViewHolder<JSONObject> {

        TextView titleView;
        ImageView thumbnailView;


        ImageView headView;
        TextView userNameView;
        TextView topicView;
        /**
         * Text colours taken from the layout before any bind, and restored when an item's topic
         * colours cannot be applied.
         */
        private ColorStateList defaultTopicColors;
        RelativeLayout contentLayout;
        RelativeLayout cateLayout;
        LinearLayout moreRecommendLayout;
        View dividerView;


        public ArticleItemHolder(ViewGroup parent, int resLayoutId) {
            super(parent, resLayoutId);
            titleView = (TextView) findView(R.id.tv_article_title);
            thumbnailView = (ImageView) findView(R.id.image_thumbnail);

            headView = (ImageView) findView(R.id.image_head);
            userNameView = (TextView) findView(R.id.tv_user_name);
            topicView = (TextView) findView(R.id.tv_topic);
            defaultTopicColors = topicView.getTextColors();
            contentLayout = (RelativeLayout) findView(R.id.content_layout);
            cateLayout = (RelativeLayout) findView(R.id.tv_article_cate);
            moreRecommendLayout = (LinearLayout) findView(R.id.btn_more_recommend);
            dividerView = findView(R.id.bottom_more_divider);
        }

        @Override
        public void bindData(JSONObject data) {
            cateLayout.setVisibility(View.GONE);
            moreRecommendLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            titleView.setText(data.optString("title"));

            // optString yields "" for a missing key, so a missing or empty thumbnail hides the
            // image; otherwise the image loads with 5dp corners and the article placeholder.
            if(data.optString("thumbnail").equalsIgnoreCase("")){
                thumbnailView.setVisibility(View.GONE);
            }else{
                thumbnailView.setVisibility(View.VISIBLE);
                ImageLoaderUtils.displayWithCorner(data.optString("thumbnail"), thumbnailView, CommonUtils.dpToPx(getContext(),5), R.drawable.bg_article_null);
            }

            // Without "create_user" the name is cleared and the head image hidden, since a
            // recycled holder may still show the previous creator.
            JSONObject userView = data.optJSONObject("create_user");
            if(userView != null){
                userNameView.setText(userView.optString("name"));
                headView.setVisibility(View.VISIBLE);
                ImageLoaderUtils.displayImageByType(userView.optString("head_img"), headView, 3);
            }else{
                userNameView.setText("");
                headView.setVisibility(View.GONE);
            }

            // Hidden first so that items without "dailyClass" do not keep the tag of a previously
            // bound item.
            topicView.setVisibility(View.GONE);
            JSONObject dailyClass = data.optJSONObject("dailyClass");
            if(dailyClass != null){
                topicView.setVisibility(View.VISIBLE);
                topicView.setText(dailyClass.optString("name"));
                // "color" and "font_color" come from the data as strings; if either call throws,
                // for example when Color.parseColor cannot parse font_color, the text falls back
                // to the layout's colours.
                try {
                    topicView.setBackgroundDrawable(DrawableUtils.allRoundedSelectorByHex(getContext(), dailyClass.optString("color"), CommonUtils.dpToPx(getContext(), 1.5f)));
                    topicView.setTextColor(Color.parseColor(dailyClass.optString("font_color")));
                } catch (Exception e) {
                    e.printStackTrace();
                    topicView.setTextColor(defaultTopicColors);
                }
            }



            // A new listener on every bind ties the click to the current item.
            contentLayout.setOnClickListener(new ArticleClickListener(this, data));
        }
    }


}
