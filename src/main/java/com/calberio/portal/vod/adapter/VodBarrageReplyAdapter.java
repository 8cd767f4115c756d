/*
 * Renders the top-level comments on a video as a recycler list of JSONObject rows. Each row shows
 * an avatar, a coloured author label, escaped text, the relative time with an understand count, a
 * formatted pointTime, and a nested ChildReplyAdapter for its replyList. Taps are not handled
 * here: the reply, delete and understand listeners reach listener and userId through the holder's
 * adapter field and forward to the one BarrageReplyListener given to setListener. The
 * constructor's userId marks a highlighted user, and setCanDelete shows delete on every row.
 */
package com.calberio.portal.vod.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.community.widget.NoScrollListView;
import com.calberio.portal.image.ImageLoaderUtils;
import com.model.ApiClient;
import com.tencent.liteav.demo.play.utils.TCTimeUtil;
import com.utils.CommonUtils;
import com.utils.widget.recycler.holder.BaseViewHolder;
import com.utils.widget.ycrefreshviewlib.adapter.RecyclerArrayAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class VodBarrageReplyAdapter extends RecyclerArrayAdapter<JSONObject> {

    /**
     * Highlighted user id. When it matches the viewer, delete appears on all rows, and comments by
     * this id get the accent colour here and in ChildReplyAdapter.
     */
    String userId;
    /**
     * When true, the delete button shows on every row whoever wrote it.
     */
    private boolean canDelete;

    /**
     * Null until setListener is called; each click listener checks it for null before calling.
     */
    BarrageReplyListener listener;

    public VodBarrageReplyAdapter(Context context, String userId) {
        super(context);
        this.userId = userId;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    /**
     * Binds one comment row; new click listeners are built on every bind, so a recycled holder
     * never acts on the previous row's data object.
     */
    public class ReplyViewHolder extends BaseViewHolder<JSONObject> {

        // outer adapter, used by the click listeners
        final VodBarrageReplyAdapter adapter = VodBarrageReplyAdapter.this;

        private ImageView headImg;
        private ImageView comprehendImg;
        private TextView contentTv;
        private TextView timeTv;
        private TextView replyTv;
        private TextView deleteTv;
        private TextView resumeTv;
        private NoScrollListView replyListView;

        public ReplyViewHolder(ViewGroup parent, int res) {
            super(parent, res);
            headImg = (ImageView) findView(R.id.head_img);
            comprehendImg = (ImageView) findView(R.id.comprehend_img);
            contentTv = (TextView) findView(R.id.content_tv);
            timeTv = (TextView) findView(R.id.time_tv);
            replyTv = (TextView) findView(R.id.reply_tv);
            deleteTv = (TextView) findView(R.id.delete_tv);
            resumeTv = (TextView) findView(R.id.resume_tv);
            replyListView = (NoScrollListView) findView(R.id.listView);
        }

        @Override
        public void bindData(JSONObject data) {
            // The viewer id is read again on each bind and turned into a String by concatenation,
            // so it can be compared with the userId string fields.
            ApiClient.getInstance(getContext()).loadUserInfo();
            String currentUserId = "" + ApiClient.getInstance(getContext()).getUserId();

            ImageLoaderUtils.displayImageByType(data.optString("image"), headImg, 3);

            // Delete shows if canDelete is set, if the viewer is the highlighted user, or if the
            // viewer wrote this comment.
            boolean showDelete = canDelete || (!TextUtils.isEmpty(userId) && currentUserId.equals(userId)) || currentUserId.equals(data.optString("userId"));

            boolean replyMy = currentUserId.equals(data.optString("userId"));
            String replyTo = (replyMy ? "我：" : data.optString("userName") + "：");
            String color = "#282828";
            if (replyMy) {
                color = "#e3851b";
            }
            if (!TextUtils.isEmpty(userId) && data.optString("userId").equals(userId)) {
                color = "#e3851b";
            }

            if (showDelete) {
                deleteTv.setVisibility(View.VISIBLE);
            } else {
                deleteTv.setVisibility(View.GONE);
            }


            // The label and the comment text are HTML-escaped before the colour tags are wrapped
            // around them, so user markup is not rendered.
            contentTv.setText(Html.fromHtml("<font color='" + color + "'><strong>" + TextUtils.htmlEncode(replyTo) + "</strong></font>" + TextUtils.htmlEncode(data.optString("context"))));
            resumeTv.setText(CommonUtils.formatPastTime(getContext(), data.optString("createTime")) + "．" + data.optInt("understandCount") + "個明白");

            // pointTime is read as an int, with 0 when it is missing, and formatted by TCTimeUtil
            // for the time label.
            timeTv.setText(TCTimeUtil.formattedTime(data.optInt("pointTime")));
            replyTv.setOnClickListener(new ReplyClickListener(this, data, replyTo));
            deleteTv.setOnClickListener(new DeleteClickListener(this, data));

            if (data.optInt("understand") == 1) {
                comprehendImg.setImageResource(R.drawable.icon_comprehend_on);
            } else {
                comprehendImg.setImageResource(R.drawable.icon_comprehend_off);
            }
            comprehendImg.setOnClickListener(new UnderstandClickListener(this, data));

            // A missing replyList gives a null array, which ChildReplyAdapter treats as zero rows;
            // a new child adapter is set on each bind.
            JSONArray replyList = data.optJSONArray("replyList");
            replyListView.setAdapter(new ChildReplyAdapter(this, replyList, currentUserId, data));
        }
    }

    @Override
    public BaseViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return new ReplyViewHolder(parent, R.layout.item_vod_barrage_reply);
    }

    public void setListener(BarrageReplyListener listener) {
        this.listener = listener;
    }

    /**
     * onReply gets the comment id and author label; onUnderstand gets the comment id plus a child
     * reply id, or an empty string for the comment itself; onDelete gets the comment id.
     */
    public interface BarrageReplyListener {

        void onReply(String id, String to);

        void onUnderstand(String id, String replyId);

        void onDelete(String id);
    }
}
