/*
 * Click handler for a CommunityHorizonCell's merchant list. The tapped row's "name" and "id"
 * strings are passed as extras to CommunityMerchantsActivity, which is started from the cell's
 * context.
 */
package com.calberio.portal.community.widget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calberio.portal.community.merchants.CommunityMerchantsActivity;

import org.json.JSONArray;

class AuthorItemClickListener implements AdapterView.OnItemClickListener {
    final CommunityHorizonCell owner;
    final JSONArray merchants;

    AuthorItemClickListener(CommunityHorizonCell owner, JSONArray merchants) {
        this.owner = owner;
        this.merchants = merchants;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The row is looked up by position in the array given at construction, so that array must
        // stay in the same order as the list on screen.
        Intent intent = new Intent(owner.context, CommunityMerchantsActivity.class);
        intent.putExtra("name", merchants.optJSONObject(position).optString("name"));
        intent.putExtra("id", merchants.optJSONObject(position).optString("id"));
        owner.context.startActivity(intent);
    }
}
