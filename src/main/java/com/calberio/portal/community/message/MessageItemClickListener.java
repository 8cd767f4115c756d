/*
 * Handles a tap on a message row's detail button. It first reports an unread message to the
 * holder's listener, then opens the screen that matches the message's data_type. The holder
 * supplies both the Context used for every launch and the optional listener. Most types build an
 * Intent that one shared startActivity call at the end launches; types 10 and 12 start their
 * screens themselves, and an unlisted type opens nothing.
 */
package com.calberio.portal.community.message;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import com.calberio.portal.R;
import com.calberio.portal.WebViewActivity;
import com.calberio.portal.community.ActivityClassDetailActivity;
import com.calberio.portal.community.SponsorDetailActivity;
import com.calberio.portal.community.merchants.CommunityMerchantsActivity;
import com.calberio.portal.daily.DailyArticleDetailActivity;
import com.calberio.portal.daily.DailyTopicDetailActivity;
import com.calberio.portal.eshop.CommentWebActivity;
import com.calberio.portal.eshop.EShopGoodsDetailActivity;
import com.calberio.portal.eshop.OrderDetailActivity;
import com.model.ApiClient;
import com.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A new instance is created on each bind, so it keeps the JSON objects given at that moment.
 */
class MessageItemClickListener implements View.OnClickListener {

    final MessageItemHolder holder;
    final JSONObject message;
    final JSONObject user;
    /**
     * The data_type value of the message, which selects the branch in onClick.
     */
    final int messageType;

    MessageItemClickListener(MessageItemHolder holder, JSONObject user, JSONObject message, int messageType) {
        this.holder = holder;
        this.user = user;
        this.message = message;
        this.messageType = messageType;
    }

    @Override
    public void onClick(View view) {
        // The read report goes out only when a listener is set and the user entry exists and is
        // not yet marked read. The isRead flag is not changed here, so a second tap before it is
        // updated elsewhere reports again.
        if (holder.listener != null && user != null && !user.optBoolean("isRead")) {
            String listId = message.optString("id");
            String userId = "";
            String studentId = "";
            if (user != null) {
                userId = user.optString("userId");
                studentId = user.optString("studentUserId");
            }

            holder.listener.onMessageAction(listId, userId, studentId);
        }
        // Stays null for branches that launch on their own and for unlisted types, so the final
        // start call skips them.
        Intent intent = null;
        switch (messageType) {
            // Most branches pass data_id as the target's identifier. optString yields an empty
            // string when the key is absent, so the target still opens, with an empty id.
            case 1:
                intent = DailyArticleDetailActivity.newIntent(holder.context, message, message.optString("data_id"));
                break;

            case 2:
                intent = DailyTopicDetailActivity.newIntentWithId(holder.context, message.toString(), message.optString("data_id"));
                break;
            case 4:
                intent = ActivityClassDetailActivity.createIntent(holder.context, message.optString("data_id"), null, 1);
                break;
            case 5:
                intent = ActivityClassDetailActivity.createIntent(holder.context, message.optString("data_id"), null, 2);
                break;
            case 6:
                intent = new Intent(holder.context, EShopGoodsDetailActivity.class);
                intent.putExtra("id", message.optString("data_id"));
                break;
            case 7:
                intent = new Intent(holder.context, CommunityMerchantsActivity.class);
                intent.putExtra("id", message.optString("data_id"));
                break;
            case 8:
                intent = new Intent(holder.context, SponsorDetailActivity.class);
                intent.putExtra("id", message.optString("data_id"));
                break;
            case 10:
                String input = message.optString("url");
                // A url that does not match the web URL pattern is ignored and nothing opens.
                if (Patterns.WEB_URL.matcher(input).matches()) {
                    Uri uri = Uri.parse(input);
                    String inWebView = CommonUtils.extractUrlParam(input, "inappwebview");
                    // The url itself chooses where it opens: an inappwebview query parameter equal
                    // to 1 keeps it inside the app, and any other or missing value hands it to the
                    // system viewer.
                    if (!TextUtils.isEmpty(inWebView) && inWebView.equals("1")) {
//                                打开webview
                        Intent webIntent = new Intent(holder.context, WebViewActivity.class);
                        webIntent.putExtra("url", input);
                        holder.context.startActivity(webIntent);

                    } else {
                        // 用系统浏览器打开
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                        viewIntent.setData(Uri.parse(input));
                        holder.context.startActivity(viewIntent);
                    }
                }
                break;
            case 12:
//                打开商城评论回复页
                Intent commentIntent = new Intent(holder.context, CommentWebActivity.class);
                // The stored url is appended to a fixed base address, then the current API token
                // is added after an ampersand. This forms a query only when the stored value
                // already carries one.
                commentIntent.putExtra("url", "https://app.portal.example/" + message.optString("url") + "&token=" + ApiClient.getInstance(holder.context).getToken());
                commentIntent.putExtra("title", holder.context.getString(R.string.eshop_comment_reply_detail));
                holder.context.startActivity(commentIntent);

                break;
            case 9:
                intent = new Intent(holder.context, OrderDetailActivity.class);
                intent.putExtra("pageType", 0);
                // The order screen receives its id wrapped in a small JSON object, serialized
                // under the data extra, together with page type 0.
                JSONObject data = new JSONObject();
                try {
                    data.put("id", message.optString("data_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                intent.putExtra("data", data.toString());
                break;
        }
        if (intent != null)
            holder.context.startActivity(intent);

    }
}
