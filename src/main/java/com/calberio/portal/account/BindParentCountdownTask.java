/*
 * One tick of the countdown shown on countdownView. It lowers remainingSeconds on the bound
 * activity and shows the new count; at zero it restores the view and stops the timer held by
 * CountdownTask.
 */
package com.calberio.portal.account;

import android.annotation.SuppressLint;
import android.graphics.Color;

import com.calberio.portal.R;

 class BindParentCountdownTask implements Runnable {
        final CountdownTask task;
BindParentCountdownTask(CountdownTask task) {
            this.task = task;
        }
        
        @Override
        @SuppressLint("StringFormatInvalid")
		public void run() {
			// The decrement comes first, so a start value of 60 shows 59 on the first tick and the
			// last tick shows 0.
			task.bindActivity.remainingSeconds--;
			task.countdownView.setText(String.format(task.bindActivity.getString(R.string.login_tips47), ""+task.bindActivity.remainingSeconds));
			// At zero the view gets the login_tips48 text, white text, enabled state and its
			// selector background, and the timer is cancelled. remainingSeconds is reset to
			// countdownSeconds so the next countdown starts from the full value.
			if(task.bindActivity.remainingSeconds == 0){
				task.countdownView.setText(String.format(task.bindActivity.getString(R.string.login_tips48), ""));
				task.countdownView.setTextColor(Color.WHITE);
				task.countdownTimer.cancel();
				task.countdownView.setEnabled(true);
				task.countdownView.setBackgroundResource(R.drawable.loginbtn_teacher_selector);
				task.bindActivity.remainingSeconds = task.bindActivity.countdownSeconds;
			}
        }
    }
