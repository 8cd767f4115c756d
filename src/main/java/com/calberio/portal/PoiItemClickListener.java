/*
 * Item click handler for the POI list in GDMapSelectedActivity. It stores the tapped position as
 * the selected index, moves the map camera to that POI's latitude and longitude, and then
 * refreshes the list and the selected marker.
 */
package com.calberio.portal;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.PoiItem;

class PoiItemClickListener implements AdapterView.OnItemClickListener {
    final GDMapSelectedActivity activity;

    PoiItemClickListener(GDMapSelectedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Does nothing when there are no results or the tapped row is already selected, so the
        // camera and list are not redrawn.
        if(activity.poiItems == null || activity.poiItems.size() == 0)
            return;
        if(activity.selectedIndex == position)
            return;
        // Set before the camera move and the refresh calls, so all of them use the new position.
        activity.selectedIndex = position;
        activity.aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(((PoiItem) activity.poiItems.get(activity.selectedIndex)).getLatLonPoint().getLatitude(), ((PoiItem) activity.poiItems.get(activity.selectedIndex)).getLatLonPoint().getLongitude())));
        activity.refreshPoiList();
        activity.updateSelectedMarker();
    }
}
