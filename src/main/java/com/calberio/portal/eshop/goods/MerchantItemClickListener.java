/*
 * Opens EShopMerchantActivity when a card in the merchant strip is tapped, passing that entry's
 * nested "merchants" array as a JSON string extra. The position indexes the same array the gallery
 * adapter draws, so both must be built from one array, as MerchantSectionView does.
 */
package com.calberio.portal.eshop.goods;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calberio.portal.eshop.EShopMerchantActivity;

import org.json.JSONArray;

class MerchantItemClickListener implements AdapterView.OnItemClickListener {
    final MerchantSectionView section;
    final JSONArray merchants;

    MerchantItemClickListener(MerchantSectionView section, JSONArray merchants) {
        this.section = section;
        this.merchants = merchants;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(this.section.context, EShopMerchantActivity.class);
        // The entry must hold a "merchants" array, because the result of optJSONArray is converted
        // with toString directly.
        intent.putExtra("merchants", this.merchants.optJSONObject(position).optJSONArray("merchants").toString());
        this.section.context.startActivity(intent);
    }
}
