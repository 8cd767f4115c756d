/*
 * Handles a tap on a record card: it stores the tapped index, then shows the loading dialog and
 * loads the pay configuration unless the item's has_payrool is 1.
 */
package com.calberio.portal.Paymen;

import android.view.View;

import com.calberio.portal.widget.ImageItemView;

import org.json.JSONObject;

class CardItemClickListener implements ImageItemView.ItemClickListener {
    final PaymentListFragment fragment;

    CardItemClickListener(PaymentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int index, View view) {
        PaymentListFragment fragment = this.fragment;
        if (fragment.recordList == null) {
            return;
        }
        fragment.selectedIndex = index;
        JSONObject item = fragment.recordList.optJSONObject(index);
        // selectedIndex has already changed even when no JSON object exists at this index.
        if (item == null) {
            return;
        }
        // optInt reads a missing has_payrool as 0, so such items also load.
        if (item.optInt("has_payrool") != 1) {
            fragment.loadingDialog.show();
            fragment.loadPayConfig();
        }
    }
}
