/*
 * Maps a tap on the goods grid to a screen chosen by position. The positions are hard-coded, so
 * they must match the order of the titles and icons given to GoodsGridView.bind.
 */
package com.calberio.portal.community.widget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calberio.portal.R;
import com.calberio.portal.community.ActivityListActivity;
import com.calberio.portal.community.merchants.GoodsClassActivity;
import com.calberio.portal.community.merchants.GoodsListActivity;

import java.util.ArrayList;

class GoodsItemClickListener implements AdapterView.OnItemClickListener {

    final GoodsGridView owner;
    final ArrayList titles;

    GoodsItemClickListener(GoodsGridView goodsGridView, ArrayList titles) {
        owner = goodsGridView;
        this.titles = titles;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent goodsIntent = new Intent(owner.context, GoodsListActivity.class);
        // Only positions 0 to 3 are handled. A tap on any other position does nothing.
        switch (position) {
            case 0:
                // Positions 0 and 1 open the goods list with the tapped title plus a suffix
                // string. The sort value is "hot" for position 0 and "new" for position 1.
                goodsIntent.putExtra("title",
                        (String) titles.get(position) + owner.context.getString(R.string.community_goods_en_null));
                goodsIntent.putExtra("sort", "hot");
                owner.context.startActivity(goodsIntent);
                break;
            case 1:
                goodsIntent.putExtra("title",
                        (String) titles.get(position) + owner.context.getString(R.string.community_goods_en_null));
                goodsIntent.putExtra("sort", "new");
                owner.context.startActivity(goodsIntent);
                break;
            // Position 2 opens the merchants list and position 3 opens the goods class screen.
            // Neither one uses the tapped title.
            case 2:
                Intent merchantsIntent = ActivityListActivity.newCateIntent(owner.context,
                        owner.context.getString(R.string.community_shop_list),
                        ActivityListActivity.CateType.Merchants);
                owner.context.startActivity(merchantsIntent);
                break;
            case 3:
                Intent c2cIntent = new Intent(owner.context, GoodsClassActivity.class);
                owner.context.startActivity(c2cIntent);
                break;
        }

    }

}
