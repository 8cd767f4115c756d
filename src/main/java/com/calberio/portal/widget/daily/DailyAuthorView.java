/*
 * Binds one row of a JSON author array into a fixed author cell. The row fills the avatar, name,
 * identity, follower count and a summary of the author's content counts. The followed flag chooses
 * the follow button style. Unlike the article cell, the divider and "more" flags here are read as
 * booleans. The follow button keeps the author id as its tag and reports clicks through
 * AuthorFollowClickListener to the listener set with setListener.
 */
package com.calberio.portal.widget.daily;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utilslibrary.widget.BaseCellView;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyAuthorView extends BaseCellView {

    public static class AuthorStyle {

    }

    public final static String bottomDividerKey  = "CATE_BOTTOM_DIVIDER";
    public final static String titleTagKey = "CATE_TITLE_TAG";
    public final static String smallTitleKey = "CATE_SMALL_TITLE";
    public final static String topMoreKey = "CATE_TOP_MORE";


    public interface AuthorActionListener {
        void onAction(int index, View actionView);
    }

    AuthorActionListener listener;

    public DailyAuthorView(Context context, int layoutId) {
        super(context, R.layout.listcell_daily_author);
    }

    public void bindAuthorCell(JSONArray authors, int position, AuthorStyle style) {
        JSONObject data = authors.optJSONObject(position);
        if (data == null) return;

        ImageView headImg = (ImageView) rootView.findViewById(R.id.image_head);
        ImageLoaderUtils.displayImageByType(data.optString("head_img"), headImg, ImageLoaderUtils.TYPE_HEAD);
        TextView tvUserName = (TextView) rootView.findViewById(R.id.tv_user_name);
        tvUserName.setText(data.optString("name"));
        TextView tvIdentify = (TextView) rootView.findViewById(R.id.tv_content);
        tvIdentify.setText(data.optString("identity"));
        TextView tvFollow = (TextView) rootView.findViewById(R.id.follow_tv);
        // optInt returns 0 when follower_count is missing, and the count is turned into a string
        // before it is formatted into the resource text.
        tvFollow.setText(context.getString(R.string.community_follow_num, ""+data.optInt("follower_count")));
        // Each section with an authority flag equal to 1 adds its count, its label and four
        // spaces. For example, with article_count 12 and goods_count 3, the text is "12" plus the
        // articles label, four spaces, "3" plus the goods label, and four spaces. With no flags
        // set the text stays empty.
        String followInfo = "";
        if (data.optInt("has_authority_article") == 1){
            followInfo = followInfo + data.optInt("article_count") + context.getString(R.string.author_articles) + "    ";
        }
        if (data.optInt("has_authority_eshop") == 1){
            followInfo = followInfo + data.optInt("goods_count") + context.getString(R.string.author_goods) + "    ";
        }
        if (data.optInt("has_authority_activity") == 1){
            followInfo = followInfo + data.optInt("activity_count") + context.getString(R.string.author_activity) + "    ";
        }
        if (data.optInt("has_authority_curriculum") == 1){
            followInfo = followInfo + data.optInt("curriculum_count") + context.getString(R.string.author_courses) + "    ";
        }
        TextView tvFollowNote = (TextView) rootView.findViewById(R.id.tv_follow);
        tvFollowNote.setText(followInfo);

        View tvFollowNumBtn = rootView.findViewById(R.id.icon_add);
        ImageView iconAdd = (ImageView) rootView.findViewById(R.id.icon_add);
        // optString turns a numeric 1 into "1", so followed can arrive as a string or as a number.
        // Any other value, or a missing one, gives the blue unfollowed style with the add icon.
        if (data.optString("followed").equalsIgnoreCase("1")) {
            TextView tvFollowNum = (TextView) rootView.findViewById(R.id.follow_tv);
            tvFollowNum.setTextColor(Color.parseColor("#9EC84D"));
            tvFollowNumBtn.setBackgroundResource(R.drawable.bg_round_green);
            iconAdd.setImageResource(R.drawable.icon_white_check);
        } else {
            TextView tvFollowNum = (TextView) rootView.findViewById(R.id.follow_tv);
            tvFollowNum.setTextColor(Color.parseColor("#3C7ADB"));
            tvFollowNumBtn.setBackgroundResource(R.drawable.bg_round_blue);
            iconAdd.setImageResource(R.drawable.icon_white_add);
        }

        // optBoolean is true only for the value true, or for the string "true", so a key that is
        // merely present does not show these views.
        if (data.optBoolean(bottomDividerKey))
            rootView.findViewById(R.id.tv_more).setVisibility(View.VISIBLE);
        else
            rootView.findViewById(R.id.tv_more).setVisibility(View.GONE);

        if (data.optBoolean(topMoreKey))
            rootView.findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
        else
            rootView.findViewById(R.id.btn_more).setVisibility(View.GONE);


        if (data.optBoolean("line"))
            rootView.findViewById(R.id.bottom_more_divider).setVisibility(View.VISIBLE);
        else
            rootView.findViewById(R.id.bottom_more_divider).setVisibility(View.GONE);

        TextView topTitle = (TextView) rootView.findViewById(R.id.tv_top_title);
        View topDivider = rootView.findViewById(R.id.divider_top_line);

        // With both keys present, the header text is set, with a 16dip size and a grey colour.
        // With only the title key, the header is shown with the text and style it already holds.
        if (data.has(titleTagKey)){
            if (data.has(smallTitleKey)){
                topTitle.setText(data.optString(titleTagKey));
                topTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
                topTitle.setTextColor(Color.parseColor("#646464"));
            }
            topTitle.setVisibility(View.VISIBLE);
            topDivider.setVisibility(View.VISIBLE);
        }
        else{
            topTitle.setVisibility(View.GONE);
            topDivider.setVisibility(View.GONE);
        }

        // The author id travels on the view's tag, so the listener can read it from the clicked
        // view without the row's JSON.
        tvFollowNumBtn.setTag(data.optString("id"));
        tvFollowNumBtn.setOnClickListener(new AuthorFollowClickListener(this, position));
    }

    public void setListener(AuthorActionListener listener) {
        this.listener = listener;
    }

}
