/*
 * Listener for a share request sent through ApiTask. It drives the loading indicator on its
 * ShareDataHelper, shows a toast for the outcome and forwards the result to the helper's optional
 * callback. A JSON reply with code 200 counts as success. Any other JSON reply, or a non-JSON
 * result, counts as failure.
 */
package com.utils;

import android.content.Context;
import android.widget.Toast;

import com.calberio.portal.R;
import com.model.ApiTask;

import org.json.JSONObject;

class ShareResultHandler implements ApiTask.TaskListener {
    /**
     * Helper that owns the loading indicator and the optional success/failure callback.
     */
    final ShareDataHelper holder;
    final Context context;

    ShareResultHandler(ShareDataHelper holder, Context context) {
        this.holder = holder;
        this.context = context;
    }


    @Override
    public void onTaskStart(ApiTask.TaskType type) {
        holder.showLoading();
    }

    @Override
    public void onTaskProgress(ApiTask.TaskType type, int progress, int total) {

    }

    @Override
    public void onTaskResult(ApiTask.TaskType type, Object object) {
        Logger.print("result===" + object);
        // Loading is hidden before the outcome is checked, so it closes on both success and
        // failure.
        holder.hideLoading();
        JSONObject jsonObject = object instanceof JSONObject ? (JSONObject) object : null;
        if (jsonObject != null) {

            // optInt returns 0 when "code" is missing, so a reply like {"message":"x"} takes the
            // failure branch and toasts "x".
            if (jsonObject.optInt("code") == 200) {
                Toast.makeText(context, context.getString(R.string.facebook_share_success), Toast.LENGTH_SHORT).show();
                if (holder.callback != null)
                    holder.callback.onSuccess(object);

            } else {
                Toast.makeText(context, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                if (holder.callback != null)
                    holder.callback.onFailure(object);
            }
        } else {
            // A non-JSON result is reported as failure before its toast is picked.
            if (holder.callback != null)
                holder.callback.onFailure(object);
            // An Error whose message contains "404" gets the not-supported toast and returns
            // early, which skips the final log line.
            if (object instanceof Error && ((Error) object).getMessage().contains("404")) {
                Toast.makeText(context, context.getString(R.string.facebook_share_not_support), Toast.LENGTH_SHORT).show();
                return;
            } else {
                Toast.makeText(context, context.getString(R.string.facebook_share_fail), Toast.LENGTH_SHORT).show();
            }
        }
        Logger.print("====finish:" + object);
    }

    @Override
    public void onTaskResultWithTag(ApiTask.TaskType type, Object object,Object tag) {
        Logger.print("====finish:" + object);

    }

    @Override
    public void onTaskCancelled(ApiTask.TaskType type) {

    }
}
