package com.utils;

import android.content.Context;

import com.model.ApiTask;

/**
 * Keeps the loading dialog up while a share is submitted, then hands the answer to the helper's
 * callback. No answer or an Error counts as a failure.
 */
class SubmitShareHandler implements ApiTask.TaskListener {
    final ShareDataHelper dataHelper;
    final Context context;

    SubmitShareHandler(ShareDataHelper helper, Context context) {
        this.dataHelper = helper;
        this.context = context;
    }

    @Override
    public void onTaskStart(ApiTask.TaskType taskType) {
        dataHelper.showLoading();
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        dataHelper.hideLoading();
        if (result == null || result instanceof Error) {
            dataHelper.callback.onFailure(result);
        } else {
            dataHelper.callback.onSuccess(result);
        }
    }

    @Override
    public void onTaskResultWithTag(ApiTask.TaskType taskType, Object result, Object tag) {
    }

    @Override
    public void onTaskCancelled(ApiTask.TaskType taskType) {
        dataHelper.hideLoading();
    }

    @Override
    public void onTaskProgress(ApiTask.TaskType taskType, int nProgress, int totalLen) {
    }
}
