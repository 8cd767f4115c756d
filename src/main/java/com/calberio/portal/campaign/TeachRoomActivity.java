/*
 * Shows the teaching room classes in a grid. initViews sizes the banner, wires the title bar and
 * grid clicks, shows the loading dialog and requests the class list. onTaskResult closes the
 * dialog and hands a JSON reply to showClassList. showClassList stores class_list, loads the item
 * background array and attaches the adapter. The adapter is created with the activity but is set
 * on the grid only after classList and itemBackgrounds are filled.
 */
package com.calberio.portal.campaign;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.widget.BaseListAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeachRoomActivity extends BaseActivity {

    private GridView gridView;
    /**
     * Created at construction with this activity; it is not attached to the grid until a list
     * arrives.
     */
    private BaseListAdapter adapter = new TeachRoomListAdapter(this);

    JSONArray classList;
    /**
     * A TypedArray from resources must be recycled, so this one is recycled before each
     * replacement and in onDestroy.
     */
    TypedArray itemBackgrounds;

    private void initTitleBar() {

        View topBg = findViewById(R.id.top_bg);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topBg.getLayoutParams();
        final Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        // Uses the same 375:184 banner ratio; a 720-pixel-wide display gives 720 * 184 / 375 =
        // 353.
        params.height = display.getWidth() * 184 / 375;
        topBg.setLayoutParams(params);

        TextView v = (TextView) this.findViewById(R.id.navbar_top_title);
        v.setTextColor(getResources().getColor(R.color.white));
        v.setText(getString(R.string.teachroom_title));

        this.findViewById(R.id.go_back).setBackgroundResource(R.drawable.icon_prev_light);

        this.findViewById(R.id.navbar_top).setBackgroundColor(Color.parseColor("#C877C1"));
        this.findViewById(R.id.btn_left).setOnClickListener(new TeachRoomBackListener(this));
    }

    private void initViews(){
        initTitleBar();

        gridView = (GridView) this.findViewById(R.id.gridView);
        gridView.setOnItemClickListener(new TeachRoomItemClickListener(this));

        // Dialog id 1000 must match removeDialog(DIALOG_LOADING) in onTaskResult.
        showLoadingDialog(DIALOG_LOADING);
        ApiClient.getInstance(this).executeTask(ApiClient.teachRoomListParams(), this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teach_room);
        initViews();

    }

    @Override
    protected void onDestroy() {
        if (itemBackgrounds != null) {
            itemBackgrounds.recycle();
            // Set to null so the array cannot be recycled a second time.
            itemBackgrounds = null;
        }
        super.onDestroy();
    }

    private void showClassList(JSONObject json){
        classList = json.optJSONArray("class_list");

        // Without this, a repeated result would drop the previous array without recycling it.
        if (itemBackgrounds != null) {
            itemBackgrounds.recycle();
        }
        itemBackgrounds = getResources().obtainTypedArray(R.array.teachroom_item_bg);

        gridView.setAdapter(adapter);

    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        removeDialog(DIALOG_LOADING);
        // The dialog is removed before the null check, so a null result still closes it.
        if (result == null) return;

        if (result instanceof Error) {
            // Errors are shown in a dialog and leave the grid without an adapter.
            showMsgDialog(((Error) result).getMessage(), null, null);
            return;
        }
        JSONObject json = null;
        if (result instanceof JSONObject) {
            json = (JSONObject) result;
        }

        switch (taskType) {
            case TaskType_TeachRoomList:
                if (json != null) {
                    showClassList(json);
                }
                break;

            default:
                break;
        }
    }
}
