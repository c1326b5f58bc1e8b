/*
 * Finds stations near the device and hands navigation off to an external map app. initViews builds
 * the list and starts a single AMap location request. The location callback asks
 * StationListController for stations at that longitude and latitude and keeps the location for
 * later use. The station response fills the adapter or shows the empty view. Tapping a station
 * stores it and opens MapBottomSheetDialog, and the chosen option reaches clickOptionSelected,
 * which launches navigation from the stored location to the station.
 */
package com.zenvafen.app.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvafen.app.R;
import com.zenvafen.app.adapter.MapStationAdapter;
import com.zenvafen.app.base.BaseFragment;
import com.zenvafen.app.bean.StationBean;
import com.zenvafen.app.controller.StationListController;
import com.zenvafen.app.http.ChangeBaseResponseError;
import com.zenvafen.app.utils.MapUtil;
import com.zenvafen.app.utils.popup.MapBottomSheetDialog;

import java.util.List;

public class StationListFragment extends BaseFragment<StationListController> {

    private RecyclerView mRecyclerview;
    private MapStationAdapter mAdapter;
    /**
     * Assigned directly by getInstance rather than through the arguments Bundle.
     */
    private String type;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    private AMapLocation mAMapLocation;
    /**
     * The station whose row was tapped last, used as the navigation destination.
     */
    private StationBean seletedStation;
    /**
     * Called once per fix because of the one-shot option. getStation takes longitude before
     * latitude. The location is kept so clickOptionSelected can use it as the route start.
     */
    public AMapLocationListener mLocationListener = aMapLocation -> {

        viewModel.getStation(true,aMapLocation.getLongitude(),aMapLocation.getLatitude());
        mAMapLocation = aMapLocation;
    };

    public static StationListFragment getInstance(String type){
        StationListFragment fragment = new StationListFragment();
        fragment.type = type;
        return fragment;
    }

    @Override
    protected StationListController initViewModel() {
        return new ViewModelProvider(StationListFragment.this).get(StationListController.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_station_list;
    }

    @Override
    protected void initListener() {
        // Relies on mAdapter having been created in initRecyclerView.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                seletedStation = mAdapter.getData().get(position);
                MapBottomSheetDialog bottomSheetDialog = new MapBottomSheetDialog();
                bottomSheetDialog.show(getActivity().getSupportFragmentManager(), "MapBottomSheet");
                // The listener is attached right after show, and the dialog reports the chosen
                // option back through it.
                bottomSheetDialog.setOnOptionSelectedListener(new MapBottomSheetDialog.OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(int option) {
                        clickOptionSelected(option);
                    }
                });
            }
        });
    }

    public void clickOptionSelected(int option){
        // Option 1 selects the app checked by MapUtil.isGdMapInstalled. Any other value selects
        // the one checked by isBaiduMapInstalled. If the app is missing, a toast is shown instead.
        if(option==1){
            if(MapUtil.isGdMapInstalled(getActivity())){
                // The start name passed here is null, while the other branch passes the location's
                // address.
                MapUtil.openGaoDeNavi(getContext(),
                        mAMapLocation.getLatitude(),
                        mAMapLocation.getLongitude(),
                        null,
                        seletedStation.getLatitude(),
                        seletedStation.getLongitude(),
                        seletedStation.getStreet());
            }else {
                ToastUtils.showShort("未安装高德地图");
            }
        } else {
            if(MapUtil.isBaiduMapInstalled(getActivity())){
                MapUtil.openBaiDuNavi(getContext(),
                        mAMapLocation.getLatitude(),
                        mAMapLocation.getLongitude(),
                        mAMapLocation.getAddress(),
                        seletedStation.getLatitude(),
                        seletedStation.getLongitude(),
                        seletedStation.getStreet());
            }else {
                ToastUtils.showShort("未安装百度地图");
            }
        }
    }

    @Override
    protected void initViewModelListener() {
        viewModel.getStationResponseData().observe(StationListFragment.this,this::dealGetStationDto);
        viewModel.getDtoError().observe(StationListFragment.this,this::dealErrorDto);
    }

    private void dealErrorDto(ChangeBaseResponseError error) {
        showCenterToast(error.getErrorMsg());
    }

    private void dealGetStationDto(List<StationBean> stationBeans) {
        // An empty result shows the empty view but does not clear rows from an earlier response.
        if(stationBeans.size()>0){
            mAdapter.replaceData(stationBeans);
        }else{
            setCommonEmptyView(mAdapter,null,null);
        }
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        mRecyclerview = view.findViewById(R.id.station_recyclerview);
        initRecyclerView();
        // Any exception from the client constructor is rethrown unchecked, so view setup stops
        // instead of continuing without a location client.
        try {
            mLocationClient = new AMapLocationClient(getContext());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        mLocationClient.setLocationListener(mLocationListener);
        if(mLocationClient!=null){
            // Requests high accuracy, address lookup (needed by getAddress in the navigation
            // call), a 10000 ms network timeout, no cached fix, and a single fix, so the listener
            // fires once per startLocation.
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setNeedAddress(true);
            mLocationOption.setHttpTimeOut(10000);
            mLocationOption.setLocationCacheEnable(false);
            mLocationOption.setOnceLocation(true);
            mLocationClient.setLocationOption(mLocationOption);
        }
        // Starts locating only after the listener and options are set, so the first fix already
        // uses them.
        mLocationClient.startLocation();
    }

    private void initRecyclerView() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // Uses the station row layout. Item clicks are wired later in initListener.
        mAdapter = new MapStationAdapter(R.layout.item_station_map_list);
        mRecyclerview.setAdapter(mAdapter);

    }
}
