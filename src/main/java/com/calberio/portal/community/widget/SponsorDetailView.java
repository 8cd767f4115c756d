/*
 * List cell that shows a sponsor's class images in a non-scrolling grid backed by
 * SponsorClassAdapter; an id of 0 selects the default layout.
 */
package com.calberio.portal.community.widget;

import android.content.Context;
import android.widget.GridView;

import com.calberio.portal.R;
import com.utilslibrary.widget.BaseCellView;

import org.json.JSONArray;

public class SponsorDetailView extends BaseCellView {


    public SponsorDetailView(Context context, int id) {
        super(context, id == 0 ? R.layout.listcell_sponsor_detail_item : id);

    }

    public void bindItems(JSONArray jsonArray, String pageTitle) {

        GridView gridView = (NoScrollGridView) rootView.findViewById(R.id.gridview);

        // A null or empty array leaves the grid's current adapter in place.
        if (jsonArray != null && jsonArray.length() > 0) {
            SponsorClassAdapter adapter = new SponsorClassAdapter(this, jsonArray, pageTitle);
            gridView.setAdapter(adapter);
        }
    }
}
