package com.calberio.portal.account;

import android.view.View;
import android.widget.TextView;

import com.calberio.portal.widget.WheelPicker;

class EndYearListener
   implements WheelPicker.OnIndexSelectListener
{
   final EditUserInfoActivity activity;
   final View view;

   EndYearListener(EditUserInfoActivity edituserinfoactivity, View view1)
   {
       activity = edituserinfoactivity;
       view = view1;
   }

   @Override
   public void onPositionSelected(int i)
   {
       // Changes only the end year. The label pairs it with the stored endTimeMonth.
       activity.endTimeYear = i;
       ((TextView)view).setText(activity.formatYearMonth(activity.endTimeYear, activity.endTimeMonth));
   }
}
