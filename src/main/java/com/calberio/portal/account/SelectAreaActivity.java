/*
 * Screen for choosing the user's region. On create it reads the stored user info to find the
 * current region code, requests the region list, and wires up the list, back button and search
 * box. Server results come back through onTaskResult. A region list result marks each entry's
 * "isCheck" against the current code and feeds the adapter. A region update result adopts
 * pendingRegionCode, writes the chosen region into the saved user info, refreshes the check marks
 * and posts an Event_UpDate_Area event. For that update step, pendingRegionCode must hold the code
 * that was requested.
 */
package com.calberio.portal.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.ApiTask;
import com.model.EventMessage;
import com.model.EventType;
import com.utils.widget.BaseAdapter;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectAreaActivity extends BaseActivity  implements View.OnClickListener {

    private ListView listView;
    BaseAdapter adapter;
    JSONArray regions;
    String currentRegionCode;
    private JSONObject userInfo;
    String pendingRegionCode;
    private EditText searchEdit;

    /**
     * Shows the loading dialog and sends the key in an update-region request. The activity is the
     * callback, so onTaskResult removes the dialog when the answer arrives.
     */
    final void searchRegion(String key) {
        showLoadingDialog(DIALOG_LOADING);
        ApiClient.getInstance(this).executeTask(ApiClient.buildUpdateRegionParams(key), this);
    }

    private void loadUserRegion() {
        showLoadingDialog(DIALOG_LOADING);
        userInfo = ApiClient.getInstance(this).loadUserInfo();
        // Both nested objects are checked first. A user without "user" or "base_region" leaves
        // currentRegionCode null, and then no row is marked, because equals(null) is false.
        if(userInfo.optJSONObject("user")!=null && userInfo.optJSONObject("user").optJSONObject("base_region")!=null){
            currentRegionCode = userInfo.optJSONObject("user").optJSONObject("base_region").optString("code");
        }
        // All three arguments are empty strings, and the result is handled in the
        // TaskType_User_RegionList case.
        ApiClient.getInstance(this).executeTask(ApiClient.userRegionListParams("", "", ""),this);
    }

    private void initViews() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        listView = (ListView)findViewById(R.id.listview);
        adapter = new SelectAreaAdapter(this,this);
        listView.setOnItemClickListener(new SelectAreaItemClickListener(this));
        listView.setAdapter(adapter);
        searchEdit= ((EditText)findViewById(R.id.editview));
        searchEdit.addTextChangedListener(new AreaSearchWatcher(this));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_area);
        loadUserRegion();
        initViews();
    }

    @Override
    public void onTaskResult(ApiTask.TaskType type, Object result) {
        super.onTaskResult(type, result);
        // Removes the loading dialog for every result, errors included, before anything else.
        removeDialog(DIALOG_LOADING);
        JSONObject data = null;
        if (result instanceof Error) {
            showMsgDialog(((Error) result).getMessage(), null, null);
        } else if (result instanceof JSONObject) {
            data = (JSONObject) result;
        }

        // Errors and non-JSON results stop here, after any message dialog, so neither case below
        // runs.
        if (data == null) {
            return;
        }
        switch (type) {
            case TaskType_User_RegionList:// 地区列表
                // optJSONArray gives null when "list" is missing or not an array, and the adapter
                // then receives null.
                regions = data.optJSONArray("list");
                if(regions!=null) {
                    for(int i=0;i<regions.length();i++){
                        try {
                        // Only entries whose code equals currentRegionCode get isCheck true. With
                        // current code "b" and rows "a", "b", the marks become false, true.
                        if(regions.optJSONObject(i).optString("code").equals(currentRegionCode)){
                            regions.optJSONObject(i).put("isCheck",true);
                        }else{
                            regions.optJSONObject(i).put("isCheck",false);
                        }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                adapter.setData(regions);
                break;
            case TaskType_User_UpdateUserRegion:// 选择区域
                // The requested code becomes current only when this success result arrives. An
                // error result returns earlier, so the old selection stays marked.
                currentRegionCode = pendingRegionCode;
                if (regions!=null) {
                    for (int i = 0; i < regions.length(); i++) {
                        try {
                            if(regions.optJSONObject(i).optString("code").equals(currentRegionCode)){
                                regions.optJSONObject(i).put("isCheck",true);
                                // Copies code, name and short_name from the matching row into the
                                // user's base_region. The else branch creates a new base_region
                                // when none exists. userInfo is then persisted through saveInfo.
                                if(userInfo.optJSONObject("user").optJSONObject("base_region")!=null){
                                    userInfo.optJSONObject("user").optJSONObject("base_region").put("code", regions.optJSONObject(i).optString("code"));
                                    userInfo.optJSONObject("user").optJSONObject("base_region").put("name", regions.optJSONObject(i).optString("name"));
                                    userInfo.optJSONObject("user").optJSONObject("base_region").put("short_name", regions.optJSONObject(i).optString("short_name"));
                                }else{
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("code", regions.optJSONObject(i).optString("code"));
                                    jsonObject.put("name", regions.optJSONObject(i).optString("name"));
                                    jsonObject.put("short_name", regions.optJSONObject(i).optString("short_name"));

                                    userInfo.optJSONObject("user").put("base_region", jsonObject);
                                }

                                ApiClient.getInstance(this).saveInfo(userInfo);
                            }else{
                                regions.optJSONObject(i).put("isCheck",false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The adapter's current array gets the same marks and is then passed back to
                // setData.
                JSONArray datas= adapter.getData();
                if (datas!=null) {
                    for (int i = 0; i < datas.length(); i++) {
                        try {
                            if(datas.optJSONObject(i).optString("code").equals(currentRegionCode)){
                                datas.optJSONObject(i).put("isCheck",true);
                            }else{
                                datas.optJSONObject(i).put("isCheck",false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                adapter.setData(datas);
                // Posts the new current code on the default EventBus for any subscriber to the
                // area-update event.
                EventBus.getDefault().post(new EventMessage(EventType.Event_UpDate_Area, currentRegionCode));

                break;
        }
    }
}
