package com.calberio.portal.account;

import android.view.View;
import android.widget.TextView;

import com.calberio.portal.widget.WheelPicker;

class EndYearListener
   implements WheelPicker.OnIndexSelectListener
{
   final EditUserInfoActivity activity;
   final View view;

   EndYearListener(EditUserInfoActivity edituserinfoactivity, View label)
   {
       activity = edituserinfoactivity;
       view = label;
   }

   @Override
   public void onPositionSelected(int year)
   {
       // Changes only the end year. The label pairs it with the stored endTimeMonth.
       activity.endTimeYear = year;
       ((TextView)view).setText(activity.formatYearMonth(activity.endTimeYear, activity.endTimeMonth));
   }
}
