/*
 * Tests the place picker and the place viewer with AMap's location, reverse-geocode, place search
 * and map screenshot calls replaced by Robolectric shadows. The shadows read static state that
 * setUp resets before each test. fix is the location the client reports, geocodeCode decides
 * whether the reverse-geocode answer carries a result, and PLACES is the fixed list that both the
 * geocoder and the name search draw from. Every shadow answers by posting to the main looper, like
 * a service whose reply arrives later. A test therefore sees results only after idling, which is
 * why its checks go through idleUntil or an explicit idle.
 */
package com.calberio.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.model.PortalTestHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Maps: pick a place near where the phone is or by name (GDMapSelectedActivity), view a place
 * (GDMapActivity). The AMap location and search services can't be reached here; the shadows below
 * answer as they do, from the places a test gives them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MapTest.LocationService.class, MapTest.GeocodeService.class, MapTest.PoiService.class, MapTest.MapScreen.class},
        instrumentedPackages = {"com.amap.api.location", "com.amap.api.services", "com.amap.api.maps2d.AMap"})
public class MapTest {
    // The geocoder answers with the first two places, while the name search filters all three.
    static final List<PoiItem> PLACES = Arrays.asList(
            new PoiItem("1", new LatLonPoint(22.2783, 114.1747), "Harbour View Primary School", "1 Harbour Road"),
            new PoiItem("2", new LatLonPoint(22.2790, 114.1720), "Wan Chai Library", "3 Lockhart Road"),
            new PoiItem("3", new LatLonPoint(22.2855, 114.1580), "Central Library", "66 Causeway Road"));
    // setUp sets this value, and the location shadow hands the very same object to the listener.
    static AMapLocation fix;

    /** The phone's location service: hands its listener the fix a test sets, once. */
    @Implements(AMapLocationClient.class)
    public static class LocationService {
        /**
         * startLocation calls this listener, so setLocationListener has to come first.
         */
        private AMapLocationListener listener;

        /**
         * The empty body keeps the real client's constructor from running.
         */
        @Implementation
        protected void __constructor__(Context context) {
        }

        @Implementation
        protected void setLocationListener(AMapLocationListener listener) {
            this.listener = listener;
        }

        @Implementation
        protected void startLocation() {
            // Each startLocation call posts exactly one answer.
            later(() -> listener.onLocationChanged(fix));
        }
    }

    /** A service's answer comes later, on the main thread. */
    static void later(Runnable answer) {
        // Posting to the main looper makes the answer run after the calling method returns, not
        // inside it.
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** The address service's answer: 1000 (found), else its error code with no result. */
    static int geocodeCode;

    /** The address service: the places around a point. */
    @Implements(GeocodeSearch.class)
    public static class GeocodeService {
        private GeocodeSearch.OnGeocodeSearchListener listener;

        @Implementation
        protected void __constructor__(Context context) {
        }

        @Implementation
        protected void setOnGeocodeSearchListener(GeocodeSearch.OnGeocodeSearchListener listener) {
            this.listener = listener;
        }

        @Implementation
        protected void getFromLocationAsyn(RegeocodeQuery query) {
            // The answer always holds places 0 and 1, since the subList end is exclusive, whatever
            // point the query asks about.
            RegeocodeAddress address = new RegeocodeAddress();
            address.setPois(new ArrayList<>(PLACES.subList(0, 2)));
            // Any code other than 1000 hands the listener a null result along with that code.
            later(() -> listener.onRegeocodeSearched(geocodeCode == 1000 ? new RegeocodeResult(query, address) : null, geocodeCode));
        }
    }

    /** The place search: the places whose name holds the keyword (1000: searched). */
    @Implements(PoiSearch.class)
    public static class PoiService {
        private PoiSearch.Query query;
        private PoiSearch.OnPoiSearchListener listener;

        @Implementation
        protected void __constructor__(Context context, PoiSearch.Query query) {
            // The query is kept because searchPOIAsyn needs its keyword and its page size.
            this.query = query;
        }

        @Implementation
        protected void setOnPoiSearchListener(PoiSearch.OnPoiSearchListener listener) {
            this.listener = listener;
        }

        @Implementation
        protected void searchPOIAsyn() {
            ArrayList<PoiItem> found = new ArrayList<>();
            for (PoiItem place : PLACES) {
                // Matches a substring of the title, ignoring case, with the keyword trimmed.
                // "library" matches places 2 and 3, "central" matches only place 3, and "museum"
                // matches nothing.
                if (place.getTitle().toLowerCase().contains(query.getQueryString().trim().toLowerCase())) {
                    found.add(place);
                }
            }
            PoiResult result = PoiResult.createPagedResult(query, null, null, null, query.getPageSize(), 1, found);
            // The code is always 1000, so a search with no match reaches the picker as a
            // successful search with an empty list.
            later(() -> listener.onPoiSearched(result, 1000));
        }
    }

    /** The map's picture of what it shows, which it draws off screen. */
    @Implements(AMap.class)
    public static class MapScreen {
        @Implementation
        protected void getMapScreenShot(AMap.OnMapScreenShotListener listener) {
            // Any screenshot request gets a blank 32 by 32 bitmap.
            later(() -> listener.onMapScreenShot(Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888)));
        }
    }

