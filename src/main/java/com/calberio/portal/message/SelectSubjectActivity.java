/*
 * Lists subjects fetched from the API and returns the checked ones as two comma-joined strings,
 * one of ids and one of names. onCreate sends the request, builds a ChangeTopView that holds the
 * nav bar and the list, and shows its refreshing state until onTaskResult stores the "subjects"
 * array and refreshes the adapter. The confirm button reads each item's "check" flag through
 * joinCheckedField.
 */
package com.calberio.portal.message;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.CommonUtils;
import com.utils.widget.BaseListAdapter;
import com.utils.widget.ChangeTopView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择科目，返回选中科目的 id 和名称
 */
public class SelectSubjectActivity extends BaseActivity {

    private ChangeTopView topBar;

    private ListView subjectList;

    JSONArray subjects;

    BaseListAdapter adapter;

    /**
     * 将选中项的指定字段值以逗号连接
     *
     * @param key 字段名
     * @return 逗号分隔的字段值
     */
    protected String joinCheckedField(final String key){
        // Each checked item adds its value and a comma. Items that are not objects or not checked
        // are skipped.
        String temp = "";
        if (subjects != null && subjects.length() > 0) {
            for (int i = 0; i < subjects.length(); i++) {
                JSONObject item = subjects.optJSONObject(i);
                if (item != null && item.optBoolean("check")) {
                    temp = temp + item.optString(key) + ",";
                }
            }
        }
        // Removes the trailing comma: checked ids 3 and 7 give "3,7," and then "3,7". With nothing
        // checked the result stays empty.
        if (!temp.equalsIgnoreCase("")) {
            temp = temp.substring(0, temp.lastIndexOf(","));
        }
        return temp;
    }

    protected void initTopBar() {
        topBar = new ChangeTopView(this);
        View view = ViewGroup.inflate(this, R.layout.navbar_top, null);
        // The bar is 45dp tall, the same as the list's top padding set in initContent.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(this, 45)));
        topBar.setTopBar(view);
        TextView titleView = (TextView) view.findViewById(R.id.navbar_top_title);
        titleView.setText(getString(R.string.addnew_subject));

        TextView confirmTv = ((TextView) topBar.findViewById(R.id.navbar_top_right_text));
        confirmTv.setText(getString(R.string.confirm));
        confirmTv.setTextColor(Color.rgb(86, 171, 240));

        topBar.setOnListener(new SubjectTopListener(this));
    }

    protected void initContent() {
        initTopBar();

        subjectList = new ListView(this);
        subjectList.setDividerHeight(0);
        subjectList.setBackgroundColor(Color.WHITE);
        // The 45dp top padding keeps the first row below the 45dp top bar.
        subjectList.setPadding(0, CommonUtils.dpToPx(this, 45), 0, 0);
        subjectList.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        View lineView = new View(this);
        lineView.setBackgroundColor(Color.parseColor("#cccccc"));
        lineView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(this, 0.5f)));

        // The header view is a 0.5dp grey line and takes list position 0, so subject rows start at
        // position 1.
        subjectList.addHeaderView(lineView);

        topBar.addContent(subjectList);
        adapter = new SubjectListAdapter(this);
        subjectList.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The request is sent before initContent runs; onTaskResult reads topBar and adapter,
        // which initContent creates.
        ApiClient.getInstance(this).executeTask(ApiClient.getBaseSubjectsParams(), this);

        initContent();
        // The refresh indicator stays on until onTaskResult turns it off, whatever the response.
        topBar.setRefreshing(true);
        setContentView(topBar);
    }

    public void onRightTextClick(View v) {
        Intent intent = new Intent();
        // Ids and names are joined over the same items in the same order, so the n-th id belongs
        // to the n-th name.
        intent.putExtra("subjectId", joinCheckedField("id"));
        intent.putExtra("subjectName", joinCheckedField("name"));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object response) {
        super.onTaskResult(taskType, response);
        // The refresh indicator is stopped before the null and error checks, so it ends on every
        // outcome.
        topBar.setRefreshing(false);
        if (response == null) {
            return;
        }
        if (response instanceof Error) {
            showMsgDialog(((Error) response).getMessage(), null, null);
            return;
        }
        JSONObject json = null;
        if (response instanceof JSONObject) {
            json = (JSONObject) response;
        }
        switch (taskType) {
            case TaskType_BaseSubjects:
                if (json != null) {
                    // Replaces any earlier list; optJSONArray gives null when the key is missing,
                    // which joinCheckedField treats as nothing checked.
                    subjects = json.optJSONArray("subjects");
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

}
