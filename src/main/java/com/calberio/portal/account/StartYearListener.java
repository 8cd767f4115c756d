package com.calberio.portal.account;

import android.view.View;
import android.widget.TextView;

import com.calberio.portal.widget.WheelPicker;

class StartYearListener
   implements WheelPicker.OnIndexSelectListener
{
   final EditUserInfoActivity activity;
   final View view;

   StartYearListener(EditUserInfoActivity edituserinfoactivity, View label)
   {
       activity = edituserinfoactivity;
       view = label;
   }

   @Override
   public void onPositionSelected(int year)
   {
       // Only the start year changes. The label is rebuilt with the current beginTimeMonth, so it
       // shows both values.
       activity.beginTimeYear = year;
       ((TextView)view).setText(activity.formatYearMonth(activity.beginTimeYear, activity.beginTimeMonth));
   }
}
