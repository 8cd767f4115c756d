/*
 * List cell that binds a JSON array to a GalleryAlign through SponsorGalleryAdapter; an id of 0
 * selects the default layout.
 */
package com.calberio.portal.community.widget;

import android.content.Context;

import com.calberio.portal.R;
import com.utilslibrary.widget.BaseCellView;
import com.utilslibrary.widget.GalleryAlign;

import org.json.JSONArray;

public class SponsorGalleryView extends BaseCellView {

    public SponsorGalleryView(Context context, int id) {
        super(context, id == 0 ? R.layout.listcell_community_horizon : id);
    }

    public void bindGallery(JSONArray jsonArray) {
        GalleryAlign gallery = (GalleryAlign) this.rootView.findViewById(R.id.gallery);

        // The runnable is posted rather than run directly, so when binding happens on the UI
        // thread it executes only after setAdapter below.
        gallery.post(new GalleryAlignRunnable(this, gallery));

        SponsorGalleryAdapter adapter = new SponsorGalleryAdapter(this, this.context, jsonArray);
        gallery.setAdapter(adapter);
    }

}
