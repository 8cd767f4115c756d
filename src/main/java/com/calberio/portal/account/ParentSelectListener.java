package com.calberio.portal.account;

import android.content.DialogInterface;

class ParentSelectListener
   implements android.content.DialogInterface.OnClickListener
{
   final ParentPickerClickListener owner;

   ParentSelectListener(ParentPickerClickListener parentpickerclicklistener)
   {
       owner = parentpickerclicklistener;
   }

   @Override
   public void onClick(DialogInterface dialoginterface, int i)
   {
       // i follows parentList order, because ParentPickerClickListener builds the labels in that
       // order. Code and name are set together.
       owner.activity.parentCode = owner.activity.parentList.optJSONObject(i).optString("code");
       owner.activity.parentNameView.setText(owner.activity.parentList.optJSONObject(i).optString("name"));
   }
}
