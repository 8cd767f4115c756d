package com.calberio.portal.account;

import android.view.View;
import android.widget.TextView;

import com.calberio.portal.widget.WheelPicker;

class EndMonthListener
   implements WheelPicker.OnPickListener
{
   final EditUserInfoActivity activity;
   final View view;

   EndMonthListener(EditUserInfoActivity edituserinfoactivity, View label)
   {
       activity = edituserinfoactivity;
       view = label;
   }

   @Override
   public void onIndexSelected(int month)
   {
       // Changes only the end month. The label pairs it with the stored endTimeYear.
       activity.endTimeMonth = month;
       ((TextView)view).setText(activity.formatYearMonth(activity.endTimeYear, activity.endTimeMonth));
   }
}
