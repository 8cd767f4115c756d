/*
 * Binds one article cell from a JSON object: its title, a thumbnail with 10 dp margins and 5 dp
 * corners, and a line of hashtags from "tagsList". It also sets a click handler that opens the
 * article and shows or hides the bottom divider. A null object returns at once and leaves the
 * previously bound content in place.
 */
package com.calberio.portal.community.growth.cell;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utilslibrary.widget.BaseCellView;
import com.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class GrowthArticleView extends BaseCellView {
    public GrowthArticleView(Context ctx, int layoutId) {
        // A layoutId of 0 selects the default listcell_growth_home_article layout.
        super(ctx, layoutId == 0 ? R.layout.listcell_growth_home_article : layoutId);
    }

    public void bindArticle(JSONObject jsonData) {
        String tagText;
        if (jsonData == null) {
            return;
        }
        ((TextView) rootView.findViewById(R.id.tv_article_title)).setText(jsonData.optString("title"));
        ImageView imageView = (ImageView) rootView.findViewById(R.id.image_thumbnail);
        // The layout params already attached to the thumbnail are changed in place and set back,
        // so the other rules in them are kept.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.bottomMargin = CommonUtils.dpToPx(context, 10.0f);
        layoutParams.leftMargin = CommonUtils.dpToPx(context, 10.0f);
        layoutParams.topMargin = CommonUtils.dpToPx(context, 10.0f);
        layoutParams.rightMargin = CommonUtils.dpToPx(context, 10.0f);
        imageView.setLayoutParams(layoutParams);
        ImageLoaderUtils.displayWithCorner(jsonData.optString("thumbnail"), imageView, CommonUtils.dpToPx(context, 5.0f), R.drawable.bg_article_null);
        TextView tagsView = (TextView) rootView.findViewById(R.id.tags_tv);
        JSONArray tags = jsonData.optJSONArray("tagsList");
        if (tags == null) {
            tagText = "";
        } else {
            tagText = "";
            // Each tag adds "#", its "name" and two spaces, so [{"name":"Play"},{"name":"Sleep"}]
            // gives "#Play  #Sleep  " with trailing spaces; a missing list gives empty text.
            for (int i = 0; i < tags.length(); i++) {
                tagText = tagText + "#" + tags.optJSONObject(i).optString("name") + "  ";
            }
        }
        tagsView.setText(tagText);
        // Taps on content_layout open the article with this same JSON object.
        rootView.findViewById(R.id.content_layout).setOnClickListener(new ArticleClickListener(this, jsonData));
        // When "line" is true the divider is hidden as GONE and takes no space; when it is
        // false or missing the divider shows.
        if (jsonData.optBoolean("line")) {
            rootView.findViewById(R.id.bottom_divider).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.bottom_divider).setVisibility(View.VISIBLE);
        }
    }
}
