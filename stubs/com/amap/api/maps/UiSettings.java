// Stand-in for the AMap map SDK (com.amap.api.maps.UiSettings): which map controls are on (the stand-in
// map draws none).
package com.amap.api.maps;

public class UiSettings {
    private boolean zoomControls = true, scaleControls, myLocationButton;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }
}
