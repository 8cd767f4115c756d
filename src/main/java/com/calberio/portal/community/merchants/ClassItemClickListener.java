/*
 * Opens GoodsListActivity for one classification item tapped in GoodsClassActivity's right-hand
 * adapter, passing the item's name and its code.
 */
package com.calberio.portal.community.merchants;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.R;

import org.json.JSONArray;
import org.json.JSONObject;

class ClassItemClickListener implements View.OnClickListener {
    final GoodsClassActivity.GoodsClassRightAdapter host;
    final JSONObject item;

    ClassItemClickListener(GoodsClassActivity.GoodsClassRightAdapter adapter, JSONObject item) {
        this.host = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.host.activity, GoodsListActivity.class);
        intent.putExtra("title", this.host.activity.getString(R.string.community_classification));
        intent.putExtra("type_name", this.item.optString("name"));
        // type_code is sent as the text of a one-element JSON array, so a code A1 is sent as
        // ["A1"].
        JSONArray codes = new JSONArray();
        codes.put(this.item.optString("code"));
        intent.putExtra("type_code", codes.toString());
        this.host.activity.startActivity(intent);
    }
}
