/*
 * A list cell holding a horizontal merchant strip. bindMerchants installs the gallery adapter and
 * its item click listener over the same array, so card positions and click positions line up.
 */
package com.calberio.portal.eshop.goods;

import android.content.Context;

import com.calberio.portal.R;
import com.utilslibrary.widget.BaseCellView;
import com.utilslibrary.widget.HorizontalListView;

import org.json.JSONArray;

public class MerchantSectionView extends BaseCellView {
    public MerchantSectionView(Context context, int layoutRes) {
        // A layoutRes of 0 selects the default horizontal layout.
        super(context, layoutRes == 0 ? R.layout.listcell_merchants_horizon : layoutRes);
    }

    public void bindMerchants(JSONArray merchants) {
        // A null array leaves whatever the list already shows.
        if (merchants == null) return ;
        HorizontalListView listView = (HorizontalListView) this.rootView.findViewById(R.id.listView);
        listView.setAdapter(new MerchantGalleryAdapter(this, this.context, merchants));
        listView.setOnItemClickListener(new MerchantItemClickListener(this, merchants));
    }
}
