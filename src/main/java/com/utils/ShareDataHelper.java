/*
 * Turns server JSON into a ShareContent record (title, HTML body, date, thumbnail, category) and
 * submits such a record for the current user through ApiClient. submitShare stores the context
 * that showLoading and hideLoading later check, and the SubmitShareHandler it hands the task to is
 * built with this helper. A ResultCallback given to setCallback is held in a package-visible
 * field.
 */
package com.utils;

import android.content.Context;

import com.calberio.portal.BaseActivity;
import com.model.ApiClient;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareDataHelper {
    /**
     * Null until submitShare runs, so the loading helpers do nothing before the first submission.
     */
    private Context context;

    /*
    interface
     */
    public interface ResultCallback {
        void onSuccess(Object result);
        void onFailure(Object failureMessage);
    }

    ResultCallback callback;

    public void submitShare(Context context, ShareContent shareContent) {
        this.context = context;
        // Assumes a signed-in user: a null from getCurrentUser would throw on optString, while a
        // missing account key only yields an empty account rather than an exception.
        JSONObject account = ApiClient.getInstance(context).getCurrentUser();
        String acc = account.optString("account");
        HashMap<String, Object> params = ApiClient.buildDreamStarterShareParams(acc,
                shareContent.title, shareContent.body, shareContent.date, shareContent.thumbnail, shareContent.category);
        // The request runs through ApiClient's executeTask, and its outcome goes to a
        // SubmitShareHandler built with this helper and the same context.
        ApiClient.getInstance(context).executeTask(params, new SubmitShareHandler(this, context));
    }

    /**
     * Requires a "detail" object in the response; without one, optJSONArray is called on null. An
     * absent or empty "cell" array returns a ShareContent whose strings are all null and whose
     * hasMedia is false.
     */
    public ShareContent parseDetail(JSONObject response) {
        ShareContent shareContent = new ShareContent();
        JSONObject detail = response.optJSONObject("detail");
        JSONArray celllist = detail.optJSONArray("cell");
        if (celllist == null || celllist.length() == 0) {
            return shareContent;
        }
        // The first cell's type picks the parsing mode for every cell, so the first entry must be
        // a JSON object.
        int cellType = celllist.optJSONObject(0).optInt("cell_type");
        String category = detail.optString("cate_name");
        String date = detail.optString("create_time");

        String body = "";
        String title = "";
        String thumbnail = "";
        boolean hasMedia = false;

        for (int i = 0; i < celllist.length(); i++) {
            JSONObject cell = celllist.optJSONObject(i);
            if (cell == null) {
                continue;
            }
            // cell types 16 and 17 carry their images in the cells themselves (type 19)
            if (cellType == 16 || cellType == 17) {
                if (i == 0) {
                    title = cell.optString("mtitle");
                }
                // In this mode only type-19 cells add content: each one becomes an img tag, and
                // the first one sets the thumbnail. For example, cells {16, mtitle "A"}, {19,
                // "u1"}, {19, "u2"} give title "A", a body of two img tags, thumbnail "u1" and
                // hasMedia true.
                int type = cell.optInt("cell_type");
                if (type == 19) {
                    if (thumbnail.equalsIgnoreCase("")) {
                        thumbnail = cell.optString("cell_data");
                    }
                    body += String.format("<img src=\"%s\"/>", cell.optString("cell_data"));
                }
                // Becomes true once a type-19 image has set the thumbnail. Null cells are skipped
                // and leave it unchanged.
                hasMedia = thumbnail.equalsIgnoreCase("") ? false : true;
            } else {
                // Other modes read text only from the first cell: stitle becomes the title and
                // mtitle the opening paragraph.
                if (i == 0) {
                    title = cell.optString("stitle");
                    body += String.format("<p>%s</p>", cell.optString("mtitle"));
                }
                // The detail-level imgs array is read on every pass but appended only for the
                // first cell. Each image lands once after the paragraph, and the first one sets
                // the thumbnail.
                JSONArray imgs = detail.optJSONArray("imgs");
                if (i == 0 && imgs != null && imgs.length() > 0) {
                    for (int j = 0; j < imgs.length(); j++) {
                        if (thumbnail.equalsIgnoreCase("")) {
                            thumbnail = imgs.optString(j);
                        }
                        body += String.format("<img src=\"%s\"/>", imgs.optString(j));
                    }
                }
                // In this mode hasMedia follows whether the first cell supplied a title, not
                // whether any images exist.
                hasMedia = title.equalsIgnoreCase("") ? false : true;
            }
        }

        shareContent.title = title;
        shareContent.body = body;
        shareContent.hasMedia = hasMedia;
        shareContent.date = date;
        shareContent.thumbnail = thumbnail;
        shareContent.category = category;
        return shareContent;
    }

    /**
     * Reads a flat summary response: share_url goes into thumbnail, body is empty, hasMedia is
     * always true and category stays null. Missing keys come back empty through optString.
     */
    public ShareContent parseSummary(JSONObject reponse) {
        ShareContent shareContent = new ShareContent();
        String title = reponse.optString("title");
        String shareUrl = reponse.optString("share_url");
        String time = reponse.optString("create_time");
        shareContent.title = title;
        shareContent.body = "";
        shareContent.hasMedia = true;
        shareContent.date = time;
        shareContent.thumbnail = shareUrl;
        return shareContent;

    }

    /*
    support
     */
    final void showLoading() {
        // Only a BaseActivity context can show the dialog; any other context, or a null one, makes
        // this a no-op.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoadingDialog(BaseActivity.DIALOG_LOADING);
        }
    }

    /**
     * Removes the same DIALOG_LOADING dialog id that showLoading opens, under the same
     * BaseActivity check.
     */
    final void hideLoading() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).removeDialog(BaseActivity.DIALOG_LOADING);
        }
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /*
    data
     */
    public class ShareContent {
        public String title;
        public String body;
        public boolean hasMedia;
        public String date;
        public String thumbnail;
        public String category;
    }


}
