/*
 * Opens EShopGoodsDetailActivity for one goods entry, passing its id, name and price as string
 * extras. The price extra is read from the "prices" key. When the owning GoodsSectionView has
 * qrNotice set, the school code and student-registration value are sent as well.
 */
package com.calberio.portal.eshop.goods;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.eshop.EShopGoodsDetailActivity;

import org.json.JSONObject;

class GoodsDetailClickListener implements View.OnClickListener {
    final GoodsGridAdapter adapter;
    final JSONObject goods;

    GoodsDetailClickListener(GoodsGridAdapter adapter, JSONObject goods) {
        this.adapter = adapter;
        this.goods = goods;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.section.context, EShopGoodsDetailActivity.class);
        intent.putExtra("id", this.goods.optString("id"));
        intent.putExtra("name", this.goods.optString("name"));
        intent.putExtra("price", this.goods.optString("prices"));
        // These section fields are read at click time, so setter calls made after the grid was
        // bound still take effect.
        if (this.adapter.section.qrNotice) {
            intent.putExtra("isQrNotice", this.adapter.section.qrNotice);
            intent.putExtra("schoolcode", this.adapter.section.schoolCode);
            intent.putExtra("has_student_register", this.adapter.section.hasStudentRegister);
        }
        this.adapter.section.context.startActivity(intent);
    }
}
