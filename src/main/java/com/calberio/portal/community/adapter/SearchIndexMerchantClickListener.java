/*
 * Opens the merchants screen for one merchant object, passing its name and id as extras named name
 * and id. A null object makes the click do nothing.
 */
package com.calberio.portal.community.adapter;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.community.merchants.CommunityMerchantsActivity;

import org.json.JSONObject;

class SearchIndexMerchantClickListener implements View.OnClickListener {
    final SearchIndexAdapter searchAdapter;
    final JSONObject item;

    SearchIndexMerchantClickListener(SearchIndexAdapter adapter, JSONObject m) {
        searchAdapter=adapter;
        item=m;
    }

    @Override
    public void onClick(View view) {
        if(item==null)
            return;
        // The adapter's context starts the activity.
        Intent intent = new Intent(searchAdapter.context, CommunityMerchantsActivity.class);
        intent.putExtra("name", item.optString("name"));
        intent.putExtra("id", item.optString("id"));
        searchAdapter.context.startActivity(intent);
    }
}
