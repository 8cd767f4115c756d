/*
 * Binds one row of a JSON article array into an inflated article cell. Marker keys on the row
 * decide whether to show a category header, a top "more" button, a bottom "more" row and a
 * divider. The remaining fields fill the thumbnail, title, author and topic tag. Tap handling goes
 * to small listener classes that read this cell's context and actionListener. SelectionState is
 * shared by the caller across rows, so only the row whose position matches gets the extra action
 * button.
 */
package com.calberio.portal.widget.daily;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;
import com.utilslibrary.widget.BaseCellView;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyArticleCateView extends BaseCellView {

    /**
     * These marker keys are tested only with has(), so their values do not matter. For example,
     * CATE_BOTTOM_DIVIDER set to false still shows the bottom "more" row. The one exception is
     * CATE_TITLE_TAG_ID, whose integer value picks the behaviour.
     */
    public static final String titleTagKey = "CATE_TITLE_TAG";
    public static final String titleTagIdKey = "CATE_TITLE_TAG_ID";
    public static final String bottomDividerKey = "CATE_BOTTOM_DIVIDER";
    public static final String topMoreKey = "CATE_TOP_MORE";


    /**
     * The default of -1 matches no row, so the extra action button stays hidden on every row until
     * the caller stores a position here.
     */
    public static class SelectionState {
        public int selectedPosition = -1;
    }

    public interface ArticleActionListener {
        void onAction(int position, int actionId);
    }

    /**
     * Package-private so that ArticleClickListener can read it when it is clicked. It may be null,
     * and that listener checks for it.
     */
    ArticleActionListener actionListener;

    public void setShowUserHead(boolean showUserHead) {
        this.showUserHead = showUserHead;
    }

    /**
     * When true, the author avatar is loaded and shown. When false, the avatar is hidden, but the
     * author name is still filled in.
     */
    public boolean showUserHead = false;

    /**
     * Holds the bottom "more" text as the layout first provided it. Rows with id 4 overwrite that
     * text, and later rows restore it from here.
     */
    private CharSequence defaultMoreText;

    /**
     * Captured from the inflated layout before any bind, so that the topic tag can fall back to it
     * when font_color cannot be parsed.
     */
    private ColorStateList defaultTopicColors;

    public DailyArticleCateView(Context context, int layoutId) {
        // A layoutId of 0 selects the default article layout. Any custom layout must still contain
        // tv_topic, or the next line fails.
        super(context, layoutId == 0 ? R.layout.listcell_daily_index_article : layoutId);
        defaultTopicColors = ((TextView) rootView.findViewById(R.id.tv_topic)).getTextColors();
    }

    /**
     * Returns at once when the index holds no JSON object, for example when it is out of range. In
     * that case the views keep whatever an earlier bind left in them. Every other branch below
     * sets visibility both ways, so binding again resets the views fully.
     */
    public void bindArticleCell(JSONArray articles, int position, SelectionState selectionState) {
        JSONObject data = articles.optJSONObject(position);
        if (data == null) return;
        TextView tvCate = (TextView) rootView.findViewById(R.id.tv_article_cate_title);
        RelativeLayout tvCateRl = (RelativeLayout) rootView.findViewById(R.id.tv_article_cate);
        if (data.has(DailyArticleCateView.titleTagKey)) {
            tvCate.setText(data.optString(DailyArticleCateView.titleTagKey));
            tvCateRl.setVisibility(View.VISIBLE);
        } else {
            tvCateRl.setVisibility(View.GONE);
        }
        View tvMore = rootView.findViewById(R.id.btn_more_recommend);
        View dividerLine = rootView.findViewById(R.id.bottom_more_divider);
        View btnMore = rootView.findViewById(R.id.btn_more);
        // The top "more" button gets a new listener on each bind, and that listener captures this
        // row's data.
        if (data.has(DailyArticleCateView.topMoreKey)) {
            btnMore.setVisibility(View.VISIBLE);
            btnMore.setOnClickListener(new SearchMoreClickListener(this, data));
        } else {
            btnMore.setVisibility(View.GONE);
        }
        if (data.has(DailyArticleCateView.bottomDividerKey)) {
            tvMore.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
            TextView tvMoreText = (TextView) rootView.findViewById(R.id.tv_more);
            // The layout text is captured only on the first bind that shows the "more" row. The
            // capture happens before any override, so it stays the original text.
            if (defaultMoreText == null) defaultMoreText = tvMoreText.getText();
            // Id 4 swaps in the "recommend more" text and hides the divider. Any other id shows
            // the default text with the divider.
            if (data.optInt(DailyArticleCateView.titleTagIdKey) == 4) {
                tvMoreText.setText(R.string.community_recommend_more);
                dividerLine.setVisibility(View.GONE);

            } else {
                tvMoreText.setText(defaultMoreText);
            }
            tvMore.setOnClickListener(new CateMoreClickListener(this,data));

        } else {
            dividerLine.setVisibility(View.GONE);
            tvMore.setVisibility(View.GONE);
        }
        // The line key is checked after the "more" row logic, so it can turn the divider back on.
        // For example, a row with id 4 and a line key still shows the divider.
        if (data.has("line")) {
            dividerLine.setVisibility(View.VISIBLE);
        }
        final ImageView ivThumb = rootView.findViewById(R.id.image_thumbnail);
        // optString returns an empty string when thumbnail is missing, so a missing value and an
        // empty value both hide the image.
        if (data.optString("thumbnail").equalsIgnoreCase("")) {
            ivThumb.setVisibility(View.GONE);
        } else {
            ivThumb.setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayWithCorner(data.optString("thumbnail"), ivThumb, CommonUtils.dpToPx(context, 5.0F), R.drawable.bg_article_null);
        }
        TextView tvTitle = rootView.findViewById(R.id.tv_article_title);
        tvTitle.setText(data.optString("title"));

        JSONObject userInfo = data.optJSONObject("create_user");
        final ImageView ivHead = rootView.findViewById(R.id.image_head);
        if (userInfo != null) {
            TextView tvName = rootView.findViewById(R.id.tv_user_name);
            tvName.setText(userInfo.optString("name"));
        } else {
            TextView tvName = rootView.findViewById(R.id.tv_user_name);
            tvName.setText("");
        }
        // The name was already set above. This block shows the avatar and loads head_img, and
        // hides the avatar when create_user is missing.
        if (showUserHead) {
            if (userInfo != null) {
                TextView tvName = rootView.findViewById(R.id.tv_user_name);
                tvName.setText(userInfo.optString("name"));
                ivHead.setVisibility(View.VISIBLE);
                ImageLoaderUtils.displayImageByType(userInfo.optString("head_img"), ivHead, ImageLoaderUtils.TYPE_TEACHER);
            } else {
                TextView tvName = rootView.findViewById(R.id.tv_user_name);
                tvName.setText("");
                ivHead.setVisibility(View.GONE);
            }
        } else {
            ivHead.setVisibility(View.GONE);
        }

        bindTopic(data);
        // Only the selected row shows this button and gets a click listener. Every other row hides
        // it, which drops a button left over from an earlier bind.
        if (selectionState.selectedPosition == position) {
            rootView.findViewById(R.id.btn_more_article).setVisibility(View.VISIBLE);//artilce cell view
            rootView.findViewById(R.id.btn_more_article).setOnClickListener(new ArticleClickListener(this, position));
        } else {
            rootView.findViewById(R.id.btn_more_article).setVisibility(View.GONE);
        }
    }

    private void bindTopic(JSONObject data) {
        TextView tvTopic = (TextView) rootView.findViewById(R.id.tv_topic);

        tvTopic.setVisibility(View.GONE);
        JSONObject dailyClass = data.optJSONObject("dailyClass");
        if (dailyClass != null) {
            tvTopic.setVisibility(View.VISIBLE);
            tvTopic.setText(dailyClass.optString("name"));
            // If font_color does not parse, the exception is printed and the text takes the
            // layout's colour back. The background may already be applied.
            try {
                tvTopic.setBackgroundDrawable(DrawableUtils.allRoundedSelectorByHex(context, dailyClass.optString("color"), CommonUtils.dpToPx(context, 1.5F)));
                tvTopic.setTextColor(Color.parseColor(dailyClass.optString("font_color")));
            } catch (Exception e) {
                e.printStackTrace();
                tvTopic.setTextColor(defaultTopicColors);
            }

        }
    }

    public void setActionListener(ArticleActionListener listener) {
        this.actionListener = listener;
    }
}
