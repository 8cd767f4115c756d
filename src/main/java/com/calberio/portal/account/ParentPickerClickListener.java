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
       // No dialog opens when regions is null or empty.
       if (activity.regions == null || activity.regions.length() == 0)
           return;
       AlertDialog.Builder builder = new AlertDialog.Builder(activity);
       // Labels follow regions order, so ParentSelectListener can map the tapped index straight
       // back.
       String as[] = new String[activity.regions.length()];
       for (int i = 0; i < activity.regions.length(); i++)
           as[i] = activity.regions.optJSONObject(i).optString("name");

       builder.setItems(as, new ParentSelectListener(this));
       builder.show();
   }
}
