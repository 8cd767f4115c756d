package com.calberio.portal.account;

import android.app.AlertDialog;
import android.view.View;

class ParentPickerClickListener
   implements android.view.View.OnClickListener
{
   final ParentRegisterActivity activity;

   ParentPickerClickListener(ParentRegisterActivity parentregisteractivity)
   {
       activity = parentregisteractivity;
   }

   @Override
   public void onClick(View view)
   {
       // No dialog opens when parentList is null or empty.
       if (activity.parentList == null || activity.parentList.length() == 0)
           return;
       AlertDialog.Builder builder = new AlertDialog.Builder(activity);
       // Labels follow parentList order, so ParentSelectListener can map the tapped index straight
       // back.
       String as[] = new String[activity.parentList.length()];
       for (int i = 0; i < activity.parentList.length(); i++)
           as[i] = activity.parentList.optJSONObject(i).optString("name");

       builder.setItems(as, new ParentSelectListener(this));
       builder.show();
   }
}
