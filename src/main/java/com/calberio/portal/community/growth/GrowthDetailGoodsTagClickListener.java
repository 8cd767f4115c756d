/*
 * Opens GoodsListActivity for one growth detail row's tag. On click it copies that row's title and
 * four tag and level ids from adapter.data into intent extras and sets "isGrowth" to true.
 */
package com.calberio.portal.community.growth;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.community.merchants.GoodsListActivity;

class GrowthDetailGoodsTagClickListener implements View.OnClickListener {

    private final GrowthDetailAdapter adapter;
    private final int position;

    GrowthDetailGoodsTagClickListener(GrowthDetailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, GoodsListActivity.class);
        // The title goes under "title", and each id goes under the same key it has in the row
        // JSON. Missing keys are sent as empty strings.
        intent.putExtra("isGrowth", true);
        intent.putExtra("title", adapter.data.optJSONObject(position).optString("CATE_TITLE_TAG"));
        intent.putExtra("tagClassGroupId", adapter.data.optJSONObject(position).optString("tagClassGroupId"));
        intent.putExtra("tagClassId", adapter.data.optJSONObject(position).optString("tagClassId"));
        intent.putExtra("levelId", adapter.data.optJSONObject(position).optString("levelId"));
        intent.putExtra("tagDirectoryId", adapter.data.optJSONObject(position).optString("tagDirectoryId"));
        adapter.context.startActivity(intent);
    }
}
