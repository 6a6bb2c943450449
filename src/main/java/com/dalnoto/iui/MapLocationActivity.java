/*
 * Lets the user pick a place on a map and returns it to the calling activity as an Intent result.
 * The first location fix centres the map. Each time the map stops moving after a drag, tap or the
 * locate button, the centre is reverse-geocoded, and the answer becomes row 0 of a list followed
 * by nearby POIs. Typing in the search box requests keyword suggestions, which replace that list.
 * The flags isUseGeoCoder, isNeedAnimation and isGeoCodeForSave are shared by the listeners: they
 * decide whether a finished move is geocoded, whether the centre pin animates, and whether a
 * geocode answer belongs to save(), which chooses the region code and coordinate system from the
 * last geocoded country and province.
 */
package com.dalnoto.iui;

import android.content.Intent;
import android.graphics.Point;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.dalnoto.R;
import com.dalnoto.seal.LocationTool;
import com.dalnoto.utils.GeoUtil;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.utils.TLog;
import com.dalnoto.widght.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

/**
 * ButterKnife binds the views in onFindView. The map SDK objects are created in initEvent and
 * initMyLocation and released in onDestroy.
 */
public class MapLocationActivity extends BaseActivity {
    /**
     * Taken from mBmapView in initEvent and null before that; onDestroy and the listeners use it
     * directly, so they rely on onFindView having run.
     */
    BaiduMap mBaiduMap;
    private InputMethodManager inputMethodManager;
    @BindView(R.id.search_edit_layout)
    LinearLayout searchEditLayout;
    @BindView(R.id.search_nonmal_layout)
    LinearLayout searchNonmalLayout;
    @BindView(R.id.center_image)
    ImageView centerImage;
    @BindView(R.id.bmapView)
    MapView mBmapView;
    @BindView(R.id.check_tip_iv)
    ImageView mCheckTipIv;
    private GeoCoder mGeoCoder = null;
    private Point mCenterPoint = null;
    @BindView(R.id.location_iv)
    ImageView locationIv;
    @BindView(R.id.cancle_tv)
    ImageView tv_cancle;
    @BindView(R.id.confirm_tv)
    TextView tv_save;
    /**
     * Cleared on the first location fix, so later fixes from the location client never move the
     * map again.
     */
    boolean isFirstLoc = true;
    /**
     * Recentre target for the locate button, the clear button and an emptied search box. Until the
     * first fix it holds the map's initial target, read in initMyLocation.
     */
    LatLng mLoactionLatLng;
    @BindView(R.id.recyclerview)
    RecyclerView mJARecyclerView;
    @BindView(R.id.search_address_et)
    EditText et_search;
    private LocationClient mLocationClient;
    MyBDLocationListner mListner = null;
    private String address;
    @BindView(R.id.clear_input_iv)
    ImageView clearInputIv;
    private AddressSelectAdapter adapter;
    private String changeContent;
    private RotateAnimation mAnimation;
    @BindView(R.id.search_address_tv)
    TextView tv_serach;
    @BindView(R.id.search_no_data_layout)
    LinearLayout searchNoDataLayout;
    @BindView(R.id.search_no_data_tv)
    TextView tv_search_nodata;
    private Animation centerAnimation;

    /**
     * When true, the next finished map move reverse-geocodes the centre and rebuilds the list. A
     * row click sets it false, so the move to that row keeps the list and the selection.
     */
    boolean isUseGeoCoder = true;
    /**
     * When true, a finished map move replays centerAnimation on the centre pin. Clearing the
     * search sets it false, so that recentre is quiet.
     */
    boolean isNeedAnimation = true;
    /**
     * Set by save() while the region lookup for a selection is pending. It sends the geocode
     * answer back to save(), and once it is true save() no longer asks again; nothing in this
     * class sets it back to false.
     */
    boolean isGeoCodeForSave = false;

