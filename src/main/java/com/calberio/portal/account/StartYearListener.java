package com.calberio.portal.account;

import android.view.View;
import android.widget.TextView;

import com.calberio.portal.widget.WheelPicker;

class StartYearListener
   implements WheelPicker.OnIndexSelectListener
{
   final EditUserInfoActivity activity;
   final View view;

   StartYearListener(EditUserInfoActivity edituserinfoactivity, View view1)
   {
       activity = edituserinfoactivity;
       view = view1;
   }

   @Override
   public void onPositionSelected(int i)
   {
       // Only the start year changes. The label is rebuilt with the current beginTimeMonth, so it
       // shows both values.
       activity.beginTimeYear = i;
       ((TextView)view).setText(activity.formatYearMonth(activity.beginTimeYear, activity.beginTimeMonth));
   }
}
