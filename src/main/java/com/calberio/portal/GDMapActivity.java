/*
 * Shows a single pin on a map at the position in the "lat" and "lng" intent extras, under a title
 * taken from the "title" extra, and closes when the left button is pressed. Each lifecycle call is
 * forwarded to the MapView, which needs these calls to create, pause, resume, save and release its
 * map.
 */
package com.calberio.portal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

public class GDMapActivity extends BaseActivity
{
    private Marker marker;
    private AMap aMap;
    private MapView mapView;
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gdmap);
        ((TextView)findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        this.mapView = ((MapView)findViewById(R.id.map));
        // The map must receive onCreate with the saved bundle before getMap is used.
        this.mapView.onCreate(savedInstanceState);
        // aMap starts null on each new instance, so this setup runs once per onCreate. Missing
        // extras default to 0.0, 0.0.
        if (this.aMap == null)
        {
            this.aMap = this.mapView.getMap();
            this.aMap.getUiSettings().setZoomControlsEnabled(false);
            this.aMap.getUiSettings().setMyLocationButtonEnabled(false);
            this.aMap.getUiSettings().setLogoPosition(0);
            this.aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            if (this.marker != null) {
                this.marker.destroy();
            }
            MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.card_map_pin)).position(new LatLng(getIntent().getDoubleExtra("lat", 0.0D), getIntent().getDoubleExtra("lng", 0.0D)));
            this.marker = this.aMap.addMarker(markerOptions);
            // Recenters on the pin, then sets zoom level 16 directly.
            this.aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(getIntent().getDoubleExtra("lat", 0.0D), getIntent().getDoubleExtra("lng", 0.0D))));
            CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(16.0F);
            this.aMap.moveCamera(cameraUpdate);
        }
    }

    protected void onDestroy()
    {
        super.onDestroy();
        this.mapView.onDestroy();
    }

    public void onLeftClick(View view)
    {
        finish();
    }

    protected void onPause()
    {
        super.onPause();
        this.mapView.onPause();
    }

    protected void onResume()
    {
        super.onResume();
        this.mapView.onResume();
    }

    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saved map state comes back through mapView.onCreate(savedInstanceState) on recreation.
        this.mapView.onSaveInstanceState(outState);
    }
}
