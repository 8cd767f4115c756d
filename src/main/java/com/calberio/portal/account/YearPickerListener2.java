/*
 * Stores the year range picked on the wheel in startYear and endYear, then shows it in the year
 * TextView as start~end. For example, 10 and 12 show as 10~12.
 */
package com.calberio.portal.account;

import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.widget.WheelPicker;

class YearPickerListener2
   implements WheelPicker.OnYearChangeListener
{
   final EditUserInfoActivity activity;

   YearPickerListener2(EditUserInfoActivity edituserinfoactivity)
   {
       activity = edituserinfoactivity;
   }

   @Override
   public void onYearChanged(int startYear, int endYear)
   {
       // The fields are set first because the label is built from them, not from the arguments.
       activity.startYear = startYear;
       activity.endYear = endYear;
       ((TextView)activity.findViewById(R.id.year)).setText((new StringBuilder(String.valueOf(activity.startYear))).append("~").append(activity.endYear).toString());
   }
}
