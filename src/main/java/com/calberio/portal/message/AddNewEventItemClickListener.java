package com.calberio.portal.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.calberio.portal.R;

/**
 * Position 1 only shows a toast. Every other position returns the normal category with id "0" and
 * type "Z" as RESULT_OK in a "bundle" extra, then closes.
 */
class AddNewEventItemClickListener implements AdapterView.OnItemClickListener {
    final AddNewEventActivity activity;

    AddNewEventItemClickListener(AddNewEventActivity addNewEventActivity) {
        this.activity = addNewEventActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (position == 1) {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.addnew_willopen), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("category", this.activity.getResources().getString(R.string.addnew_normal));
        bundle.putString("categoryId", "0");
        bundle.putString("type", "Z");
        intent.putExtra("bundle", bundle);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
