/*
 * Shows a prompt for the daily interest step with one phrase coloured red. It forwards to
 * DailyActivity whenever DailyConfig reports the user already interested, checked both on open and
 * after a successful submit. Submit sends the request only while that flag is unset. On success,
 * onTaskResult sets the flag, marks has_daily_interested in the cached user JSON, saves it and
 * runs the same forward check, so the screen closes into DailyActivity.
 */
package com.calberio.portal.daily;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.bean.DailyConfig;
import com.model.ApiClient;
import com.model.ApiTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Display Daily Activity Interest Submit View
 *
 */

public class DailyInterestSubmitActivity extends BaseActivity {

    /**
     * Built from ApiClient in onCreate. Its isHasDailyInterested flag gates both submitting and
     * forwarding.
     */
    DailyConfig dailyConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acivity_daily_interest_submit);
        dailyConfig = ApiClient.getInstance(this).buildDailyConfig();

        final TextView submitTipTextView = (TextView) findViewById(R.id.tv_content);
        // Looks for the daily_interest_submit_red string inside the layout's text and colours only
        // that range. For example, a 5-character phrase starting at index 12 colours 12 to 17, and
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncoloured. When the phrase
        // is absent the text stays plain.
        String total_tip_text = submitTipTextView.getText().toString();
        String itemTip_text = getResources().getString(R.string.daily_interest_submit_red);
        int itemStartIndex = total_tip_text.indexOf(itemTip_text);
        if(itemStartIndex != -1) {
            SpannableString spannableString = new SpannableString(total_tip_text);
            ForegroundColorSpan redForegroundColorSpan = new ForegroundColorSpan(Color.RED);
            spannableString.setSpan(redForegroundColorSpan, itemStartIndex, itemStartIndex + itemTip_text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            submitTipTextView.setText(spannableString);
        }

        // Runs after the view setup so that a user who already submitted is sent on right away.
        skipIfAlreadyInterested();
    }

    /**
     * When the flag is set, starts DailyActivity and finishes this screen; otherwise nothing
     * happens.
     */
    private void skipIfAlreadyInterested() {
        findViewById(R.id.btn_submit);
        if (dailyConfig.isHasDailyInterested()) {
            Intent intent = new Intent(this, DailyActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Hides the loading dialog and toasts any Error. Among successful replies, only
     * TaskType_GetDailyInterestSubmit is handled.
     */
    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);

        removeDialog(DIALOG_LOADING);

        if (result instanceof Error) {
            showToast( ((Error) result).getMessage() );
        }
        else {
            switch (taskType) {
                case TaskType_GetDailyInterestSubmit: {
                    // The flag is set first so that skipIfAlreadyInterested at the end forwards to
                    // DailyActivity.
                    dailyConfig.setHasDailyInterested(true);
                    JSONObject tempUser = ApiClient.getInstance(this).getCurrentUser();
                    try {
                        tempUser.put("has_daily_interested", "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONObject rspData = ApiClient.getInstance(this).loadUserInfo();
                    try {
                        int type = ApiClient.getInstance(this).getUserType();
                        switch (type){
                            // Type 3 sets no flag. Instead it copies the user object into each
                            // student whose default field is 1 and puts the rebuilt array back.
                            case 3:
                            {
                                JSONArray studentArr = rspData.optJSONArray("students");
                                JSONArray newStudents = new JSONArray();
                                if (studentArr != null){
                                    for (int i = 0; i< studentArr.length();i++) {
                                        JSONObject studentTemp = studentArr.optJSONObject(i);
                                        if (studentTemp.optInt("default") == 1) {
                                            studentTemp.put("user", rspData.optJSONObject("user"));
                                        }
                                        newStudents.put(studentTemp);
                                    }
                                    rspData.put("students",newStudents);
                                }
                                break;
                            }
                            // Type 2 marks the user and the first student. Types 1 and 5 mark only
                            // the user. Other types leave the data unchanged before the save.
                            case 2:
                            {
                                rspData.optJSONObject("user").put("has_daily_interested","1");
                                rspData.optJSONArray("students").optJSONObject(0).put("has_daily_interested","1");
                                break;
                            }
                            case 1:{
                                rspData.optJSONObject("user").put("has_daily_interested","1");
                                break;
                            }
                            case 5:{
                                rspData.optJSONObject("user").put("has_daily_interested","1");
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ApiClient.getInstance(this).saveInfo(rspData);
                    skipIfAlreadyInterested();
                    break;
                }
            }
        }
    }

    /**
     * btn_close just finishes. btn_submit does nothing once the flag is set, so a second request
     * is not sent.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            finish();
        } else if (id == R.id.btn_submit) {
            if (!dailyConfig.isHasDailyInterested()) {
                showLoadingDialog(DIALOG_LOADING);
                HashMap<String, Object> params = ApiClient.dailyInterestSubmitParams();
                ApiClient.getInstance(this).executeTask(params, this);
            }
        }

    }
}
