/*
 * Opens the AddActivityType screen for one category, passing that category's JSON as a string in
 * the "activityData" extra. The screen is started for a result with request code 10002 from the
 * activity that the category adapter holds.
 */
package com.calberio.portal.message;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

class AddActivityTypeClickListener implements View.OnClickListener {
    final AddNewEventCategoryAdapter listener;
    final JSONObject object;

    AddActivityTypeClickListener(AddNewEventCategoryAdapter addNewEventCategoryAdapter, JSONObject object) {
        this.listener = addNewEventCategoryAdapter;
        this.object = object;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.listener.activity, AddActivityType.class);
        intent.putExtra("activityData", this.object.toString());
        this.listener.activity.startActivityForResult(intent, 10002);
    }
}
