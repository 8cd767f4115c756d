package com.calberio.portal.agenda;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calberio.portal.ListViewActivity;

import org.json.JSONObject;

class AgendaItemClickListener implements AdapterView.OnItemClickListener {
    final AgendaFragment2 fragment;

    AgendaItemClickListener(AgendaFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(fragment.hostActivity == null)
            return;
        JSONObject todo = fragment.todoItems.optJSONObject(position);
        if(todo != null) {
            Intent intent = new Intent(fragment.hostActivity, ListViewActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("data_type", todo.optInt("data_type"));
            // date is read with optInt, so a missing or non-numeric value is passed as 0.
            intent.putExtra("date", todo.optInt("date"));
            fragment.startActivity(intent);
        }
        fragment.todoPopup.dismiss();
    }
}
