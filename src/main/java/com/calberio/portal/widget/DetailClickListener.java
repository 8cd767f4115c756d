/*
 * Opens a detail screen for one advertisement entry when its view is tapped. onClick reads
 * dataType from the entry's JSON, builds the matching Intent with the adapter's dialog context and
 * starts it. Any type other than 1, 4, 6 or 9 starts nothing, and that includes a missing field,
 * which optInt reads as 0.
 */
package com.calberio.portal.widget;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.WebViewActivity;
import com.calberio.portal.community.ActivityClassDetailActivity;
import com.calberio.portal.daily.DailyArticleDetailActivity;
import com.calberio.portal.eshop.EShopGoodsDetailActivity;

import org.json.JSONObject;

class DetailClickListener implements View.OnClickListener {

    /**
     * Supplies the Context, through host.dialog.context, used both to build and to start the
     * Intent.
     */
    final AdvertiseDialog.AdvertiseAdapter host;
    final JSONObject data;

    DetailClickListener(AdvertiseDialog.AdvertiseAdapter advertiseAdapter, JSONObject jsonObject) {
        this.host = advertiseAdapter;
        this.data = jsonObject;
    }

    @Override
    public void onClick(View view) {

        Intent intent = null;

        switch (data.optInt("dataType")) {
            case 1:
                intent = DailyArticleDetailActivity.newIntent(host.dialog.context, null, data.optString("dataId"));
                break;
            case 4:
                intent = ActivityClassDetailActivity.createIntent(host.dialog.context, data.optString("dataId"), null, 2);
                break;
            case 6:

                intent = new Intent(host.dialog.context, EShopGoodsDetailActivity.class);
                intent.putExtra("id", data.optString("dataId"));
                break;
            case 9:

                // Unlike the other cases, this one reads the "url" key rather than "dataId".
                intent = new Intent(host.dialog.context, WebViewActivity.class);
                intent.putExtra("url", data.optString("url"));
                break;
        }
        // Null here means no case matched, so the tap is ignored.
        if (intent != null) {
            host.dialog.context.startActivity(intent);
        }
    }
}
