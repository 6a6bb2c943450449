/*
 * Stand-in for the Baidu Map SDK (com.baidu.lbsyun, not served): a map renderer with no tiles;
 * BaiduMap keeps the map status and reports status changes to its listener.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
    private final MapView view;
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), null, 12);
    private boolean compassEnabled = true;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    private OnMapClickListener onMapClickListener;
    OnMapTouchListener onMapTouchListener;
    private OnMapStatusChangeListener onMapStatusChangeListener;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        void onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    BaiduMap(MapView view) {
        this.view = view;
    }

    /** The status, with the view's centre as the target's screen point. */
    public MapStatus getMapStatus() {
        return new MapStatus(status.target, new Point(view.getWidth() / 2, view.getHeight() / 2), status.zoom);
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.applyTo(status);
        view.post(this::reportStatusChange);
    }

    /**
     * Unlike the real SDK, which animates the change, this jumps straight to the new status
     * through setMapStatus. Listeners are called only once, when the view runs the posted report.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    private void reportStatusChange() {
        if (onMapStatusChangeListener != null) {
            MapStatus s = getMapStatus();
            onMapStatusChangeListener.onMapStatusChangeStart(s);
            onMapStatusChangeListener.onMapStatusChangeStart(s, 3);
            onMapStatusChangeListener.onMapStatusChange(s);
            onMapStatusChangeListener.onMapStatusChangeFinish(s);
        }
    }

    /** Removes the overlays; none are drawn here. */
    public void clear() {
    }

    public void setCompassEnable(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /**
     * Unlike the real SDK, which shows the my-location layer once it is enabled, this only stores
     * the data, so no location marker is ever drawn.
     */
    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        onMapTouchListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        onMapStatusChangeListener = listener;
    }
}