    private double mLongtitude;
    private double mLantitude;
    /**
     * Entry built from the latest successful centre geocode. save() compares the selection to it
     * by reference to tell whether a region lookup is still needed.
     */
    private PoiInfo mCurentInfo;
    /**
     * The list the adapter shows. The suggestion listener and the geocode listener both rebuild
     * it; it is created in initMyLocation, before any listener can fire.
     */
    private List<PoiInfo> mInfoList;
    private SuggestionSearch mSuggestionSearch;
    private MKOfflineMap mOffline;
    /**
     * Current selection: row 0 after a centre geocode, the first suggestion after a search, or the
     * clicked row. While it is null, save() closes without a result.
     */
    private PoiInfo selPoiDetailInfo;
    private String selectCityCode;
    private ArrayList<MKOLSearchRecord> mkolSearchRecords;
    List<PoiInfo> mFilterList = new ArrayList<>();

    /**
     * Binding has to come before initEvent, which uses the bound views at once.
     */
    @Override
    protected void onFindView() {
        super.onFindView();
        ButterKnife.bind(this);
        initStatusBar();
        initEvent();
    }

    @Override
    protected int getContentResId() {
        return R.layout.map_location_fragment_layout;
    }

    /**
     * The MapView's onResume, onPause and onDestroy are driven from the activity's matching
     * lifecycle methods.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBmapView != null) {
            mBmapView.onResume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBmapView != null) {
            mBmapView.onPause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Releases the map view, location client, geocoder, suggestion search and offline map. Each is
     * null-checked except mBaiduMap, so this relies on initEvent having run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBmapView != null) {
            mBmapView.onDestroy();
        }
        mBaiduMap.setMyLocationEnabled(false);
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }
        if (mOffline != null) {
            mOffline.destroy();
        }
    }

    /**
     * Country and province from the last successful reverse geocode; both stay empty until one
     * succeeds. save() picks the region and coordinate system from them, and the search box uses
     * the country as its suggestion scope.
     */
    private String province = "";
    private String firstCountry = "";

    /**
     * Builds the SDK helpers, the result list, the search bar and the button handlers.
     * initMyLocation runs after the map, adapter and animations exist.
     */
    private void initEvent() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // The offline map is used only to look up a city id by city name; its state callback does
        // nothing.
        mOffline = new MKOfflineMap();
        mOffline.init(new MKOfflineMapListener() {

            @Override
            public void onGetOfflineMapState(int arg0, int arg1) {

            }

        });

