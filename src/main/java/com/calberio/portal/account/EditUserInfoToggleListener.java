/*
 * Click handler on EditUserInfoActivity that flips ll_write_detail between shown and hidden and
 * swaps the title_dot1 arrow icon to match.
 */
package com.calberio.portal.account;

import android.os.Handler;
import android.view.View;

import com.calberio.portal.R;

/**
 * Expands or collapses the write-detail section; imageChanged records whether it is open.
 */
class EditUserInfoToggleListener implements View.OnClickListener
    {
        final EditUserInfoActivity activity;
EditUserInfoToggleListener(EditUserInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // imageChanged is the only state read here, so it has to stay in step with the
            // section's real visibility or the toggle inverts.
            if(activity.imageChanged){
				activity.findViewById(R.id.ll_write_detail).setVisibility(View.GONE);
				activity.findViewById(R.id.title_dot1).setBackgroundResource(R.drawable.ico_xiangshang);
				activity.imageChanged = false;
			}else{
				activity.findViewById(R.id.ll_write_detail).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.title_dot1).setBackgroundResource(R.drawable.ico_xiala);
				activity.imageChanged = true;
				// Only opening schedules the scroll; it is posted 200 ms later through a Handler
				// on the current thread's Looper, so it runs after this click has finished.
				new Handler().postDelayed(new ScrollToBottomRunnable(this), 200);
			}
        }
    }
