/*
 * Shows recently used emoji images from a list of URLs. The row whose URL equals the detail
 * activity's pendingReplyId gets a visible check view. Tapping a row passes its URL, together with
 * this adapter, to ExpressionClickListener.
 */
package com.calberio.portal.diary;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.widget.BaseListAdapter;

import org.json.JSONArray;

class DiaryReplyEmojiAdapter extends BaseListAdapter {

    final DiaryDetailActivity activity;
    /**
     * Kept by reference, so changes to the passed array show on the next refresh.
     */
    final JSONArray emojis;

    DiaryReplyEmojiAdapter(DiaryDetailActivity context, JSONArray recentEmojis) {
        this.activity = context;
        this.emojis = recentEmojis;
    }

    @Override
    public int getCount() {
        return emojis == null ? 0 : emojis.length();
    }

    @Override
    public View getView(int position, View item, ViewGroup parent) {
        if (item == null) {
            item = View.inflate(activity, R.layout.listcell_diary_reply_emoji, null);
        }
        String url = emojis.optString(position);
        ImageView imageView = (ImageView) item.findViewById(R.id.imageView);
        ImageLoaderUtils.displayImage(url, imageView);
        View view_check = item.findViewById(R.id.view_check);
        // Reset to hidden first, because rows are reused and could still show the check from an
        // earlier URL.
        view_check.setVisibility(View.INVISIBLE);
        if (url.equals(activity.pendingReplyId)) {
            view_check.setVisibility(View.VISIBLE);
        }
        item.setOnClickListener(new ExpressionClickListener(this, url));
        return item;
    }
}
