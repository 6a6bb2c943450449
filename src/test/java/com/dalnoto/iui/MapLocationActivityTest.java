/*
 * Tests the location picker on its non-Google path, with Geocoder replaced by DeviceGeocoder and
 * the device fix simulated through the shadow LocationManager. Each test calls placeInParis to
 * grant the location permission and set the geocoder's place, opens MapLocationActivity, and then
 * reports a fix with fixNearIt. The first test reaches the picker from the composer and feeds its
 * result back. The second searches by name and picks a suggestion. tearDown restores App.useGoogle
 * and clears found; place is simply overwritten by each test's setup.
 */
package com.dalnoto.iui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnoto.App;
import com.dalnoto.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The Baidu location picker (App.useGoogle false) on the device's location and geocoder. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapLocationActivityTest.DeviceGeocoder.class)
public class MapLocationActivityTest {

    /** The device's geocoding service, which knows one place, and another found by name. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Answer to any reverse lookup that does not hit found's exact coordinates.
         */
        static Address place;
        /**
         * The single result of a name search; while null, searches find nothing and reverse
         * lookups always give place.
         */
        static Address found;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // Exact double comparison: the fix 48.8583, 2.2944 matches neither Paris point, so
            // place is returned. max is ignored, and the list always has one element, even when
            // place is null.
            boolean atFound = found != null && found.getLatitude() == lat && found.getLongitude() == lng;
            return Collections.singletonList(atFound ? found : place);
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            // The searched name is ignored; any query gives found.
            return found == null ? Collections.emptyList() : Collections.singletonList(found);
        }
    }

    @After
    public void tearDown() {
        // Puts back the Google path for the other tests; found is cleared so a later test's
        // reverse lookups fall back to place.
        App.useGoogle = true;
        DeviceGeocoder.found = null;
    }

    /** Location granted, and the device's geocoder knows a place in Paris. */
    private static void placeInParis() {
        // The picker checks this permission before it uses the device location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DeviceGeocoder.place = new Address(Locale.FRANCE);
        DeviceGeocoder.place.setAddressLine(0, "5 Avenue Anatole France, 75007 Paris");
        DeviceGeocoder.place.setCountryName("France");
        DeviceGeocoder.place.setLatitude(48.8584);
        DeviceGeocoder.place.setLongitude(2.2945);
    }

    /** The device reports a fix next to that place. */
    private static void fixNearIt() {
        // The fix is 0.0001 degrees from the place in both latitude and longitude, so the reverse
        // lookup returns the place, while the result keeps the fix's own coordinates.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8583);
        fix.setLongitude(2.2944);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
        // Idling delivers the simulated location to listeners registered on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deviceFixIsGeocodedAndConfirmedIntoTheComposer() {
        placeInParis();
        // Set before the composer is built, so the location icon starts the non-Google picker.
        App.useGoogle = false;
        TypeMessageActivity compose = Robolectric.buildActivity(TypeMessageActivity.class).setup().get();

        // behind the login / licence / permission gates of the location icon ($28): its granted action
        new TypeMessageActivity$28$2(new TypeMessageActivity$28(compose)).onAction(null);
        // Advances the clock 300 ms, so a delayed start posted by the action has run before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent started = shadowOf(compose).getNextStartedActivityForResult().intent;
        MapLocationActivity map = Robolectric.buildActivity(MapLocationActivity.class, started).setup().get();
        fixNearIt();
        map.findViewById(R.id.confirm_tv).performClick();
        // Hands the picker's result back to the composer, as onActivityResult would, which fills
        // location_address.
        shadowOf(compose).receiveResult(started, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

        assertEquals(1, shadowOf(map).getResultCode());
        // A fix in France gives the city "Abroad"; the latitude is the fix's 48.8583, not the
        // place's 48.8584.
        assertEquals("Abroad", shadowOf(map).getResultIntent().getStringExtra("city"));
        assertEquals(48.8583, shadowOf(map).getResultIntent().getDoubleExtra("lat", 0), 1e-9);
        assertEquals("5 Avenue Anatole France, 75007 Paris", compose.location_address);
    }

    @Test
    public void suggestionPickedInShanghaiFromAFixInFranceKeepsItsOwnRegion() {
        placeInParis();
        // A found place in Shanghai, far from the fix, so the result's region can only come from
        // the picked suggestion.
        DeviceGeocoder.found = new Address(Locale.CHINA);
        DeviceGeocoder.found.setAddressLine(0, "上海市黄浦区人民大道");
        DeviceGeocoder.found.setCountryName("中国");
        DeviceGeocoder.found.setAdminArea("上海市");
        DeviceGeocoder.found.setLatitude(31.2304);
        DeviceGeocoder.found.setLongitude(121.4737);
        MapLocationActivity map = Robolectric.buildActivity(MapLocationActivity.class).setup().get();
        fixNearIt();

        ((EditText) map.findViewById(R.id.search_address_et)).setText("人民大道");
        // Idling lets the text change run the search and fill the list from getFromLocationName.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = map.findViewById(R.id.recyclerview);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.address_select_item_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("上海市黄浦区人民大道", shadowOf(map).getResultIntent().getStringExtra("address"));
        // The region is "CN" because the Shanghai suggestion was picked, even though the fix is in
        // France; mapType is "BD09" for this pick.
        assertEquals("CN", shadowOf(map).getResultIntent().getStringExtra("city"));
        assertEquals("BD09", shadowOf(map).getResultIntent().getStringExtra("mapType"));
        assertEquals(31.2304, shadowOf(map).getResultIntent().getDoubleExtra("lat", 0), 1e-9);
    }
}
