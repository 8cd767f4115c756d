/*
 * Opens GoodsListActivity for a goods section of the community service list, choosing the list's
 * sort or mode from the row position the listener was created with.
 */
package com.calberio.portal.community.adapter;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.community.merchants.GoodsListActivity;

import org.json.JSONObject;

class CommunityServiceGoodsClickListener implements View.OnClickListener
{
    final CommunityServiceAdapter adapter;
    final JSONObject item;
    final int position;

    CommunityServiceGoodsClickListener(CommunityServiceAdapter adapter, JSONObject item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, GoodsListActivity.class);
        intent.putExtra("title", item.optString("items_title"));

        // Position 15 asks for newest first, position 2 for recommended goods, and every other
        // position for hot goods; for example, position 7 gets sort=hot with no further extra.
        if (position == 15)
        {
            intent.putExtra("sort", "new");
        }
        else if (position == 2)
        {
            intent.putExtra("isRecommend", true);
        }
        else
        {
            intent.putExtra("sort", "hot");
            if (position == 20)
            {
                // Only position 20 also passes the item's channel_id, under the extra cancel_id.
                intent.putExtra("cancel_id", item.optString("channel_id"));
            }
        }

        adapter.context.startActivity(intent);
    }
}
