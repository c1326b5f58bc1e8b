// Stand-in for the AMap map SDK (com.amap.api.maps.MapView): holds an AMap and draws no tiles. A tap is
// turned into the LatLng under it (Web Mercator, 256 px tiles, around the camera target) and reported as
// a map click; an info window view asked for by a marker is shown on top.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {
    private static final String KEY_CAMERA = "com.amap.api.maps.MapView.camera";
    private final AMap map = new AMap(this);
    private View infoWindow;
    private float downX, downY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    /** Restores the camera saved by onSaveInstanceState. */
    public void onCreate(Bundle savedInstanceState) {
        double[] c = savedInstanceState != null ? savedInstanceState.getDoubleArray(KEY_CAMERA) : null;
        if (c != null) {
            map.setCamera(new CameraPosition(new LatLng(c[0], c[1]), (float) c[2], (float) c[3], (float) c[4]));
        }
    }

    /** Nothing is drawn, so there is nothing to resume or pause. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition p = map.getCameraPosition();
        outState.putDoubleArray(KEY_CAMERA, new double[]{p.target.latitude, p.target.longitude, p.zoom, p.tilt, p.bearing});
    }

    /** Turns the my-location layer off, which deactivates the location source. */
    public void onDestroy() {
        map.setMyLocationEnabled(false);
    }

    void showInfoWindow(View window) {
        if (infoWindow != null) {
            removeView(infoWindow);
        }
        infoWindow = window;
        if (window != null) {
            addView(window, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.hypot(event.getX() - downX, event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            map.click(pointToLatLng(event.getX(), event.getY()));
        }
        return true;
    }

    private LatLng pointToLatLng(float x, float y) {
        CameraPosition p = map.getCameraPosition();
        double worldPx = 256 * Math.pow(2, p.zoom);
        double lng = p.target.longitude + (x - getWidth() / 2.0) / worldPx * 360;
        double mercY = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(p.target.latitude) / 2))
                - (y - getHeight() / 2.0) / worldPx * 2 * Math.PI;
        return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp(mercY)) - Math.PI / 2), lng);
    }
}
