/*
 * Handles the send button of GroupMessageActivity by choosing which compose screen to open. It
 * first derives a recipient role from the "js" group JSON in the host activity's intent. It then
 * opens AddNewMessageActivity for request 1011 when schoolInfo is present with a role_type other
 * than 3, or when the user type is 1 and the group JSON parsed. In every other case it opens
 * AddFragActivity with activityType 4.
 */
package com.calberio.portal.message;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.AddFragActivity;
import com.model.ApiClient;

import org.json.JSONObject;

class SendClickListener implements View.OnClickListener{
    final GroupMessageActivity host;

    SendClickListener(GroupMessageActivity h) {
        host = h;
    }

    @Override
    public void onClick(View v) {
        JSONObject jsGroup = null;
        int identifyIndex = 0; //用户角色 0-全部，1-家长，2-学生，3-老师

        // A missing or malformed js extra is only logged, leaving jsGroup null and the role at 0.
        try {
            jsGroup = new JSONObject(host.hostActivity.getIntent().getStringExtra("js"));
            // When all three flags are 1 the role stays 0 (everyone); otherwise the last flag set
            // wins, so parent and teacher together give 3.
            if(!(jsGroup.optInt("send_parent")==1 && jsGroup.optInt("send_student")==1 &&jsGroup.optInt("send_teacher")==1)){
                if(jsGroup.optInt("send_parent")==1){
                    identifyIndex = 1;
                }
                if(jsGroup.optInt("send_student")==1){
                    identifyIndex = 2;
                }
                if(jsGroup.optInt("send_teacher")==1){
                    identifyIndex = 3;
                }

            }

        } catch (Exception e){
            e.printStackTrace();
        }



        JSONObject group = host.schoolInfo;
        if(group!=null && group.optInt("role_type")!=3){
            Intent addnewIntent = new Intent(host.hostActivity, AddNewMessageActivity.class);
            addnewIntent.putExtra("groups_id", group.optInt("id"));
            addnewIntent.putExtra("type", group.optInt("type"));
            addnewIntent.putExtra("title", group.optString("name"));
            addnewIntent.putExtra("identifyIndex",identifyIndex);
            host.startActivityForResult(addnewIntent, 1011);
        }else{
            // For user type 1 with no parsed group JSON, nothing opens.
            if(ApiClient.getInstance(host.hostActivity).getUserType()==1){
                if(jsGroup!=null){
                    Intent addnewIntent = new Intent(host.hostActivity, AddNewMessageActivity.class);
                    addnewIntent.putExtra("groups_id", host.hostActivity.getIntent().getIntExtra("groupsId", 0));
                    addnewIntent.putExtra("type", jsGroup.optInt("type"));
                    addnewIntent.putExtra("title", jsGroup.optString("name"));
                    addnewIntent.putExtra("identifyIndex",identifyIndex);
                    host.startActivityForResult(addnewIntent, 1011);
                }
            }else{
                Intent activeAddIntent = new Intent(host.hostActivity, AddFragActivity.class);
                // Passes on the caller's own activityType as fromActivityType, defaulting to 0.
                activeAddIntent.putExtra("fromActivityType", host.hostActivity.getIntent().getIntExtra("activityType", 0));
                activeAddIntent.putExtra("activityType", 4);
                activeAddIntent.putExtra("identifyIndex",identifyIndex);
                host.startActivity(activeAddIntent);
            }

        }
    }
}
