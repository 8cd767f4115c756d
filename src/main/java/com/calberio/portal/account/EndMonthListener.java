package com.calberio.portal.account;

import android.view.View;
import android.widget.TextView;

import com.calberio.portal.widget.WheelPicker;

class EndMonthListener
   implements WheelPicker.OnPickListener
{
   final EditUserInfoActivity activity;
   final View view;

   EndMonthListener(EditUserInfoActivity edituserinfoactivity, View view1)
   {
       activity = edituserinfoactivity;
       view = view1;
   }

   @Override
   public void onIndexSelected(int i)
   {
       // Changes only the end month. The label pairs it with the stored endTimeYear.
       activity.endTimeMonth = i;
       ((TextView)view).setText(activity.formatYearMonth(activity.endTimeYear, activity.endTimeMonth));
   }
}
