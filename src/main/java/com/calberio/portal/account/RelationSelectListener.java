/*
 * Applies the relation chosen in RelationBindAdapter to ParentRegisterActivity. It stores the
 * relation code and fills the name field. When isRegister is false, the name is rebuilt from the
 * bind_tip10 format, the student_name extra and the relation's name.
 */
package com.calberio.portal.account;

import android.widget.EditText;

import com.calberio.portal.R;
import com.calberio.portal.adapter.RelationBindAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

class RelationSelectListener
   implements RelationBindAdapter.RelationSelectListener
{
   final EditText text;
   final JSONArray array;
   final ParentRegisterActivity activity;

   RelationSelectListener(ParentRegisterActivity parentregisteractivity, JSONArray jsonarray, EditText edittext)
   {
       activity = parentregisteractivity;
       array = jsonarray;
       text = edittext;
   }

   @Override
   public void onRelationSelected(int index)
   {
       // An index outside the array gives null, and the selection is then ignored.
       JSONObject relation = array.optJSONObject(index);
       if (relation != null)
       {
           // The code is always updated. The text is rebuilt from bind_tip10, the student name and
           // the relation name only while isRegister is false.
           activity.relationCode = relation.optString("code");
           if (!activity.isRegister)
               activity.parentName = String.format(activity.getString(R.string.bind_tip10), new Object[] {
                   activity.getIntent().getStringExtra("student_name"), relation.optString("name")
               });
           // When isRegister is true, parentName keeps its earlier value and is written back as
           // is. The cursor goes to the end of the text.
           text.setText(activity.parentName);
           text.setSelection(activity.parentName.length());
       }
   }
}
