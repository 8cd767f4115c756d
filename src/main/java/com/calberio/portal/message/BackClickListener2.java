/*
 * Back-button handler that closes the host activity of the GroupMessageActivity it was given.
 */
package com.calberio.portal.message;

import android.view.View;

class BackClickListener2 implements View.OnClickListener{
        final GroupMessageActivity owner;
        BackClickListener2(GroupMessageActivity owner){
            this.owner = owner;
        }
        @Override
        public void onClick(View view) {
            owner.hostActivity.finish();
        }
    }
