/*
 * Handles a pick in the term dialog. It shows termNames[index] in the term TextView and stores the
 * same string in orgTerm, so the dialog's items must follow termNames order.
 */
package com.calberio.portal.account;

import android.content.DialogInterface;
import android.widget.TextView;

import com.calberio.portal.R;

class TermPickerListener
   implements android.content.DialogInterface.OnClickListener
{
   final EditUserInfoActivity activity;

   TermPickerListener(EditUserInfoActivity edituserinfoactivity)
   {
       activity = edituserinfoactivity;
   }

   @Override
   public void onClick(DialogInterface dialog, int index)
   {
       ((TextView)activity.findViewById(R.id.term)).setText(activity.termNames[index]);
       activity.orgTerm = activity.termNames[index];
   }
}
