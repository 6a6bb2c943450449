/*
 * Lets the user pick one address and returns it to the caller. onApplyData fills the list by
 * reverse-geocoding the newest last known position, and a search replaces the list with the
 * addresses found for a name. show() resets the selection and the no-data label each time, and row
 * taps move `selected`. confirm() reads the chosen Address from the adapter and packs its fields
 * into the result intent.
 */
package com.dalnoto.iui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnoto.R;
import com.dalnoto.utils.TLog;
import com.dalnoto.widght.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Picks a place with the platform's location and geocoder (the Google build): the places around
 * the last known position, or those found for a search, in GoogleAdressAdapter. Confirm returns
 * result 1 with address, lat, lng, city (country code) and mapType WGS84, as MapLocationActivity.
 */
public class GoogleLocationActivity extends BaseActivity {
    private GoogleAdressAdapter adapter;
    private EditText searchEt;
    private TextView noData;
    /**
     * Index of the chosen row; show() resets it to 0, taps move it, and confirm clamps it to the
     * list size.
     */
    private int selected = 0;

    @Override
    protected int getContentResId() {
        return R.layout.google_location_activity;
    }

    @Override
    protected void onFindView() {
        super.onFindView();
        searchEt = findViewById(R.id.search_address_et);
        noData = findViewById(R.id.search_no_data_tv);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        adapter = new GoogleAdressAdapter(this);
        adapter.setOnAddressSelectItemClickListener((data, position) -> {
            // The tapped row becomes both the index confirm will use and the ticked row in the
            // adapter, keeping the two in step.
            selected = position;
            adapter.changeSelected(position);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.cancle_tv).setOnClickListener(v -> finish());
        findViewById(R.id.confirm_tv).setOnClickListener(v -> confirm());
        searchEt.setOnEditorActionListener(this::onSearch);
    }

    @Override
    protected void onApplyData() {
        super.onApplyData();
        Location location = lastLocation();
        if (location != null) {
            show(geocode(null, location.getLatitude(), location.getLongitude()));
        } else {
            // With no cached fix from any provider, the list starts empty and the no-data label
            // shows.
            show(new ArrayList<>());
        }
    }

    @SuppressLint("MissingPermission")
    private Location lastLocation() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        // Only enabled providers are asked, and no fresh fix is requested; the cached fix with the
        // latest time wins, e.g. a fix at time 200 beats one at time 100.
        for (String provider : lm.getProviders(true)) {
            Location l = lm.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) {
                best = l;
            }
        }
        return best;
    }

    private boolean onSearch(TextView v, int actionId, KeyEvent event) {
        // The keyboard's Search or Done action, or an Enter key event, starts a search; returning
        // true consumes it, and false leaves other actions to the system.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            hideSoftInput();
            // The zeros are ignored because a non-null name selects geocoding by name; an empty
            // text is still searched as a name.
            show(geocode(searchEt.getText().toString().trim(), 0, 0));
            return true;
        }
        return false;
    }

    /** By name when given, else around the point. */
    private ArrayList<Address> geocode(String name, double lat, double lng) {
        ArrayList<Address> out = new ArrayList<>();
        // Without a geocoder backend the result is empty, which show() turns into the no-data
        // label.
        if (!Geocoder.isPresent()) {
            return out;
        }
        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            // Both modes ask for at most 10 results.
            List<Address> found = name != null ? geocoder.getFromLocationName(name, 10)
                    : geocoder.getFromLocation(lat, lng, 10);
            if (found != null) {
                for (Address a : found) {
                    // Addresses without coordinates are dropped, because confirm must return lat
                    // and lng.
                    if (a.hasLatitude() && a.hasLongitude()) {
                        out.add(a);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as the IOException the geocoder throws when its service cannot be
            // reached, is only logged, and the addresses collected so far are returned.
            TLog.e("geocoder failed: " + e);
        }
        return out;
    }

    private void show(ArrayList<Address> list) {
        // The selection goes back to the first row both here and in the adapter whenever the list
        // is replaced.
        selected = 0;
        adapter.setPoiAddrList(list);
        adapter.changeSelected(0);
        adapter.notifyDataSetChanged();
        noData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void confirm() {
        // With an empty list, a toast is shown and the screen stays open.
        if (adapter.infoList.isEmpty()) {
            Toasty.info(this, getStr(R.string.search_address_none)).show();
            return;
        }
        // Math.min keeps the index inside the list, e.g. selected 4 with 3 results picks index 2.
        Address a = adapter.infoList.get(Math.min(selected, adapter.infoList.size() - 1));
        Intent intent = new Intent();
        // The first address line is preferred, with the feature name as the fallback when there is
        // none.
        intent.putExtra("address", a.getAddressLine(0) != null ? a.getAddressLine(0) : a.getFeatureName());
        intent.putExtra("lat", a.getLatitude());
        intent.putExtra("lng", a.getLongitude());
        // The city extra carries the country code, or an empty string when there is none.
        intent.putExtra("city", a.getCountryCode() != null ? a.getCountryCode() : "");
        intent.putExtra("mapType", "WGS84");
        // Result code 1, not RESULT_OK, tells the caller a place was picked.
        setResult(1, intent);
        finish();
    }
}
