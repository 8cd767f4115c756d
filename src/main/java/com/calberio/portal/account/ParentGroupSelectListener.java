/*
 * Applies a group picked in the parent registration dialog. It shows the group's name, stores its
 * id, rebuilds filteredClasses from the classes whose gid equals that id, and preselects the first
 * of those classes.
 */
package com.calberio.portal.account;

import android.content.DialogInterface;

import org.json.JSONArray;

class ParentGroupSelectListener implements DialogInterface.OnClickListener {
    final ParentRegisterActivity activity;

    ParentGroupSelectListener(ParentRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Picking the group that is already selected returns early and keeps the current class
        // choice.
        if (this.activity.groups.optJSONObject(which).optString("id").equals(this.activity.groupId)) {
            return;
        }
        this.activity.groupEdit.setText(this.activity.groups.optJSONObject(which).optString("name"));
        this.activity.groupId = this.activity.groups.optJSONObject(which).optString("id");
        if (this.activity.classes != null && this.activity.classes.length() != 0) {
            this.activity.filteredClasses = new JSONArray();

            for (int j = 0; j < this.activity.classes.length(); ++j) {
                // Ids are compared as ints here but as strings above; optInt converts a numeric
                // string, so group id "7" matches a class whose gid is 7.
                if (this.activity.groups.optJSONObject(which).optInt("id") == this.activity.classes.optJSONObject(j).optInt("gid")) {
                    this.activity.filteredClasses.put(this.activity.classes.optJSONObject(j));
                }
            }
        }

        // The first matching class becomes the default; with none, both the class text and
        // classId are cleared to empty.
        if (this.activity.filteredClasses != null && this.activity.filteredClasses.length() != 0) {
            this.activity.classEdit.setText(this.activity.filteredClasses.optJSONObject(0).optString("name"));
            this.activity.classId = this.activity.filteredClasses.optJSONObject(0).optString("id");
        } else {
            this.activity.classEdit.setText("");
            this.activity.classId = "";
        }
    }
}
