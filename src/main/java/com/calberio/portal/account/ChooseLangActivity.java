/*
 * Language picker screen. buildLangData turns the "langs" array from the cached user info into row
 * descriptors in langArray: a title row followed by one row per language. initViews attaches a
 * ChooseLangAdapter to the list. LangItemAdapter binds each descriptor to a row view by its
 * item_type, marks the language whose opt is 1 with a check, and gives language rows a
 * ChooseLangItemClickListener.
 */
package com.calberio.portal.account;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.utilslibrary.widget.BaseCellView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseLangActivity extends BaseActivity {

    private ListView langListView;
    private BaseAdapter langAdapter;
    JSONArray langArray;
    /**
     * Row binder that styles each row by item_type and, for language rows, by the itemId derived
     * from lang_code.
     */
    class LangItemAdapter extends BaseCellView {
        public LangItemAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }


        @Override
        public void bindItem(int position, JSONObject item, boolean isLast) {
            if(item == null)return;

            int itemType = item.optInt(ITEM_TYPE_KEY);
            // The listener is cleared before binding so that only language rows end up with one;
            // title rows are left without a click handler.
            rootView.setOnClickListener(null);
            switch(itemType){

                case TYPE_LANG:
                    // The divider line is shown only on the last row.
                    rootView.findViewById(R.id.line).setVisibility(isLast ? View.VISIBLE : View.INVISIBLE);
                    ((TextView)rootView.findViewById(R.id.left_text)).setTextColor(Color.parseColor("#777777"));
                    rootView.findViewById(R.id.right_arrow).setVisibility(View.GONE);
                    rootView.findViewById(R.id.right_edit_text).setVisibility(View.GONE);
                    rootView.findViewById(R.id.right_check).setVisibility(View.GONE);
                    rootView.findViewById(R.id.user_header).setVisibility(View.GONE);
                    ((TextView)rootView.findViewById(R.id.right_text)).setTextColor(Color.parseColor("#5F9DE6"));

                    ((TextView)rootView.findViewById(R.id.right_text)).setText(item.optString("rightText"));
                    ((TextView)rootView.findViewById(R.id.left_text)).setText(item.optString("leftText"));
                    ((TextView)rootView.findViewById(R.id.center_text)).setText(item.optString("centerText"));

                    int itemId = item.optInt("itemId");




                    // Rows for cht, zh and en hide the arrow and show a check only when opt is 1.
                    // Other codes have no itemId, so optInt returns 0 and they fall to the default
                    // branch.
                    switch (itemId) {
                        case ITEM_ID_CHT:
                        case ITEM_ID_ZH:
                        case ITEM_ID_EN:
                            rootView.findViewById(R.id.right_arrow).setVisibility(View.GONE);
                            if(item.optInt("opt") == 1)
                            {
                                rootView.findViewById(R.id.language_check).setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                rootView.findViewById(R.id.language_check).setVisibility(View.GONE);
                            }
                            break;
                        default:
                            // Language rows built by buildLangData never set rightText, so the
                            // arrow is shown in this branch.
                            rootView.findViewById(R.id.right_arrow).setVisibility(item.has("rightText") ? View.GONE : View.VISIBLE);
                            rootView.findViewById(R.id.language_check).setVisibility(View.GONE);
                            break;
                    }


                    rootView.setOnClickListener(new ChooseLangItemClickListener(this, item));
                    break;
                case TYPE_TITLE:
                    ((TextView)rootView.findViewById(R.id.title)).setText(item.optString("title"));
                    break;
            }

        }

        /**
         * Keys and type codes shared with buildLangData; the itemId values match the lang_code
         * checks there.
         */
        public final static String ITEM_TYPE_KEY = "item_type";
        public final static int TYPE_TITLE = 1;

        public final static int TYPE_LANG = 3;
        public final static int ITEM_ID_CHT = 110;
        public final static int ITEM_ID_ZH = 111;
        public final static int ITEM_ID_EN = 112;

        // enclosing activity, used by the row listener
        final ChooseLangActivity activity = ChooseLangActivity.this;
    }

    private void buildLangData(){
        // langArray is rebuilt from scratch on each call, so a failure below leaves it empty
        // rather than stale.
        langArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        JSONObject langInfo = com.model.ApiClient.getInstance(this).loadUserInfo();
        try {
            // getJSONArray throws JSONException when "langs" is missing or not an array; the catch
            // then leaves langArray empty.
            JSONArray langs = langInfo.getJSONArray("langs");
            // The title row is added only when there is at least one language. For example, two
            // languages give three rows: the title, then both languages.
            if(langs != null && langs.length() > 0){
                jsonObject.put("title", getString(R.string.account_set_lang));
                jsonObject.put(LangItemAdapter.ITEM_TYPE_KEY, LangItemAdapter.TYPE_TITLE);
                langArray.put(jsonObject);
                JSONObject langItem;

                for(int i = 0 ; i < langs.length() ; i++){
                    JSONObject item = langs.optJSONObject(i);

                    langItem = new JSONObject();
                    langItem.put("leftText", item.optString("lang_name"));
                    langItem.put("lang_code", item.optString("lang_code"));
                    langItem.put("opt", item.optInt("opt"));
                    langItem.put(LangItemAdapter.ITEM_TYPE_KEY, LangItemAdapter.TYPE_LANG);

                    // Codes are compared ignoring case, so "EN" also maps to ITEM_ID_EN; at most
                    // one of these three checks matches a given code.
                    if(item.optString("lang_code").equalsIgnoreCase("cht")){
                        langItem.put("itemId",LangItemAdapter.ITEM_ID_CHT);
                    }

                    if(item.optString("lang_code").equalsIgnoreCase("zh")){
                        langItem.put("itemId",LangItemAdapter.ITEM_ID_ZH);
                    }

                    if(item.optString("lang_code").equalsIgnoreCase("en")){
                        langItem.put("itemId",LangItemAdapter.ITEM_ID_EN);
                    }

                    langArray.put(langItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        TextView titleView = (TextView)findViewById(R.id.navbar_top_title);
        titleView.setText(getString(R.string.account_set_lang));

        langListView = (ListView) findViewById(R.id.listView);

        langAdapter = new ChooseLangAdapter(this);
        langListView.setAdapter(langAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_lang);
        // buildLangData runs before initViews, so langArray is already filled when
        // ChooseLangAdapter is created.
        buildLangData();
        initViews();


    }
}
