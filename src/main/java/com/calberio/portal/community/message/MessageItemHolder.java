/*
 * Fills one row of the message list from the JSON object at a given index. It sets the content
 * text, image, relative time, channel avatar and name, an unread dot, an optional group header and
 * an empty-category placeholder. On each bind the detail button gets a new
 * MessageItemClickListener and the header's more button a ShowAllClickListener; both hold this
 * holder for its context and listener. The listener given to setListener is only stored here, and
 * the click handler reads it when an unread message is opened.
 */
package com.calberio.portal.community.message;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;
import com.utils.widget.ExpandableLayout;
import com.utilslibrary.widget.BaseCellView;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageItemHolder extends BaseCellView {
    public MessageItemHolder(Context context, int resId) {
        // A resId of 0 falls back to the default message cell layout.
        super(context, resId == 0 ? R.layout.listcell_new_message : resId);
    }

    /**
     * Optional; when null, taps still open the target screen but no read report is sent.
     */
    OnMessageActionListener listener;

    public void setListener(OnMessageActionListener listener) {
        this.listener = listener;
    }

    public interface OnMessageActionListener {
        void onMessageAction(String listId, String userId, String studentId);
    }

    public static final String CATE_TITLE_TAG_KEY = "CATE_TITLE_TAG";
    public static final String CATE_NULL_KEY = "CATE_NULL";

    /**
     * The row object must exist at index, since every field below is read from it.
     */
    public void bindData(JSONArray rows, int index) {
        JSONObject data = rows.optJSONObject(index);
        ImageView messageImage = rootView.findViewById(R.id.message_image);
        ImageView channelImage = rootView.findViewById(R.id.channel_img);
        TextView nameTv = rootView.findViewById(R.id.channel_name_tv);
        TextView timeTv = rootView.findViewById(R.id.channel_resume_tv);
        TextView infoBtn = rootView.findViewById(R.id.see_detail_tv);
        ExpandableLayout contentTv = rootView.findViewById(R.id.text_content);
        contentTv.setTextGravity(3);
        contentTv.setBackgroundColor(Color.WHITE);
        contentTv.setTextColor(Color.parseColor("#282828"));
        contentTv.setVisibility(View.VISIBLE);
        contentTv.setIsPush(true);
        contentTv.setTextGravity(3);
        int messageType = data.optInt("data_type");
        // Type 12 rows that have a commentJson show the content, a line break, then the comment.
        // The commenter's name is coloured before a full-width colon when present; otherwise the
        // comment text alone is greyed. Because the strings pass through Html.fromHtml, markup
        // inside them is rendered.
        if (messageType == 12) {
            JSONObject json = data.optJSONObject("commentJson");
            if (json != null) {
                if (TextUtils.isEmpty(json.optString("userName"))) {
                    contentTv.setText(Html.fromHtml(data.optString("content") + "<br/>" + "<font color='#9e9e9e'>" + json.optString("commentContent") + "</font>"));
                } else {
                    contentTv.setText(Html.fromHtml(data.optString("content") + "<br/>" + "<font color='#1890FF'>" + json.optString("userName") + "</font>：" + json.optString("commentContent")));
                }
            } else {
                contentTv.setText(data.optString("content"));
            }

        } else {
            contentTv.setText(data.optString("content"));
        }

        ImageLoaderUtils.displayWithCorner(data.optString("img"), messageImage, 0, R.drawable.bg_banner_null);
        timeTv.setText(CommonUtils.formatPastTime(context, data.optString("create_time")));
        JSONObject user = data.optJSONObject("user");
        JSONObject channel = data.optJSONObject("channel");
        // Without a channel object, the avatar and name are not touched and keep whatever they
        // showed before.
        if (channel != null) {
            ImageLoaderUtils.displayImageByType(channel.optString("head_img"), channelImage, 3);
            nameTv.setText(channel.optString("name"));
        }
        rootView.findViewById(R.id.content_layout).setBackgroundDrawable(
                DrawableUtils.strokedSelectorRes(context, CommonUtils.dpToPx(context, 2.0F), Color.WHITE, Color.parseColor("#ededed")));
        // The read dot is updated only when a user object exists; it shows while isRead is false
        // or absent.
        if (user != null) {
            View readDot = rootView.findViewById(R.id.read_dot);

            if (user.optBoolean("isRead")) {
                readDot.setVisibility(View.GONE);

            } else {
                readDot.setVisibility(View.VISIBLE);
            }

        }
        LinearLayout topLayout = rootView.findViewById(R.id.top_layout);
        TextView dateTv = rootView.findViewById(R.id.date_tv);
        // A non-empty CATE_TITLE_TAG value shows the header with that title and wires the more
        // button. Other rows hide the header and clear the title.
        if (!TextUtils.isEmpty(data.optString(CATE_TITLE_TAG_KEY))) {
            topLayout.setVisibility(View.VISIBLE);
            dateTv.setText(data.optString(CATE_TITLE_TAG_KEY));
            rootView.findViewById(R.id.btn_more).setOnClickListener(new ShowAllClickListener(this));
        } else {
            topLayout.setVisibility(View.GONE);
            dateTv.setText("");
        }

        infoBtn.setBackground(DrawableUtils.strokedSelectorRes(context, CommonUtils.dpToPx(context, 1.0F), Color.TRANSPARENT, Color.parseColor("#08b8bf")));
        infoBtn.setOnClickListener(new MessageItemClickListener(this, user, data, messageType));
        RelativeLayout contentLayout = rootView.findViewById(R.id.content_layout);
        TextView nullLayout = rootView.findViewById(R.id.null_layout);
        // A row flagged CATE_NULL stands for an empty category, so the placeholder replaces the
        // content block.
        if (data.optBoolean(CATE_NULL_KEY)) {
            nullLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            nullLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);

        }
    }
}
