/*
 * Shows area tabs for picking an address. On creation it shows a loading dialog and requests the
 * activity sub-area list. When that list arrives, it builds one tab name and one SubAreaFragment
 * for each of the first three areas in the response's "data" array. Names come from name_zh or
 * name_en depending on locale. The tab adapter and selection listener are both given this
 * activity.
 */
package com.calberio.portal.community;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utilslibrary.widget.TabBarView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectAdressActivity extends BaseActivity{

    private TextView rightNavText;
    private JSONArray areaData;

    java.util.ArrayList<Fragment> mFragments = new ArrayList<>();
    java.util.ArrayList<String> cityNames;
    TabBarView tabBar;
    androidx.fragment.app.FragmentTransaction fragmentTransaction;
    androidx.fragment.app.FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_adresss);
        initViews();
    }

    private void initTabs() {
        this.cityNames = new ArrayList<>();
        // Exactly the first three areas are used, so the response must hold at least three area
        // objects.
        for (int i=0; i<3; i++) {
            String name = "";
            if (ApiClient.isChineseLocale(this)) {
                name = this.areaData.optJSONObject(i).optString("name_zh");
            } else {
                name = this.areaData.optJSONObject(i).optString("name_en");
            }
            this.cityNames.add(name);
            mFragments.add(SubAreaFragment.newInstance(this.areaData.optJSONObject(i)));
        }

        // The fragment manager and transaction are set up before the adapter and listener are
        // attached, which receive this activity.
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        tabBar.setAdapter(new AddressTabAdapter(this));
        tabBar.setOnItemSelectedListener(new AddressTabSelectListener(this));
        // Selecting tab 0 makes the first area show as soon as the tabs exist.
        tabBar.selectTab(0);
    }

    private void initViews(){
        rightNavText = (TextView) findViewById(R.id.nav_right_tv);
        rightNavText.setOnClickListener(new AllAreaClickListener(this));
        tabBar = (TabBarView) this.findViewById(R.id.tabBarView);
        showLoadingDialog(DIALOG_LOADING);
        ApiClient.getInstance(this).executeTask(ApiClient.buildActivitySubareaListParams(""), this);
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskOrMethodName, Object result) {
        super.onTaskResult(taskOrMethodName, result);
        // The loading dialog is removed for every result, including errors.
        removeDialog(DIALOG_LOADING);
        // On an error the message is shown and the tabs are never built.
        if (result instanceof Error){
            showMsgDialog(((Error) result).getMessage(), null,null);
            return;
        }
        JSONObject responseJSON = null;
        if (result instanceof JSONObject){
            responseJSON = (JSONObject) result;
        }

        // Only the sub-area list response builds the tabs; other task types are ignored.
        if (taskOrMethodName == ApiTask.TaskType.TaskOrMethod_Artivity_Subarea_List){
            areaData = responseJSON.optJSONArray("data");
            initTabs();
        }
    }

}
