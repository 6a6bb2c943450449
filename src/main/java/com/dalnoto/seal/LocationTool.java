/*
 * Answers position queries from the newest last-known location across enabled providers, without
 * requesting new updates. lastLocation returns null when there is no app context or neither
 * location permission is granted, and the coordinate getters turn null into an empty string.
 * getCountry reverse-geocodes that location and otherwise uses the default locale's country name.
 */
package com.dalnoto.seal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.dalnoto.App;

import java.util.List;
import java.util.Locale;

/**
 * The device's last known position, sent with the server requests as lng/lat (strings, "" when
 * unknown or not permitted), and the country name of that position (else of the device locale).
 */
public class LocationTool {
    private static LocationTool instance;

    public static synchronized LocationTool getInstance() {
        if (instance == null) {
            instance = new LocationTool();
        }
        return instance;
    }

    public String getLongitude() {
        Location location = lastLocation();
        return location == null ? "" : String.valueOf(location.getLongitude());
    }

    public String getLatitude() {
        Location location = lastLocation();
        return location == null ? "" : String.valueOf(location.getLatitude());
    }

    public String getCountry() {
        Location location = lastLocation();
        Context context = App.getAPPContext;
        if (location != null && context != null && Geocoder.isPresent()) {
            try {
                // Geocoder.getFromLocation is a blocking call, so getCountry can take time on
                // whatever thread calls it; only one result is asked for.
                List<Address> list = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (list != null && !list.isEmpty() && list.get(0).getCountryName() != null) {
                    return list.get(0).getCountryName();
                }
            } catch (Exception e) {
                // no geocoder answer: fall back on the locale
            }
        }
        // Fallback; this is an empty string when the default locale carries no country.
        return Locale.getDefault().getDisplayCountry();
    }

    @SuppressLint("MissingPermission")
    private Location lastLocation() {
        Context context = App.getAPPContext;
        // && binds tighter than ||, so this gives null for a missing context, or when both fine
        // and coarse permission are missing; either permission alone is enough.
        if (context == null
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        // getProviders(true) lists only enabled providers. Each provider's cached location is
        // compared by getTime and the newest wins, so a GPS reading from ten minutes ago loses to
        // a network reading from one minute ago.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
