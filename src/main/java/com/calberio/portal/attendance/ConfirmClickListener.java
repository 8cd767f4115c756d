/*
 * Handles the confirm button in StudyReportWebActivity's grade/class popup. It requires a
 * non-empty classCode, showing a message otherwise, and the activity's ready flag. It then commits
 * checkedGrades to gradeItems, sets the title, dismisses the popup and calls a script function in
 * the loaded page. With courseId "-1" it calls searGradeData with the class code; otherwise it
 * calls searGradeList with the class code and course id.
 */
package com.calberio.portal.attendance;

import android.text.TextUtils;
import android.view.View;

import com.calberio.portal.R;

import org.json.JSONObject;

class ConfirmClickListener implements View.OnClickListener {
    final StudyReportWebActivity activity;

    ConfirmClickListener(StudyReportWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(TextUtils.isEmpty(activity.classCode)){
            activity.showMessage("\u8acb\u9078\u64c7\u73ed\u7d1a");
            return;
        }

        // While not ready the tap is ignored and the popup stays open.
        if(!activity.ready){
            return;
        }
        activity.gradeItems = activity.checkedGrades;

        activity.titleView.setText(activity.className+"班 "+activity.getString(R.string.study_report));
        activity.popupWindow.dismiss();

        if(activity.courseId.equals("-1")){
            // JSONObject.quote wraps the value in double quotes and escapes it, making it a valid
            // JavaScript string literal inside the javascript: URL.
            activity.webView.loadUrl("javascript:searGradeData("+JSONObject.quote(activity.classCode)+")");
        }else{
            activity.webView.loadUrl("javascript:searGradeList("+JSONObject.quote(activity.classCode)+","+JSONObject.quote(activity.courseId)+")");
        }
    }
}