    @Before
    public void setUp() {
        PortalTestHelper.startServer();
        // The fix sits at the first place's coordinates.
        fix = new AMapLocation("gps");
        fix.setLatitude(22.2783);
        fix.setLongitude(114.1747);
        geocodeCode = 1000;
    }

    // Builds a new view of the given row and reads the text of one of its TextViews.
    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void aUserPicksAPlaceNearbyOrByName() {
        // Fine location is granted before the picker is built, so it starts locating without
        // asking for permission.
        shadowOf((android.app.Application) PortalTestHelper.context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GDMapSelectedActivity picker = Robolectric.buildActivity(GDMapSelectedActivity.class).setup().get();
        ListView places = picker.findViewById(R.id.listview);
        // The two rows are the two places the geocoder returned.
        PortalTestHelper.idleUntil(() -> places.getAdapter().getCount() == 2, 10000);
        // map_details holds the address followed straight away by the title.
        assertEquals("1 Harbour RoadHarbour View Primary School", text(places, 0, R.id.map_details));
        assertEquals("Wan Chai Library", text(places, 1, R.id.map_current));

        // by name
        EditText search = picker.findViewById(R.id.editview);
        search.setText("library");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // After the "library" search, the picker's poiItems are the two matches in list order, so
        // row 1 is the third place.
        PortalTestHelper.idleUntil(() -> "Central Library".equals(picker.poiItems.get(1).getTitle()), 10000);
        places.performItemClick(places.getAdapter().getView(1, null, places), 1, 1);
        // The clicked row's position becomes the picker's selectedIndex.
        assertEquals(1, picker.selectedIndex);

        picker.findViewById(R.id.map_confirm).performClick();
        // Confirming finishes the picker with the selected place as its result.
        PortalTestHelper.idleUntil(picker::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("Central Library", result.getStringExtra("address"));
        // Checked against the third place's latitude, to within 1e-6.
        assertEquals(22.2855, result.getDoubleExtra("lat", 0), 1e-6);
    }

    @Test
    public void withNoAddressServiceAPlaceIsStillFoundByName() {
        geocodeCode = 1804;   // no network for the address lookup
        shadowOf((android.app.Application) PortalTestHelper.context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GDMapSelectedActivity picker = Robolectric.buildActivity(GDMapSelectedActivity.class).setup().get();
        // One idle runs the posted location and geocode answers. The geocode answer carries no
        // result, so the list stays empty.
        shadowOf(Looper.getMainLooper()).idle();
        ListView places = picker.findViewById(R.id.listview);
        assertEquals(0, places.getAdapter().getCount());
        EditText search = picker.findViewById(R.id.editview);
        search.setText("central");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The name search does not go through the geocoder, so it still returns the single match.
        PortalTestHelper.idleUntil(() -> places.getAdapter().getCount() == 1, 10000);
        assertEquals("66 Causeway RoadCentral Library", text(places, 0, R.id.map_details));
    }

    @Test
    public void theMapAsksForTheLocationAndRefusesAnEmptySearch() {
        // This test grants no location permission, so the picker opens its permission dialog.
        GDMapSelectedActivity picker = Robolectric.buildActivity(GDMapSelectedActivity.class).setup().get();
        assertEquals(picker.getString(R.string.permission_tips9),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());

        EditText search = picker.findViewById(R.id.editview);
        search.setText("   ");
        // A keyword that is blank once trimmed is refused with a toast, and the search shadow is
        // never called.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(picker.getString(R.string.addnew_map_searchkey), ShadowToast.getTextOfLatestToast());
        search.setText("museum");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // "museum" matches no place, and the empty result shows the result-null toast.
        PortalTestHelper.idleUntil(() -> picker.getString(R.string.addnew_map_resultnull).equals(ShadowToast.getTextOfLatestToast()), 10000);
        // nothing to confirm yet
        picker.findViewById(R.id.map_confirm).performClick();
        // With no place chosen, confirming leaves the picker open.
        assertTrue(!picker.isFinishing());
    }

    @Test
    public void aPlaceShowsWithItsPin() {
        Intent intent = new Intent(PortalTestHelper.context(), GDMapActivity.class);
        intent.putExtra("title", "Sports Day");
        intent.putExtra("lat", 22.2855);
        intent.putExtra("lng", 114.158);
        // The viewer reads its title and its pin's coordinates from the intent's "title", "lat"
        // and "lng" extras.
        GDMapActivity map = Robolectric.buildActivity(GDMapActivity.class, intent).setup().get();
        assertEquals("Sports Day", ((TextView) map.findViewById(R.id.title)).getText().toString());
        // The first marker on the map is the pin for the given place.
        LatLng pin = ((MapView) map.findViewById(R.id.map)).getMap().getMapScreenMarkers().get(0).getPosition();
        assertEquals(22.2855, pin.latitude, 1e-6);
        assertEquals(114.158, pin.longitude, 1e-6);
        map.findViewById(R.id.map_back).performClick();
        // The back button finishes the viewer.
        assertTrue(map.isFinishing());
    }
}
