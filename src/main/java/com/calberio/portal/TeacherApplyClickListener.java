/*
 * Opens the fixed teacher application page in WebViewActivity by passing it as the url extra. No
 * title extra is set here, unlike the web view launch in FunctionClickListener.
 */
package com.calberio.portal;

import android.content.Intent;
import android.view.View;

class TeacherApplyClickListener implements View.OnClickListener {
    private final MainActivity activity;

    TeacherApplyClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", "https://app.school-portal.example/html/teacher_apply.html");
        activity.startActivity(intent);
    }
}
