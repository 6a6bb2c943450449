package com.dalnoto.iui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnoto.R;

import java.util.Locale;

/**
 * Shows the place of a message (extras lat, lng, address; WGS84 coordinates).
 */
public class GoogleMapActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_show_activity);
        double lat = getIntent().getDoubleExtra("lat", 0);
        double lng = getIntent().getDoubleExtra("lng", 0);
        ((TextView) findViewById(R.id.map_address)).setText(getIntent().getStringExtra("address"));
        ((TextView) findViewById(R.id.map_point)).setText(String.format(Locale.US, "%.6f, %.6f", lat, lng));
    }
}
