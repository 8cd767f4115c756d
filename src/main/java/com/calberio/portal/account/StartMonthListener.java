package com.calberio.portal.account;

import android.view.View;
import android.widget.TextView;

import com.calberio.portal.widget.WheelPicker;

class StartMonthListener
   implements WheelPicker.OnPickListener
{
   final EditUserInfoActivity activity;
   final View view;

   StartMonthListener(EditUserInfoActivity edituserinfoactivity, View label)
   {
       activity = edituserinfoactivity;
       view = label;
   }

   @Override
   public void onIndexSelected(int month)
   {
       // Updates only the start month and rebuilds the label from it and the stored beginTimeYear.
       activity.beginTimeMonth = month;
       ((TextView)view).setText(activity.formatYearMonth(activity.beginTimeYear, activity.beginTimeMonth));
   }
}
