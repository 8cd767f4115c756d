/*
 * Decides what tapping the school action on the goods detail screen does, based on the account's
 * user type, the goods type and which of the user's students belong to the goods' school.
 * Depending on these, it opens parent registration, the shipping address picker, a student chooser
 * or a message dialog.
 */
package com.calberio.portal.eshop;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.R;
import com.model.ApiClient;

import org.json.JSONArray;

class GoodsSchoolClickListener implements View.OnClickListener {
    final GoodsDetailActivity activity;
    final Intent intent;

    GoodsSchoolClickListener(GoodsDetailActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(View v) {

        if (ApiClient.getInstance(activity).getUserType() == 5) {
            // The activity's own launch intent supplies has_student_register, which defaults to 2
            // when absent, while schoolcode comes from the intent passed in.
            if (activity.getIntent().getIntExtra("has_student_register",2)==1){
                activity.openParentRegister(intent.getStringExtra("schoolcode"));
            }else {
                activity.showMsgDialog(activity.getString(R.string.eshop_tip14), null, null);
            }
        } else {
            if (activity.goodsType == 1 || activity.goodsType == 3) {
                activity.openShipSelectAddress(ApiClient.getInstance(activity).getSchoolCode());
            } else {
                JSONArray jsonArray = ApiClient.getInstance(activity).loadUserInfo().optJSONArray("students");

                JSONArray availableStudents = new JSONArray();

                String schoolcode = intent.getStringExtra("schoolcode");

                for (int i = 0; i < jsonArray.length(); i++) {
                    // optString returns "" rather than null, so equals cannot throw here. For
                    // example, students in schools A and B with schoolcode A leave one available
                    // student.
                    if (jsonArray.optJSONObject(i).optString("school_code").equals(schoolcode)) {
                        availableStudents.put(jsonArray.optJSONObject(i));
                    }
                }

                if (availableStudents.length() != 0) {
                    activity.showChangeStudentDialog(availableStudents);
                } else {
                    if (activity.getIntent().getIntExtra("has_student_register",2)==1){
                        activity.openParentRegister(intent.getStringExtra("schoolcode"));
                    }else {
                        activity.showMsgDialog(activity.getString(R.string.eshop_tip14), null, null);
                    }
                }
            }
        }
    }
}
