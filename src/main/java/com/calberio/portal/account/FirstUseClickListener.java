/*
 * Runs when the user taps through after parent registration. For a user whose saved FirstUse still
 * has firstLimit set, it opens LimitedActivity and finishes this screen. Otherwise it opens
 * MainActivity and leaves this screen in the back stack.
 */
package com.calberio.portal.account;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.MainActivity;
import com.calberio.portal.bean.FirstUse;
import com.model.ApiClient;
import com.model.AppPreferences;

class FirstUseClickListener
   implements android.view.View.OnClickListener
{
   final ParentRegisterActivity activity;

   FirstUseClickListener(ParentRegisterActivity parentregisteractivity)
   {
       activity = parentregisteractivity;
   }

   @Override
   public void onClick(View view)
   {
       int i = ApiClient.getInstance(activity).getUserId();
       FirstUse firstuse = (new AppPreferences()).getFirstUse(activity, i);
       if (firstuse.firstLimit)
       {
           firstuse.firstLimit = false;
           Intent intent = new Intent(activity, LimitedActivity.class);
           activity.startActivity(intent);
           activity.finish();
           // The cleared flag is only saved when the user type is not 5. For type 5, firstLimit
           // stays set in preferences and this branch runs again on the next tap.
           if (5 != ApiClient.getInstance(activity).getUserType())
               (new AppPreferences()).saveFirstUse(activity, firstuse);
           // The cache is loaded after navigation is started, and only on the first-use path.
           ApiClient.getInstance(activity).loadCache(activity);
           return;
       } else
       {
           activity.startActivity(new Intent(activity, MainActivity.class));
           return;
       }
   }
}
