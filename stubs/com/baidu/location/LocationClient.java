/*
 * Stand-in for the Baidu Location SDK (com.baidu.lbsyun, not served): the location device is
 * Android's LocationManager. start() reports its last known fix and then each new one, as given
 * (the device's coordinates, not shifted to the option's coordinate type), on the main thread.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final LocationManager manager;
    private final LocationListener fixes = this::report;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    /** Starts listening to every enabled provider; without the location permission no fix comes. */
    public void start() {
        try {
            for (String provider : manager.getProviders(true)) {
                manager.requestLocationUpdates(provider, 0, 0, fixes, Looper.getMainLooper());
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    handler.post(() -> report(last));
                }
            }
        } catch (SecurityException e) {
            // no location permission: no fix comes
        }
    }

    private void report(Location location) {
        for (BDLocationListener l : new ArrayList<>(listeners)) {
            l.onReceiveLocation(new BDLocation(location));
        }
    }

    public void stop() {
        manager.removeUpdates(fixes);
    }
}
