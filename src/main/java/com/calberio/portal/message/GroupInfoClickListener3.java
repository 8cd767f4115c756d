/*
 * Click handler that opens GroupInfoActivity and copies the "js" string extra from the host
 * activity's launch intent, so the new screen gets the same value.
 */
package com.calberio.portal.message;

import android.content.Intent;
import android.view.View;

class GroupInfoClickListener3 implements View.OnClickListener {
        final GroupMessageActivity owner;
        GroupInfoClickListener3(GroupMessageActivity owner){
            this.owner = owner;
        }
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(owner.hostActivity, GroupInfoActivity.class);
            intent.putExtra("js", owner.hostActivity.getIntent().getStringExtra("js"));
            owner.startActivity(intent);
        }
    }
