/*
 * Watches a password field on LoginActivity. When the current user type's changed flag is set and
 * the text stops matching initialPassword, the field is cleared once. The comparison ignores case,
 * so "ABCD" still matches "abcd".
 */
package com.calberio.portal.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class ClearMismatchedTextWatcher
   implements TextWatcher
{
   final LoginActivity activity;
   final EditText text;

   ClearMismatchedTextWatcher(LoginActivity loginactivity, EditText edittext)
   {
       activity = loginactivity;
       text = edittext;
   }

   @Override
   public void afterTextChanged(Editable editable)
   {
       // Only userType 1, 2 and 3 have a flag. Any other value leaves the text alone.
       switch (activity.userType)
       {
       case 1:
           if (activity.parentPasswordChanged && !editable.toString().equalsIgnoreCase(activity.initialPassword))
           {
               // The flag is reset before setText. setText fires afterTextChanged again, and with
               // the flag now false that nested call does nothing. Example: the field shows
               // initialPassword "abcd", the user types "abcde", and the field becomes empty.
               activity.parentPasswordChanged = false;
               text.setText("");
           }
           break;

       case 2:
           if (activity.studentPasswordChanged && !editable.toString().equalsIgnoreCase(activity.initialPassword))
           {
               activity.studentPasswordChanged = false;
               text.setText("");
           }
           break;

       case 3:
           if (activity.teacherPasswordChanged && !editable.toString().equalsIgnoreCase(activity.initialPassword))
           {
               activity.teacherPasswordChanged = false;
               text.setText("");
           }
           break;
       }
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after)
   {
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count)
   {
   }
}
