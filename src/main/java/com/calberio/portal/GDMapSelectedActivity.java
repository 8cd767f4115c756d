/*
 * Location picker: the user moves the map or searches by keyword, picks from a list of nearby
 * places, and the chosen place is returned to the caller. Each reverse-geocode of the camera
 * center (after a location fix, a touch release or the my-location button) and each keyword search
 * replaces poiItems. It then resets selectedIndex to 0, refreshes the list and redraws the pin at
 * the camera center. Confirming takes a map screenshot, hands the bitmap to ApiClient, and
 * finishes with the title and coordinates of the selected place. The result callbacks close the
 * loading dialog that the touch, button and search paths open.
 */
package com.calberio.portal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.poisearch.PoiResult;
import com.hjq.permissions.XXPermissions;
import com.model.ApiClient;
import com.utils.widget.BaseListAdapter;
import com.utils.CommonUtils;

import java.util.List;

public class GDMapSelectedActivity extends BaseActivity
        implements LocationSource, com.amap.api.location.AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener,
        com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener, AMap.OnMapTouchListener, AMap.OnMapScreenShotListener
{
    MapView mapView;
    AMap aMap;
    private Marker selectedMarker;
    private OnLocationChangedListener locationChangedListener;
    private com.amap.api.location.AMapLocationClient locationClient;
    private AMapLocation myLocation;
    /**
     * City code from the last accepted fix, passed to keyword searches as their city; it is null
     * until a fix arrives.
     */
    private String city;
    private GDMapSelectedActivity.PoiAdapter poiAdapter;
    /**
     * Null until the first lookup. Each reverse-geocode or keyword result replaces it as a whole,
     * and PoiAdapter reads it live.
     */
    List<PoiItem> poiItems;
    private ListView listView;
    /**
     * Camera target at the time of the last reverse-geocode request.
     */
    private double centerLongitude = 0;
    private double centerLatitude = 0;
    /**
     * Row of poiItems that the returned result uses and the list highlights; every new list sets
     * it back to 0.
     */
    int selectedIndex = 0;


    /**
     * Reads the camera target and starts an asynchronous reverse-geocode with radius argument
     * 1000, in the map's own coordinate type. The answer arrives in onRegeocodeSearched, and
     * nothing is sent while aMap is null.
     */
    private void searchAddressAtCenter()
    {
        if (aMap != null)
        {
            this.centerLatitude = aMap.getCameraPosition().target.latitude;
            this.centerLongitude = aMap.getCameraPosition().target.longitude;
            GeocodeSearch geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);
            com.amap.api.services.geocoder.RegeocodeQuery query = new com.amap.api.services.geocoder.RegeocodeQuery(new LatLonPoint(centerLatitude, centerLongitude), 1000, GeocodeSearch.AMAP);
            geocodeSearch.getFromLocationAsyn(query);
        }
    }

    /**
     * Runs before mapView is found, so the list gets its adapter while poiItems is still null and
     * shows no rows. The edit box shows a search key, whose action SearchEditorActionListener
     * turns into searchPoi.
     */
    private void initViews()
    {
        this.listView = ((ListView)findViewById(R.id.listview));
        refreshPoiList();
        this.listView.setOnItemClickListener(new PoiItemClickListener(this));
        ((EditText)findViewById(R.id.editview)).setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        ((EditText)findViewById(R.id.editview)).setOnEditorActionListener(new
                                                                                  SearchEditorActionListener(this));

    }

    /**
     * Creates the adapter on first use only; later calls just redraw from the current poiItems.
     * listView must already have been set by initViews.
     */
    final void refreshPoiList()
    {
        if (this.poiAdapter == null)
        {
            this.poiAdapter = new GDMapSelectedActivity.PoiAdapter();
            this.listView.setAdapter(this.poiAdapter);
        }
        this.poiAdapter.notifyDataSetChanged();
    }


    /**
     * The outcome goes to MapPermissionListener.
     */
    final void requestLocationPermission()
    {
        XXPermissions.with(this).permission(Manifest.permission.ACCESS_FINE_LOCATION).request(new
                                                                                                      MapPermissionListener(this));
    }

    /**
     * Drops the old pin and adds a new one at the camera target, not at a place's own position.
     * Callers move the camera first when the pin should sit on a result.
     */
    final void updateSelectedMarker()
    {
        if (selectedMarker != null) {
            selectedMarker.destroy();
        }
        MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.card_map_pin)).position(new LatLng(this.aMap.getCameraPosition().target.latitude, aMap.getCameraPosition().target.longitude));
        selectedMarker = aMap.addMarker(markerOptions);
    }

    /**
     * When the map activates this location source, stores its listener and builds a client that
     * asks for a single fix. A second activation while a client exists only swaps the listener.
     */
    public void activate(OnLocationChangedListener onLocationChangedListener)
    {
        this.locationChangedListener = onLocationChangedListener;
        if (this.locationClient == null)
        {
            this.locationClient = new com.amap.api.location.AMapLocationClient((Activity) this);
            this.locationClient.setLocationOption(new com.amap.api.location.AMapLocationClientOption().setOnceLocation(true));
            this.locationClient.setLocationListener(this);
            this.locationClient.startLocation();
        }
    }

    /**
     * Unregisters and destroys the client and clears both references, so the next activate starts
     * a fresh one-shot request.
     */
    public void deactivate()
    {
        this.locationChangedListener = null;
        if (this.locationClient != null)
        {
            this.locationClient.unRegisterLocationListener(this);
            this.locationClient.onDestroy();
        }
        this.locationClient = null;
    }

    /**
     * Needs at least one place in the list. The screenshot arrives in onMapScreenShot, which
     * closes the loading dialog opened here.
     */
    public void onAddNewClick(View view)
    {
        if ((this.poiItems != null) && (this.poiItems.size() != 0))
        {
            showLoadingDialog(DIALOG_LOADING);
            this.aMap.getMapScreenShot(this);
            return;
        }
        Toast.makeText(this, "not result", Toast.LENGTH_SHORT).show();
    }


    /**
     * If fine location is not yet held, an explanation dialog is shown and
     * MapSelectedConfirmListener handles what follows. Otherwise the request goes straight through
     * requestLocationPermission.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gdmap_selected);
        initViews();
        this.mapView = (MapView)findViewById(R.id.map);
        this.mapView.onCreate(savedInstanceState);
        if (!XXPermissions.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION))
        {
            showMsgDialog(getString(R.string.permission_tips9), new
                                  MapSelectedConfirmListener(this), null);
            return;
        }
        requestLocationPermission();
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

    public void onLocationChanged(Location location) {}

    /**
     * A null bitmap closes the dialog and leaves the screen open with no result. onAddNewClick
     * refuses an empty list, so after a reset index 0 exists here.
     */
    public void onMapScreenShot(Bitmap bitmap)
    {
        removeDialog(DIALOG_LOADING);
        if ((bitmap != null) && (this.poiItems != null))
        {
            ApiClient.getInstance(this).setAvatar(bitmap);
            Intent resultIntent = new Intent();
            // Returns address, lat and lng of the selected POI.
            resultIntent.putExtra("address", this.poiItems.get(this.selectedIndex).getTitle());
            resultIntent.putExtra("lat", this.poiItems.get(this.selectedIndex).getLatLonPoint().getLatitude());
            resultIntent.putExtra("lng", this.poiItems.get(this.selectedIndex).getLatLonPoint().getLongitude());
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    /**
     * Works only after a successful fix has set myLocation. It recenters on that fix at the
     * current zoom and reloads the nearby places.
     */
    public void onMyLocationClick(View view)
    {
        if ((this.aMap != null) && (this.myLocation != null))
        {
            this.aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(this.myLocation.getLatitude(), this.myLocation.getLongitude())));
            showLoadingDialog(DIALOG_LOADING);
            searchAddressAtCenter();
        }
    }

    public void onProviderDisabled(String provider) {}

    public void onProviderEnabled(String provider) {}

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
        this.mapView.onSaveInstanceState(outState);
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {}

    public void onTouch(MotionEvent event)
    {
        // The center is looked up once the finger lifts after a drag.
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            // A plain tap also ends in ACTION_UP, so it reloads the list too.
            showLoadingDialog(DIALOG_LOADING);
            searchAddressAtCenter();
        }
    }

    /**
     * Reads the outer poiItems and selectedIndex at draw time, so a notifyDataSetChanged after
     * either one changes is all it needs.
     */
    class PoiAdapter extends BaseListAdapter
    {
        PoiAdapter() {}

        public int getCount()
        {
            if ((GDMapSelectedActivity.this.poiItems != null) && (GDMapSelectedActivity.this.poiItems.size() > 0)) {
                return GDMapSelectedActivity.this.poiItems.size();
            }
            return 0;
        }

        /**
         * Row 0 is styled as the current spot: hint shown, title hidden, and snippet then title in
         * the details. Other rows show the title, with the city name then the snippet below it.
         * Every visibility is set in both branches because rows are recycled.
         */
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                convertView = ViewGroup.inflate(GDMapSelectedActivity.this, R.layout.listcell_mapselected, null);
                // Each row is 55dp high.
                AbsListView.LayoutParams rowParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(GDMapSelectedActivity.this, 55.0F));
                convertView.setLayoutParams(rowParams);
            }
            PoiItem poiItem = GDMapSelectedActivity.this.poiItems.get(position);
            if (position == 0)
            {
                convertView.findViewById(R.id.map_current_hint).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.map_current).setVisibility(View.INVISIBLE);
                ((TextView)convertView.findViewById(R.id.map_details)).setText(poiItem.getSnippet() + poiItem.getTitle());
            }
            else
            {
                convertView.findViewById(R.id.map_current_hint).setVisibility(View.GONE);
                convertView.findViewById(R.id.map_current).setVisibility(View.VISIBLE);
                ((TextView)convertView.findViewById(R.id.map_current)).setText(poiItem.getTitle());
                ((TextView)convertView.findViewById(R.id.map_details)).setText(poiItem.getCityName() + poiItem.getSnippet());
            }
            // The tag marks only the row at selectedIndex.
            if (GDMapSelectedActivity.this.selectedIndex == position)
            {
                convertView.findViewById(R.id.view_tag).setVisibility(View.VISIBLE);
            }
            else
            {
                convertView.findViewById(R.id.view_tag).setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * The dialog closes before the result is checked, so a failure also clears it; only code 1000
     * with an address replaces the list. The camera does not move, so the new pin stays on the
     * spot just looked up. An empty POI list is accepted and leaves no rows.
     */
    public void onRegeocodeSearched(com.amap.api.services.geocoder.RegeocodeResult regeocodeResult, int rCode) {
        removeDialog(DIALOG_LOADING);
        if ((rCode != 1000) || (regeocodeResult == null) || (regeocodeResult.getRegeocodeAddress() == null)) {
            return;
        }
        poiItems = regeocodeResult.getRegeocodeAddress().getPois();
        selectedIndex = 0;
        refreshPoiList();
        CommonUtils.hideKeyboard(this);
        updateSelectedMarker();
    }

    /**
     * Acts only while activate() is in effect and getErrorCode() is 0; each accepted fix re-zooms to 16
     * and refreshes the list.
     */
    public void onLocationChanged(AMapLocation location)
    {
        if ((this.locationChangedListener != null) && (location != null) && (location != null)
                && (location.getErrorCode() == 0))
        {
            this.myLocation = location;
            // Hands the fix to the map's listener so the map can show the device position.
            this.locationChangedListener.onLocationChanged(location);
            CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(16.0F);
            this.aMap.moveCamera(cameraUpdate);
            // searchPoi sends this code as the search city.
            this.city = location.getCityCode();
            searchAddressAtCenter();
        }
    }

    public void onGeocodeSearched(com.amap.api.services.geocoder.GeocodeResult geocodeResult, int rCode) {}

    public void onPoiItemSearched(PoiItem poiItem, int rCode) {}

    /**
     * On a code other than 1000 (searched) or an empty result the previous list and pin stay
     * unchanged.
     */
    public void onPoiSearched(PoiResult result, int rCode)
    {
        removeDialog(DIALOG_LOADING);
        if (rCode != 1000)
        {
            Toast.makeText(this, getResources().getString(R.string.addnew_map_resultnull), Toast.LENGTH_SHORT).show();
            return;
        }
        if ((result.getPois() == null) || (result.getPois().size() == 0))
        {
            Toast.makeText(this, getResources().getString(R.string.addnew_map_resultnull), Toast.LENGTH_SHORT).show();
            return;
        }
        poiItems = result.getPois();
        selectedIndex = 0;
        if (aMap != null) {
            // The camera moves to the first result before updateSelectedMarker runs, so the pin
            // lands on that place.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(poiItems.get(selectedIndex).getLatLonPoint().getLatitude(), poiItems.get(selectedIndex).getLatLonPoint().getLongitude())));
        }
        refreshPoiList();
        CommonUtils.hideKeyboard(this);
        updateSelectedMarker();
    }

    /**
     * Opens loading dialog 1000, which the onPoiSearched callback closes.
     */
    final void searchPoi(String keyword) {
        showLoadingDialog(DIALOG_LOADING);
        // The second argument is a fixed list of POI type codes. The third limits the search to
        // city, which is null before any fix.
        com.amap.api.services.poisearch.PoiSearch.Query query = new com.amap.api.services.poisearch.PoiSearch.Query(keyword, "010000|020000|030000|050000|060000|070000|080000|090000|100000|110000|120000|130000|140000|170000|190000|200000", city);

        // One page of at most 15 results is fetched; no other page is requested here.
        query.setPageSize(15);
        query.setPageNum(0);
        com.amap.api.services.poisearch.PoiSearch search = new com.amap.api.services.poisearch.PoiSearch(this, query);
        search.setOnPoiSearchListener(this);
        search.searchPOIAsyn();
    }

}
