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
   public void onClick(DialogInterface dialog, int index)
   {
       // index follows regions order, because ParentPickerClickListener builds the labels in that
       // order. Code and name are set together.
       owner.activity.regionCode = owner.activity.regions.optJSONObject(index).optString("code");
       owner.activity.areaText.setText(owner.activity.regions.optJSONObject(index).optString("name"));
   }
}
