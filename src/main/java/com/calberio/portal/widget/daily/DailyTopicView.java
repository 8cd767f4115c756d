/*
 * Binds one row of a JSON topic array into a fixed topic cell. Marker keys on the row control the
 * header, the top "more" label and the bottom "followed topics" button with its frame. The rest of
 * the row fills the thumbnail, title, summary, head image and a coloured class tag. Only the
 * bottom button gets a click handler, TopicFollowedClickListener, which reads the row's
 * CATE_TITLE_TAG_ID.
 */
package com.calberio.portal.widget.daily;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;
import com.utilslibrary.widget.BaseCellView;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyTopicView extends BaseCellView {


    public static class TopicStyle {

    }

    public static final String titleTagKey = "CATE_TITLE_TAG";
    public static final String titleTagIdKey = "CATE_TITLE_TAG_ID";
    public static final String bottomDividerKey = "CATE_BOTTOM_DIVIDER";
    public static final String topMoreKey = "CATE_TOP_MORE";

    /**
     * Taken from the inflated layout in the constructor, so the tag can return to its original
     * colours when font_color does not parse.
     */
    private ColorStateList defaultTagColors;

    public DailyTopicView(Context context, int layoutId) {
        super(context, R.layout.listcell_daily_topic);
        defaultTagColors = ((TextView) rootView.findViewById(R.id.tv_tag_class)).getTextColors();
    }

    public void bindTopicCell(JSONArray topics, int position, TopicStyle style) {
        JSONObject data = topics.optJSONObject(position);
        if (data == null) return;

        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_article_cate_title);
        TextView tvMore = (TextView) rootView.findViewById(R.id.btn_more);
        LinearLayout topLayout = (LinearLayout) rootView.findViewById(R.id.top_layout);

        if (data.has(titleTagKey)) {
            tvTitle.setText(data.optString(titleTagKey));
            topLayout.setVisibility(View.VISIBLE);
        } else {
            topLayout.setVisibility(View.GONE);
        }

        // The top "more" label is only shown or hidden here. No click listener is attached to it
        // in this method.
        if (data.has(topMoreKey)) {
            tvMore.setVisibility(View.VISIBLE);
        } else {
            tvMore.setVisibility(View.GONE);
        }
        View btnMore = rootView.findViewById(R.id.btn_more_article);

        // With the bottom marker, the "more" frame replaces the item frame and the button gets a
        // listener that captures this row. Without it, the item frame is shown and the button is
        // hidden.
        if (data.has(bottomDividerKey)) {
            btnMore.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.bg_view).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.item_bord).setVisibility(View.GONE);
            rootView.findViewById(R.id.more_bord).setVisibility(View.VISIBLE);
            btnMore.setOnClickListener(new TopicFollowedClickListener(this, data));
        } else {
            btnMore.setVisibility(View.GONE);
            rootView.findViewById(R.id.bg_view).setVisibility(View.GONE);
            rootView.findViewById(R.id.item_bord).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.more_bord).setVisibility(View.GONE);
        }


        // This check runs last and sets bg_view both ways, so bg_view's final visibility depends
        // only on the line value, whatever the bottom marker did above.
        if (data.optBoolean("line"))
            rootView.findViewById(R.id.bg_view).setVisibility(View.VISIBLE);
        else
            rootView.findViewById(R.id.bg_view).setVisibility(View.GONE);


        ImageView thumbImg = (ImageView) rootView.findViewById(R.id.image_thumbnail);

        // The thumbnail is loaded from imgs and the head image from images. These are two
        // different fields of the row.
        ImageLoaderUtils.displayWithCorner(data.optString("imgs"), thumbImg, CommonUtils.dpToPx(context, 5.0F), R.drawable.bg_article_null);

        TextView tvIntro = (TextView) rootView.findViewById(R.id.tv_title);
        tvIntro.setText(data.optString("title"));

        TextView tvName = (TextView) rootView.findViewById(R.id.tv_content);
        tvName.setText(data.optString("resume"));

        ImageView headImg = (ImageView) rootView.findViewById(R.id.image_head);
        ImageLoaderUtils.displayImage(data.optString("images"), headImg);

        JSONObject dailyClass = data.optJSONObject("dailyClass");

        TextView tvTag = (TextView) rootView.findViewById(R.id.tv_tag_class);
        // If font_color fails to parse, the exception is printed and the tag takes back its layout
        // colours. The background drawn from color may already be applied by then.
        if (dailyClass != null) {
            tvTag.setVisibility(View.VISIBLE);

            tvTag.setText(dailyClass.optString("name"));
            try {
                tvTag.setBackgroundDrawable(DrawableUtils.allRoundedSelectorByHex(context, dailyClass.optString("color"), CommonUtils.dpToPx(context, 2.0F)));
                tvTag.setTextColor(Color.parseColor(dailyClass.optString("font_color")));
            } catch (Exception e) {
                e.printStackTrace();
                tvTag.setTextColor(defaultTagColors);
            }
        } else {
            tvTag.setVisibility(View.GONE);
        }
    }
}
