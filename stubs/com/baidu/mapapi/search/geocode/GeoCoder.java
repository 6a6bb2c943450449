/*
 * Stand-in for the Baidu search SDK (not served): searches answer from Android's Geocoder (the
 * device's geocoding service, see core/Places), on the main thread; NETWORK_ERROR when it fails.
 */
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** The first place at the point is the address; the others nearby are its POIs. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<Address> found = Places.find(null, option.location.latitude, option.location.longitude);
            ReverseGeoCodeResult result = new ReverseGeoCodeResult();
            result.location = option.location;
            if (found == null) {
                result.error = SearchResult.ERRORNO.NETWORK_ERROR;
            } else if (found.isEmpty()) {
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            } else {
                result.address = Places.line(found.get(0));
                result.getAddressDetail().countryName = found.get(0).getCountryName();
                result.getAddressDetail().province = found.get(0).getAdminArea();
                for (Address a : found.subList(1, found.size())) {
                    result.getPoiList().add(Places.poi(a));
                }
            }
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
