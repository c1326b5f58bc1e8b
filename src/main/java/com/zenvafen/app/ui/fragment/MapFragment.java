/*
 * Shows an AMap map, takes a single high-accuracy location fix and animates the camera to it, then
 * keeps one marker on the camera target and asks the view model for stations near that point every
 * time a camera move finishes. Station lists come back through the view model's LiveData and
 * replace the station markers with icons showing each station's free count. The fragment also acts
 * as the map's LocationSource: the map hands over its listener through activate, and deactivate
 * stops and destroys the location client. Map clicks only move the camera, so they reach the
 * station query through the same camera-finish path. The latLng, locationMarker and markerList
 * fields are shared by these callbacks.
 */
package com.zenvafen.app.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseFragment;
import com.zenvafen.app.bean.StationBean;
import com.zenvafen.app.controller.StationMapController;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName MapFragment
 * 地图
 */
public class MapFragment extends BaseFragment<StationMapController> implements
        AMapLocationListener, LocationSource,
        AMap.OnMapClickListener,
        GeocodeSearch.OnGeocodeSearchListener {
    private static final String TAG = "MapFragment";
    private AMap aMap = null;
    private MapView mapView;
    private String type;
    private GeocodeSearch geocodeSearch;
    private AMap.InfoWindowAdapter infoWindowAdapter;
    /**
     * Holds the last point of interest and is overwritten both by a successful location fix and by
     * each finished camera move.
     */
    private LatLng latLng;
    private UiSettings mUiSettings;
    /**
     * 定位服务类。
     */
    public AMapLocationClient mLocationClient = null;
    /**
     * 地图标识物
     */
    private Marker locationMarker = null;
    /**
     * 场站列表标识物
     */
    private List<Marker> markerList = new ArrayList<>();
    /**
     * 定位服务类配置类
     */
    public AMapLocationClientOption mLocationOption = null;

    /**
     * 地址解析成功返回码
     */
    private static final int PARSE_SUCCESS_CODE = 1000;
    /**
     * Supplied by the map in activate and cleared in deactivate; fixes are forwarded to it so the
     * map draws its own location layer.
     */
    private OnLocationChangedListener mListener;

    public static MapFragment getInstance(String type) {
        MapFragment fragment = new MapFragment();
        fragment.type = type;
        return fragment;
    }

    @Override
    protected StationMapController initViewModel() {
        return new ViewModelProvider(this).get(StationMapController.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_map;
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initViewModelListener() {
        // Each emitted station list is passed to addMarker, which removes the previous station
        // markers before drawing the new ones.
        viewModel.getStationResponseData().observe(this, this::addMarker);
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        mapView = rootView.findViewById(R.id.mapview);
        // The MapView must receive the saved state before getMap is used in initMap, which is why
        // this runs before the location and map setup.
        mapView.onCreate(savedInstanceState);
        // The client is built before initMap so that it already exists when enabling the location
        // layer leads the map to call activate.
        initLocation();
        initMap();
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
    }

    //初始化定位
    private void initLocation() {
        // If construction throws, mLocationClient stays null and the option setup below and the
        // start in initViews are skipped.
        try {
            mLocationClient = new AMapLocationClient(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //设置定位回调监听
        if (mLocationClient != null) {
            mLocationClient.setLocationListener(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置返回地址信息
            mLocationOption.setNeedAddress(true);
            //设置定位请求超时时间，单位是毫秒
            mLocationOption.setHttpTimeOut(10000);
            //开启缓存机制
            mLocationOption.setLocationCacheEnable(true);
            //单次定位
            mLocationOption.setOnceLocation(true);
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
        }
    }

    //初始化地图
    private void initMap() {
        aMap = mapView.getMap();
        aMap.setOnMapClickListener(this);
        mUiSettings = aMap.getUiSettings();
        // 设置缩放按钮
        mUiSettings.setZoomControlsEnabled(true);
        // 显示比例尺控件
        mUiSettings.setScaleControlsEnabled(true);
        mUiSettings.setMyLocationButtonEnabled(true);
        // Registering this fragment as the location source before enabling the location layer lets
        // the map drive activate and deactivate.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 可触发定位并显示定位层
        try {
            geocodeSearch = new GeocodeSearch(getContext());
        } catch (AMapException e) {
            // A failed geocoder construction is rethrown unchecked, so geocodeSearch is never left
            // null for setOnGeocodeSearchListener or later queries.
            throw new RuntimeException(e);
        }
        geocodeSearch.setOnGeocodeSearchListener(this);
        //地图移动结束后，在中心点放置标识物并查询附近场站
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // The camera target becomes the shared latLng, replacing any earlier fix.
                latLng = cameraPosition.target;
                Log.i(TAG, "lat=" + latLng.latitude + "long=" + latLng.longitude);
                // The first finished move creates the center marker and later moves only
                // reposition it; both branches query stations with longitude before latitude, in
                // the order getStation takes them.
                if (locationMarker == null) {
                    locationMarker = aMap.addMarker(new MarkerOptions().position(latLng).visible(true));
                    viewModel.getStation(true, latLng.longitude,latLng.latitude);
                } else {
                    locationMarker.setPosition(latLng);
                    viewModel.getStation(true, latLng.longitude,latLng.latitude);
                }
            }
        });
    }

    /**
     * 定位成功后的回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // An error code of 0 means the fix succeeded; any other code is only logged and the
            // camera stays where it is.
            if (aMapLocation.getErrorCode() == 0) {
                double latitude = aMapLocation.getLatitude();
                double longitude = aMapLocation.getLongitude();
                Log.d(TAG, "经度=" + longitude + "纬度=" + latitude);
                latLng = new LatLng(latitude, longitude);
                if (mListener != null) {
                    mListener.onLocationChanged(aMapLocation);// 显示系统定位小蓝点
                }
                // Animating to the fix ends in onCameraChangeFinish, which places the center
                // marker and starts the station query for this point.
                updateMapCenter(latLng);
                // The client is stopped after the first good fix, so later camera targets come
                // only from user moves and clicks.
                mLocationClient.stopLocation();
            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }


    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
        // Only the code 1000 is treated as success; any other code shows a generic failure toast.
        if (resultCode == PARSE_SUCCESS_CODE) {
            showCenterToast("地址：" + regeocodeResult.getRegeocodeAddress().getFormatAddress());
        } else {
            showCenterToast("获取地址失败");
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {
        if (resultCode == PARSE_SUCCESS_CODE) {
            List<GeocodeAddress> address = geocodeResult.getGeocodeAddressList();
            // Only the first candidate's coordinates are shown; a null or empty list produces no
            // toast at all.
            if (address != null && address.size() > 0) {
                LatLonPoint latLonPoint = address.get(0).getLatLonPoint();
                showCenterToast("坐标：" + latLonPoint.getLongitude() + "，" + latLonPoint.getLatitude());
            }
        } else {
            showCenterToast("获取坐标失败");
        }
    }

    /**
     * 将地图移动到定位点
     */
    private void updateMapCenter(LatLng latLng) {
        // Target, zoom 16, tilt 30 degrees and bearing 0, so every recenter also resets zoom and
        // tilt to these values.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 16, 30, 0
        ));

        aMap.animateCamera(cameraUpdate);
    }

    /**
     * 根据经纬度获取地址
     */
    private void latlonToAddress(LatLng latLng) {
        // 第一个参数表示一个LatLonPoint(纬度,经度)，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        LatLonPoint latLonPoint=new LatLonPoint(latLng.latitude,latLng.longitude);
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 20,
                GeocodeSearch.AMAP);
        // The result arrives later in onRegeocodeSearched, which shows the formatted address as a
        // toast.
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);// 设置异步逆地理编码请求
    }

    // 地图点击事件
    @Override
    public void onMapClick(LatLng latLng) {
        // The tapped point becomes the new camera target, and the finished animation moves the
        // center marker and re-queries stations there.
        updateMapCenter(latLng);
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        if (mLocationClient != null) {
            // Starts location only if the client exists; after deactivate it is null, so a later
            // activate starts nothing.
            mLocationClient.startLocation();//启动定位
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            // The client is destroyed and nulled here, which is why onDestroy and activate check
            // for null before using it.
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存地图当前的状态
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            // Only reached with a live client when deactivate has not already destroyed it.
            mLocationClient.onDestroy();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    /**
     * 为地图添加给定的坐标列表的标识物，如果存在先去除，在添加
     */
    private void addMarker(List<StationBean> stationBeans) {
        // 如果存在之前的标识物，先去除，然后添加新的标识物
        if (markerList != null && !markerList.isEmpty()) {
            // Old markers are removed from the map before the list is cleared; clearing alone
            // would leave them drawn.
            for (Marker marker : markerList) {
                marker.remove();
            }
            markerList.clear();
        }
        for (int i = 0; i < stationBeans.size(); i++) {
            //获取我们刚才定义的view的布局，设置图标
            View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_view, null);
            TextView textView = view.findViewById(R.id.text_info);
            textView.setText("空闲" + stationBeans.get(i).getDeviceFreeCount());
            LatLng stationLatLng = new LatLng(stationBeans.get(i).getLatitude(), stationBeans.get(i).getLongitude());
            Marker  marker = aMap.addMarker(new MarkerOptions()
                    .position(stationLatLng)
                    .icon(BitmapDescriptorFactory.fromView(view)));
            // The station name is kept as the snippet, which an info window can read from the
            // marker.
            marker.setSnippet(stationBeans.get(i).getStationName()) ;
            markerList.add(marker);
        }
    }

    //设置信息窗口方式
    private void setInfoWindow() {
        // A single inflated view is created lazily and reused for every marker's info window;
        // returning null from getInfoContents leaves getInfoWindow's view in use.
        infoWindowAdapter = new AMap.InfoWindowAdapter() {
            View infoWindow = null;

            @Override
            public View getInfoWindow(Marker marker) {
                if (infoWindow == null) {
                    infoWindow = LayoutInflater.from(getContext()).inflate(R.layout.custom_view, null);
                }
                render(marker, infoWindow);
                return infoWindow;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }

            public void render(Marker marker, View view) {
            }
        };
        aMap.setInfoWindowAdapter(infoWindowAdapter);
    }

    private void addMarkerAtCenter(LatLng point) {
        // This marker is not added to markerList, so addMarker never removes it.
        aMap.addMarker(new MarkerOptions().position(point)
                .title("中心点")
                .snippet("这里是屏幕的中心点"))
                .showInfoWindow();
    }

}