        mBaiduMap = mBmapView.getMap();
        adapter = new AddressSelectAdapter(this);
        // Row click: the map animates to the row with geocoding off, so the list and the selection
        // outlive the move.
        adapter.setOnAddressSelectItemClickListener(new AddressSelectAdapter.OnAddressSelectItemClickListener() {
            @Override
            public void onAddressSelectItemClick(PoiInfo info, int position) {
                isUseGeoCoder = false;
                isNeedAnimation = true;
                mBaiduMap.clear();
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(info.location);
                mBaiduMap.animateMapStatus(mapStatusUpdate);
                selPoiDetailInfo = info;
                adapter.changeSelected(position);

                // Row 0 already has its city code, stored by whichever listener filled the list.
                // Other rows look up a city id by name and keep the first match, if there is any.
                if (position != 0) {
                    mkolSearchRecords = mOffline.searchCity(selPoiDetailInfo.getCity());
                    if (mkolSearchRecords != null && mkolSearchRecords.size() > 0) {
                        selectCityCode = String.valueOf(mkolSearchRecords.get(0).cityID);
                    }
                }
                // Picking a row confirms right away, so the activity finishes in save() (after the
                // reverse geocode of the row, when it is not the geocoded centre).
                save();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        mJARecyclerView.setLayoutManager(manager);
        mJARecyclerView.setAdapter(adapter);

        et_search.setHint(getStr(R.string.search_address));
        tv_serach.setText(getStr(R.string.search_address));

        et_search.addTextChangedListener(new SearchDevicesTextWatcher());

        // Spinner for the loading icon: one turn every 1000 ms about the icon's centre, at
        // constant speed, repeated until showLoading(false) clears it.
        mAnimation = new RotateAnimation(0f, 359f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setDuration(1000);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setInterpolator(new LinearInterpolator());
        mCheckTipIv.setColorFilter(getResources().getColor(R.color.white));
        mCheckTipIv.setImageResource(R.drawable.ssdk_load_dot_white);

        // Played on the centre pin after a finished move, but only while isNeedAnimation is set.
        centerAnimation = AnimationUtils.loadAnimation(this, R.anim.center_anim);

        initMyLocation();

        mBaiduMap.setCompassEnable(false);

        // Tapping the static search bar swaps in the editable one and opens the keyboard.
        searchNonmalLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        searchNonmalLayout.setVisibility(View.GONE);
                        searchEditLayout.setVisibility(View.VISIBLE);
                        showInput(et_search);
                    }
                }
        );

        // Resets the search UI and recentres on the device position at zoom 17. Geocoding is
        // switched on so the list is rebuilt for that centre, but the pin does not animate.
        clearInputIv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        searchNonmalLayout.setVisibility(View.VISIBLE);
                        searchEditLayout.setVisibility(View.GONE);
                        et_search.setText("");
                        et_search.clearFocus();
                        hideSoftInput();
                        mFilterList.clear();
                        if (mLoactionLatLng != null) {
                            MapStatus.Builder builder = new MapStatus.Builder();
                            builder.target(mLoactionLatLng)
                                    .zoom(17);
                            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                            isUseGeoCoder = true;
                            isNeedAnimation = false;
                        }
                    }
                }
        );
        // Same recentre as the clear button, but the pin animation plays when the move finishes.
        locationIv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mLoactionLatLng != null) {
                            MapStatus.Builder builder = new MapStatus.Builder();
                            builder.target(mLoactionLatLng)
                                    .zoom(17);
                            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                            isUseGeoCoder = true;
                            isNeedAnimation = true;
                        }
                    }
                }
        );

        // Cancel closes without setting any result.
        tv_cancle.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishAfterTransition();
                    }
                }
        );

        tv_save.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        save();
                    }
                }
        );


    }

    /**
     * Returns the current selection with result code 1 and closes. With nothing selected it still
     * closes, without setting a result. A selection other than the geocoded centre (a search
     * suggestion, say) is reverse-geocoded first, and the answer calls save() again.
     */
    final void save() {
        if (selPoiDetailInfo != null) {
            // This compares references, not equals(). When the geocode listener calls save() again
            // the flag is already true, so this branch is skipped and the result is built.
            if (selPoiDetailInfo != mCurentInfo && !isGeoCodeForSave) {
                isGeoCodeForSave = true;
                mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(selPoiDetailInfo.getLocation()));
                return;
            }
            // Extras written below: address, lat, lng, a region code in "city" (CN, HK, MO, TW or
            // Abroad), and the coordinate system name in "mapType".
            Intent intent = new Intent();
            intent.putExtra("address", selPoiDetailInfo.getAddress());
            // No geocode has succeeded yet, so no region is known. The point is returned as it is,
            // in the map's BD09 coordinates, tagged CN.
            if (StringUtils.isEmpty(firstCountry)) {
                intent.putExtra("city", "CN");
                intent.putExtra("lat", selPoiDetailInfo.getLocation().latitude);
                intent.putExtra("lng", selPoiDetailInfo.getLocation().longitude);
                intent.putExtra("mapType", "BD09");
            } else {
                // Country and province come from the reverse geocode of the selected point (the
                // centre's, or the one asked above); if that one failed, from the last successful
                // one, which may describe another point. Both sides of the non-short-circuit | are
                // evaluated; with firstCountry known to be non-empty here that has no other effect.
                if (firstCountry.equals("China") | firstCountry.equals("中国")) {

                    // Hong Kong and Macau are returned in GCJ-02, Taiwan in WGS-84
                    if (province.equals("香港")) {
                        // The province value is the one matched for Hong Kong. The BD09 point is
                        // converted with GeoUtil, and the converted lat and lng replace the raw
                        // ones.
                        com.dalnoto.data.data.Point point = GeoUtil.convertBaidu2Mars(
                                selPoiDetailInfo.getLocation().latitude,
                                selPoiDetailInfo.getLocation().longitude);
                        intent.putExtra("lat", point.getLat());
                        intent.putExtra("lng", point.getLon());
                        intent.putExtra("city", "HK");
                        intent.putExtra("mapType", "GCJ02");
                    } else if (province.equals("澳门")) {
                        com.dalnoto.data.data.Point point = GeoUtil.convertBaidu2Mars(
                                selPoiDetailInfo.getLocation().latitude,
                                selPoiDetailInfo.getLocation().longitude);
                        intent.putExtra("lat", point.getLat());
                        intent.putExtra("lng", point.getLon());
                        intent.putExtra("city", "MO");
                        intent.putExtra("mapType", "GCJ02");
                    } else if (province.equals("台湾省")) {
                        // Here the conversion goes from BD09 to WGS-84 rather than to GCJ-02.
                        com.dalnoto.data.data.Point point = GeoUtil.convertBaidu2Earth(
                                selPoiDetailInfo.getLocation().latitude,
                                selPoiDetailInfo.getLocation().longitude);
                        intent.putExtra("lat", point.getLat());
                        intent.putExtra("lng", point.getLon());
                        intent.putExtra("city", "TW");
                        intent.putExtra("mapType", "WGS84");

                    } else {
                        // Any other province in China keeps the unconverted BD09 coordinates.
                        intent.putExtra("city", "CN");
                        intent.putExtra("lat", selPoiDetailInfo.getLocation().latitude);
                        intent.putExtra("lng", selPoiDetailInfo.getLocation().longitude);
                        intent.putExtra("mapType", "BD09");
                    }
                } else {
                    // Outside China, lat and lng are the selection's own values with no
                    // conversion, and mapType is set to WGS84.
                    intent.putExtra("city", "Abroad");
                    intent.putExtra("lat", selPoiDetailInfo.getLocation().latitude);
                    intent.putExtra("lng", selPoiDetailInfo.getLocation().longitude);
                    intent.putExtra("mapType", "WGS84");
                }


            }


            // The caller receives result code 1, which is not RESULT_OK (-1), together with these
            // extras.
            setResult(1, intent);
        }
        finishAfterTransition();
    }

    /**
     * Enter, both its down and its up event, is consumed here to hide the keyboard, so it never
     * reaches the search EditText.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            hideSoftInput();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Focus is requested first so the keyboard attaches to et. The keyboard is asked for only
     * while the input method manager reports itself active.
     */
    public void showInput(EditText et) {
        et.requestFocus();
        if (inputMethodManager.isActive()) {
            inputMethodManager.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Sets zoom 17, starts the location client, and installs the geocoder, the map listeners and
     * the suggestion search. The loading spinner shows from here until the first geocode answer.
     */
    private void initMyLocation() {
        mBmapView.showZoomControls(false);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(17);
        mBaiduMap.setMapStatus(mapStatusUpdate);
        mInfoList = new ArrayList<>();

        // Read after the zoom is set. mLoactionLatLng starts as the default map target, so the
        // recentre buttons work before any fix arrives.
        mCenterPoint = mBaiduMap.getMapStatus().targetScreen;
        mLoactionLatLng = mBaiduMap.getMapStatus().target;
        mBaiduMap.setMyLocationEnabled(true);

        mLocationClient = new LocationClient(this);
        mListner = new MyBDLocationListner();
        mLocationClient.registerLocationListener(mListner);
        LocationClientOption option = new LocationClientOption();
        // bd09ll matches the map's own coordinate system, so fixes go on the map without
        // conversion.
        option.setCoorType("bd09ll");
        mLocationClient.setLocOption(option);
        mLocationClient.start();

        showLoading(true);

        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(mGeoListener);

        // A tap on empty map or on a map POI only recentres there with geocoding on; the geocode
        // itself starts when the move finishes.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

                mBaiduMap.clear();
                mJARecyclerView.smoothScrollToPosition(0);
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
                mBaiduMap.animateMapStatus(u);
                isUseGeoCoder = true;
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
                LatLng poiLatLng = mapPoi.getPosition();
                mBaiduMap.clear();
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(poiLatLng);
                mBaiduMap.animateMapStatus(u);
                isUseGeoCoder = true;
            }
        });

        // Lifting a finger after a drag turns geocoding and the pin animation back on, so the move
        // it causes rebuilds the list even after a row click had switched geocoding off.
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        isUseGeoCoder = true;
                        isNeedAnimation = true;
                        break;
                    default:
                        break;
                }
            }
        });

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            // Every finished move, from a drag, tap, button, row click or the first fix, ends
            // here. Markers are cleared, and only if isUseGeoCoder is set is the new centre
            // geocoded and the list scrolled to the top.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                mBaiduMap.clear();
                if (isNeedAnimation) {
                    centerImage.startAnimation(centerAnimation);
                }
                LatLng latLng = mapStatus.target;
                if (isUseGeoCoder) {
                    showLoading(true);
                    mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));

                    mJARecyclerView.smoothScrollToPosition(0);
                }
            }
        });
        // Suggestion answers arrive in the listener field below.
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);
    }

    /**
     * Each text change sends a suggestion request. An emptied box instead recentres on the device
     * position.
     */
    class SearchDevicesTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            changeContent = s.toString();
            if (changeContent == null || changeContent.isEmpty() || "".equals(changeContent)) {
                if (mLoactionLatLng != null) {
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(mLoactionLatLng)
                            .zoom(17);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                    isUseGeoCoder = true;
                    isNeedAnimation = false;
                }
                return;
            }
            // Suggestion scope: the last geocoded country, else LocationTool's country, else the
            // fixed fallback name that save() also checks.
            String city = firstCountry;
            if (StringUtils.isEmpty(firstCountry)) {
                city = LocationTool.getInstance().getCountry();
            }
            if (StringUtils.isEmpty(city)) {
                city = "中国";
            }
            mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().city(city).keyword(changeContent));

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon shows only while the box has text.
            if (s.length() > 0) {
                clearInputIv.setVisibility(View.VISIBLE);
            } else {
                clearInputIv.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Replaces the list with the suggestions and preselects the first one, so confirming without a
     * tap returns it. Because it is not mCurentInfo, save() geocodes it for its region first.
     */
    OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult res) {
            List<SuggestionResult.SuggestionInfo> list = res.getAllSuggestions();
            // Cleared even when no list comes back, so a failed search shows the no-data message;
            // the previous selection is kept in that case.
            mInfoList.clear();
            if (list != null) {
                for (SuggestionResult.SuggestionInfo info : list) {
                    if (info == null || info.pt == null) {
                        continue;
                    }
                    PoiInfo poiInfo = new PoiInfo();
                    poiInfo.address = info.getKey();
                    // The key is used as both name and address. Suggestions with a null pt are
                    // skipped above, as save() calls getLocation() on the selected item without a check.
                    poiInfo.location = info.pt;
                    poiInfo.city = info.city;
                    poiInfo.name = info.getKey();
                    mInfoList.add(poiInfo);
                }
                if (!mInfoList.isEmpty()) {
                    selPoiDetailInfo = mInfoList.get(0);
                    mkolSearchRecords = mOffline.searchCity(selPoiDetailInfo.getCity());
                    if (mkolSearchRecords != null && mkolSearchRecords.size() > 0) {
                        selectCityCode = String.valueOf(mkolSearchRecords.get(0).cityID);
                    }
                }
            }
            handleRelativeAddressResult(mInfoList, changeContent);


        }

    };

    /**
     * Reattaches the adapter with the new list. An empty list shows a message whose keyword is
     * coloured: if the formatted label has keyWord at index 10, characters from 10 up to 10 +
     * keyWord.length() turn red.
     */
    private void handleRelativeAddressResult(List<PoiInfo> list, String keyWord) {
        mJARecyclerView.setAdapter(adapter);
        adapter.setPoiAddrList(list);
        if (list.size() == 0) {
            searchNoDataLayout.setVisibility(View.VISIBLE);
            String noDataLabel = getStr(R.string.search_address_no_data);
            // The label resource holds a format placeholder that is filled with keyWord.
            noDataLabel = String.format(noDataLabel, keyWord);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(noDataLabel);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red_line));
            int start = noDataLabel.indexOf(keyWord);
            int end = start + keyWord.length();
            spannableStringBuilder.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_search_nodata.setText(spannableStringBuilder);
        } else {
            searchNoDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Handles every reverse geocode: those asked by save(), by finished map moves and by the first
     * location fix.
     */
    OnGetGeoCoderResultListener mGeoListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            showLoading(false);
            // The geocode asked by save() only gives the region of the selected point; the list and
            // the selection stay. On a failure save() goes on with the region it has.
            if (isGeoCodeForSave) {
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    firstCountry = result.getAddressDetail().countryName;
                    province = result.getAddressDetail().province;
                }
                save();
                return;
            }
            // On success, row 0 is the centre's full address, used as both name and address,
            // followed by the SDK's nearby POIs. Row 0 becomes the selection, so confirming
            // returns the centre.
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                mCurentInfo = new PoiInfo();
                mCurentInfo.address = result.getAddress();
                mCurentInfo.location = result.getLocation();
                mCurentInfo.name = result.getAddress();
                // city holds the numeric city code as text, while suggestion rows hold a city name
                // there.
                mCurentInfo.city = String.valueOf(result.getCityCode());
                selectCityCode = String.valueOf(result.getCityCode());
                mInfoList.clear();
                mInfoList.add(mCurentInfo);
                if (result.getPoiList() != null) {
                    mInfoList.addAll(result.getPoiList());
                }
                adapter.setPoiAddrList(mInfoList);
                adapter.notifyDataSetChanged();
                selPoiDetailInfo = mInfoList.get(0);

                firstCountry = result.getAddressDetail().countryName;
                province = result.getAddressDetail().province;
                TLog.d("-----------国家：" + result.getAddressDetail().countryName + result.getAddressDetail().province);

            } else if (result != null && result.error == SearchResult.ERRORNO.NETWORK_ERROR) {
                // Only network errors show a toast; any other failure leaves the list and the
                // selection as they were.
                Toasty.error(MapLocationActivity.this, getStr(R.string.net_work_err), Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * Acts on the first fix only. It shows the location dot with its accuracy radius, stores the
     * position as the recentre target, moves the map there and geocodes it.
     */
    private class MyBDLocationListner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null || mBmapView == null) {
                return;
            }

            if (isFirstLoc) {
                MyLocationData locationData = new MyLocationData.Builder()
                        .accuracy(bdLocation.getRadius())
                        .latitude(bdLocation.getLatitude())
                        .longitude(bdLocation.getLongitude())
                        .build();
                mBaiduMap.setMyLocationData(locationData);

                // NORMAL mode, with no direction and the default marker icon (null).
                MyLocationConfiguration configuration = new MyLocationConfiguration(
                        MyLocationConfiguration.LocationMode.NORMAL,
                        false,
                        null);
                mBaiduMap.setMyLocationConfigeration(configuration);

                mLantitude = bdLocation.getLatitude();
                mLongtitude = bdLocation.getLongitude();
                address = bdLocation.getAddrStr();
                LatLng latLng = new LatLng(mLantitude, mLongtitude);
                mLoactionLatLng = new LatLng(mLantitude, mLongtitude);
                isFirstLoc = false;
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
                mBaiduMap.animateMapStatus(u);
                // This request does not depend on isUseGeoCoder; the finished move may ask for
                // another geocode of the same centre.
                mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
            }
        }
    }

    /**
     * Posted to the UI thread so that it can be called from any thread. Showing resets the dot
     * icon and starts the endless rotation; hiding clears the animation and removes the icon.
     */
    private void showLoading(final boolean isShowLoading) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShowLoading) {
                    mCheckTipIv.setVisibility(View.VISIBLE);
                    mCheckTipIv.setImageResource(R.drawable.ssdk_load_dot_white);
                    mCheckTipIv.setAnimation(mAnimation);
                    mCheckTipIv.getAnimation().start();
                } else {
                    mCheckTipIv.clearAnimation();
                    mCheckTipIv.setVisibility(View.GONE);
                }
            }
        });
    }
}
