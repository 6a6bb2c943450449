package com.dalnoto.iui;

/**
 * Shows the place of a message (extras lat, lng, address; WGS84 coordinates), as MapShowActivity does.
 */
public class GoogleMapActivity extends MapShowActivity {
}
