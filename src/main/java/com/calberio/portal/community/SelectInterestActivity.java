/*
 * Filter screen for community content and goods. It first requests goods types; that result
 * triggers the search-condition request, and the condition result is turned into filter sections
 * that InterestSelectAdapter shows. Each section is an object with a name, a type and an items
 * array, and child items carry a "selected" flag. The header opens SelectAdressActivity to pick an
 * area, and reset clears every flag. Confirm sends the selections to GoodsListActivity or
 * FilterContentActivity, depending on adapter.isSelectable(), and then closes this screen.
 */
package com.calberio.portal.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.R;
import com.calberio.portal.community.adapter.InterestSelectAdapter;
import com.calberio.portal.community.merchants.GoodsListActivity;
import com.model.ApiClient;
import com.model.ApiTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectInterestActivity extends BaseActivity implements View.OnClickListener {
    
    private TextView addressText;
    /**
     * An empty code stands for all areas. It is replaced by default_area from the condition
     * response or by the address picker's result.
     */
    private String areaCode;
    private static final int REQUEST_CODE_AREA = 1001;
    private RelativeLayout selectHeader;
    private ImageView backButton;
    private RelativeLayout topView;
    private TextView resetButton;
    private TextView confirmButton;
    private ListView listView;
    private InterestSelectAdapter adapter;
    /**
     * All goods types from every classification, flattened into one list and used as the items of
     * the goodsclass section.
     */
    private JSONArray goodsTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_interest);
        initViews();
        loadFilterData();
        // Sets the app-wide defaultTabKey, which SponsorBannerClickListener uses as the category
        // of its content-view event.
        CalberioApp.defaultTabKey = "community_plaza_filter";
    }

    private void initViews(){
        addressText = (TextView) findViewById(R.id.currunt_address_text);
        selectHeader = (RelativeLayout) findViewById(R.id.select_header);
        selectHeader.setOnClickListener(this);
        addressText.setText(getString(R.string.all_area));
        this.areaCode = "";
        
        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(this);
        topView = (RelativeLayout) findViewById(R.id.top_view);
        topView.setOnClickListener(this);
        resetButton = (TextView) findViewById(R.id.reset_button);
        resetButton.setOnClickListener(this);
        confirmButton = (TextView) findViewById(R.id.certain_button);
        confirmButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.list_view);
        adapter = new InterestSelectAdapter(this);
        adapter.setItemClickListener(new InterestItemClickListener(this));
        listView.setAdapter(adapter);
    }

    /**
     * This is the first of the two chained requests; its result is handled by the
     * TaskType_V3_EShop_Base_Goods_Type case.
     */
    private void loadFilterData() {
        showLoadingDialog(DIALOG_LOADING);
        HashMap<String, Object> params = ApiClient.buildBaseGoodsTypeParams();
        ApiClient.getInstance(this).executeTask(params, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.select_header:{
                // The current code goes to the picker, and the picked area comes back through
                // onActivityResult under REQUEST_CODE_AREA.
                Intent intent = new Intent(this, SelectAdressActivity.class);
                intent.putExtra("code", this.areaCode);
                startActivityForResult(intent, REQUEST_CODE_AREA);
                break;
            }
            case R.id.img_back:{
                finish();
                break;
            }
            case R.id.reset_button:{
                resetSelection();
                break;
            }
            case R.id.certain_button:
                // Confirm does nothing until the sections have been loaded into the adapter.
                if (adapter.getItems() != null) {
                    if (adapter.isSelectable()) {
                        //查询商品
                        Intent intent = new Intent(this, GoodsListActivity.class);
                        intent.putExtra("title", getString(R.string.filter));
                        JSONArray classArray = new JSONArray();
                        String merchant = "";
                        for (int i = 0; i < adapter.getItems().length(); i++) {
                            // merchant is the name of the first entry in the character section,
                            // whether or not it is selected. It stays empty when there is no such
                            // section.
                            if (adapter.getItems().optJSONObject(i).optString("type").equals("character")) {
                                merchant = adapter.getItems().optJSONObject(i).optJSONArray("items").optJSONObject(0).optString("name");
                            }
                            if (adapter.getItems().optJSONObject(i).optString("type").equals("goodsclass")) {
                                JSONArray goodsClasses = adapter.getItems().optJSONObject(i).optJSONArray("items");
                                // tagData carries the whole goodsclass list, including the
                                // unselected entries and their flags.
                                intent.putExtra("tagData", goodsClasses.toString());
                                for (int j = 0; j < goodsClasses.length(); j++) {
                                    if (goodsClasses.optJSONObject(j).optBoolean("selected")) {
                                        // Only selected goods classes go into type_code. For
                                        // example, with codes A, B and C where A and C are
                                        // selected, type_code becomes ["A","C"].
                                        classArray.put(goodsClasses.optJSONObject(j).optString("code"));
                                    }
                                }
                            }
                        }
                        intent.putExtra("merchant", merchant);
                        intent.putExtra("isFilter", true);
                        intent.putExtra("type_code", classArray.toString());
                        startActivity(intent);
                        finish();
                    } else {
                        //查询课程
                        Intent intent = new Intent(this, FilterContentActivity.class);
                        // The content query passes every section with its selected flags as one
                        // JSON string, together with the area code and the area name shown on
                        // screen.
                        intent.putExtra("datas", adapter.getItems().toString());
                        intent.putExtra("areaCode", areaCode);
                        intent.putExtra("area", addressText.getText().toString());
                        intent.putExtra("isGoodsClass", adapter.isSelectable());
                        startActivity(intent);
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Sets "selected" to false on every child item in every section, then refreshes the list. Each
     * section must have an items array for the inner loop to run.
     */
    private void resetSelection() {
        JSONArray items = adapter.getItems();
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.length(); i++) {
            JSONArray childItems = items.optJSONObject(i).optJSONArray("items");
            for (int j = 0; j < childItems.length(); j++) {
                try {
                    childItems.optJSONObject(j).put("selected", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskOrMethodName, Object result) {
        super.onTaskResult(taskOrMethodName, result);
        removeDialog(DIALOG_LOADING);
        if (result instanceof Error){
            showMessage(((Error) result).getMessage());
            return;
        }
        JSONObject responseJSON = null;
        if (result instanceof JSONObject){
            responseJSON = (JSONObject) result;
        }
        // The two task types form a chain: the goods-type result calls loadGoodsTypes(), whose
        // search-condition result builds the sections.
        switch (taskOrMethodName) {
            case TaskOrMethod_Activity_Search_Condition:
                // Sections are added in this order: character, class_list, date, ages, price_type,
                // goodsclass; the adapter shows them in the same order.
                JSONArray array = new JSONArray();
                try {
                    // A default_area in the response replaces the initial all-areas label and
                    // empty code with its localized name and code.
                    JSONObject area = responseJSON.optJSONObject("default_area");
                    if (area != null) {
                        if (ApiClient.isChineseLocale(this)) {
                            addressText.setText(area.optString("name_zh"));
                        } else {
                            addressText.setText(area.optString("name_en"));
                        }
                        areaCode = area.optString("code");
                    }
                    JSONObject priceObj = new JSONObject();
                    priceObj.put("name", getString(R.string.filter_price));
                    priceObj.put("type", "price_type");
                    // A list missing from the response leaves its section without an items key,
                    // because putting a null value removes the key.
                    priceObj.put("items", responseJSON.optJSONArray("price_type"));
                    JSONObject dateObj = new JSONObject();
                    dateObj.put("name", getString(R.string.filter_date));
                    dateObj.put("type", "date");
                    dateObj.put("items", responseJSON.optJSONArray("date"));
                    JSONObject agesObj = new JSONObject();
                    agesObj.put("name", getString(R.string.filter_age));
                    agesObj.put("type", "ages");
                    agesObj.put("items", responseJSON.optJSONArray("ages"));
                    JSONObject classObj = new JSONObject();
                    classObj.put("name", getString(R.string.filter_type));
                    classObj.put("type", "class_list");
                    classObj.put("items", responseJSON.optJSONArray("class_list"));
                    JSONObject characterObj = new JSONObject();
                    characterObj.put("name", getString(R.string.filter_nature));
                    characterObj.put("type", "character");
                    characterObj.put("items", responseJSON.optJSONArray("character"));

                    JSONObject goodsClassObj = new JSONObject();
                    // The goodsclass section reuses the filter_type title string of the class_list
                    // section.
                    goodsClassObj.put("name", getString(R.string.filter_type));
                    goodsClassObj.put("type", "goodsclass");
                    goodsClassObj.put("items", this.goodsTypes);

                    array.put(characterObj);
                    array.put(classObj);
                    array.put(dateObj);
                    array.put(agesObj);
                    array.put(priceObj);

                    array.put(goodsClassObj);


                } catch (JSONException e) {
                    // All sections are added to the array only after every put has succeeded, so
                    // an exception leaves the adapter with an empty array.
                    e.printStackTrace();
                }
                adapter.setItems(array);
                break;

            
            case TaskType_V3_EShop_Base_Goods_Type:
                // The condition request is sent before goodsTypes is filled in below. The goods
                // section therefore depends on the condition result arriving after this handler
                // returns.
                this.loadGoodsTypes();
                if (responseJSON != null) {
                    JSONArray typeClassifies = responseJSON.optJSONArray("types");
                    if (typeClassifies != null) {
                        // The nested lists are flattened. Two classifications holding 2 and 3
                        // types give 5 goods types, and a missing "types" array keeps the previous
                        // goodsTypes.
                        this.goodsTypes = new JSONArray();
                        for (int i = 0; i < typeClassifies.length(); i++) {
                            JSONObject typeClassify = typeClassifies.optJSONObject(i);
                            JSONArray types = typeClassify.optJSONArray("types");
                            if (types != null) {
                                for (int j = 0; j < types.length(); j++) {
                                    JSONObject typodObj = types.optJSONObject(j);
                                    goodsTypes.put(typodObj);
                                }
                            }
                        }
                    }
                }
                break;
        }
    }
    
    
    /**
     * Despite its name, this requests the search conditions; the result is handled by the
     * TaskOrMethod_Activity_Search_Condition case.
     */
    public void loadGoodsTypes() {
        showLoadingDialog(DIALOG_LOADING);
        HashMap<String,Object> params = ApiClient.buildActivitySearchConditionParams();
        ApiClient.getInstance(this).executeTask(params, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked address and code are applied only for the area request when it ends with
        // RESULT_OK, so a cancelled pick keeps the current area.
        if (requestCode == REQUEST_CODE_AREA && resultCode == RESULT_OK) {
            addressText.setText(data.getStringExtra("address"));
            areaCode = data.getStringExtra("code");
        }
    }
}
