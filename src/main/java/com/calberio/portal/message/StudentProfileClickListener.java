/*
 * Click handler for a member cell in GroupInfoActivity's CellAdapter: it opens
 * StudentProfileActivity with the cell's JSON and its userid.
 */
package com.calberio.portal.message;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.attendance.StudentProfileActivity;

import org.json.JSONObject;

class StudentProfileClickListener implements View.OnClickListener{
        int type = 0;
        JSONObject item = null;
        GroupInfoActivity.CellAdapter owner = null;
        int mode = 0;
        StudentProfileClickListener(GroupInfoActivity.CellAdapter owner,int t,int m,JSONObject i){
            this.owner = owner;
            this.type = t;
            this.mode = m;
            this.item = i;
        }
        @Override
        public void onClick(View v) {
            // Only type 3 together with mode 5 opens a profile; any other pair makes the click do
            // nothing.
            if(type == 3 && mode == 5) {
                Intent mIntent = StudentProfileActivity.createIntent(owner.context, item.toString(),item.optString("userid"), 0);
                owner.activity.startActivity(mIntent);
            }
        }
    }
