/*
 * Click handler for a UserCenterCell. onClick is empty, so a tap on a view using it has no effect.
 */
package com.calberio.portal.account;

import android.view.View;

class NoOpClickListener
   implements android.view.View.OnClickListener
{
   final UserCenterActivity.UserCenterCell owner;

   NoOpClickListener(UserCenterActivity.UserCenterCell usercentercell)
   {
       owner = usercentercell;
   }

   @Override
   public void onClick(View view)
   {
   }
}
