/*
 * Lists classes from a JSON array passed as the intent's "data" string extra, shown through
 * ClassListAdapter. The left button closes the screen.
 */
package com.calberio.portal.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.calberio.portal.community.adapter.ClassListAdapter;

import org.json.JSONArray;
import org.json.JSONException;

public class ClassListActivity extends BaseActivity implements View.OnClickListener {

    private ClassListAdapter adapter;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_list2);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.btn_left).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listview);
        // The adapter is attached before loadClasses hands it data, so the list fills as soon as
        // setData runs.
        adapter = new ClassListAdapter(this);
        listView.setAdapter(adapter);
        loadClasses();
    }

    private void loadClasses() {
        Intent intent = getIntent();
        String dataString = intent.getStringExtra("data");
        try {
            // Text that is not a JSON array throws JSONException, which is printed, and the
            // adapter gets no data.
            JSONArray array = new JSONArray(dataString);
            adapter.setData(array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            finish();
        }
    }
}
