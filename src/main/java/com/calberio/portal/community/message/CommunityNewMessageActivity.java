package com.calberio.portal.community.message;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.ApiTask;

/**
 * Message centre of the community side, opened from the bell on the community home: the push
 * messages of every channel (NewMessageFragment) and the switch that turns pushes on or off.
 */
public class CommunityNewMessageActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private CompoundButton pushSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_new_message);
        pushSwitch = (CompoundButton) findViewById(R.id.push_switch);
        // Push status 1 is on, 2 is off.
        pushSwitch.setChecked(ApiClient.getInstance(this).getPushStatus() == 1);
        pushSwitch.setOnCheckedChangeListener(this);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, NewMessageFragment.newInstance(NewMessageFragment.PAGE_TYPE_ALL))
                .commit();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        showLoadingDialog(DIALOG_LOADING);
        ApiClient.getInstance(this).executeTask(ApiClient.buildUpdatePushStatusParams(isChecked ? 1 : 2), this);
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        removeDialog(DIALOG_LOADING);
        if (taskType != ApiTask.TaskType.TaskType_Update_Push_Status) {
            return;
        }
        if (result instanceof Error) {
            // The switch goes back to the status that still holds.
            pushSwitch.setOnCheckedChangeListener(null);
            pushSwitch.setChecked(ApiClient.getInstance(this).getPushStatus() == 1);
            pushSwitch.setOnCheckedChangeListener(this);
            showMsgDialog(((Error) result).getMessage(), null, null);
            return;
        }
        ApiClient.getInstance(this).setPushEnabled(pushSwitch.isChecked() ? 1 : 2);
    }
}
