/*
 * Issues four independent requests: banner, first page of system notices, scan by connector sign,
 * and stations around a coordinate. Each success is published to its own LiveData, while every
 * failure goes to DtoError. Each call builds the same chain: the API method, RxHelper.IO2Main,
 * lifecycle binding through bindLifecycleDestroy, then a ChangeBaseObserver whose listener sets
 * showLoadingDialog to R.string.ing or 0. The calls share no state besides these LiveData, so they
 * can be issued in any order, and overlapping calls all write to the same showLoadingDialog.
 */
package com.zenvafen.app.controller;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseViewModel;
import com.zenvafen.app.bean.BannerBean;
import com.zenvafen.app.bean.StationBean;
import com.zenvafen.app.bean.SystemListBean;
import com.zenvafen.app.http.ChangeBaseObserver;
import com.zenvafen.app.http.ChangeBaseResponseError;
import com.zenvafen.app.http.HttpRequest;
import com.zenvafen.app.utils.UserConstants;
import com.teltenor.packinghttp.utils.ResponseListener;
import com.teltenor.packinghttp.utils.helper.RxHelper;

import java.util.List;

public class HomeController extends BaseViewModel {

    /**
     * Banner and notice results are returned below as read-only LiveData, while station and scan
     * results are returned as MutableLiveData that callers could also set.
     */
    private MutableLiveData<BannerBean> bannerData = new MutableLiveData<>();
    private MutableLiveData<SystemListBean> systemNoticeListResponseData = new MutableLiveData<>();
    private MutableLiveData<String> scanResultData = new MutableLiveData<>();
    /**
     * All four requests publish failures here, so observers receive banner, notice, scan and station
     * errors alike.
     */
    private MutableLiveData<ChangeBaseResponseError> DtoError = new MutableLiveData<>();
    /**
     * Filled only by getStation; an empty list from the server is published like any other.
     */
    private MutableLiveData<List<StationBean>> stationResponseData = new MutableLiveData<>();

    public MutableLiveData<List<StationBean>> getStationResponseData() {
        return stationResponseData;
    }

    public MutableLiveData<String> getScanResultData() {
        return scanResultData;
    }

    public LiveData<SystemListBean> getSystemNoticeListResponseData() {
        return systemNoticeListResponseData;
    }

    public LiveData<BannerBean> getBannerResponseData() {
        return bannerData;
    }

    public LiveData<ChangeBaseResponseError> getDtoError() {
        return DtoError;
    }

    /**
     * 获取轮播图
     */
    public void getBanner() {
        // The whole BannerBean is published at once; splitting it into its four lists is left to
        // observers.
        HttpRequest.getInstance().getRequestApi().getBanner("1", UserConstants.getToken())
                .compose(RxHelper.IO2Main())
                .as(RxHelper.bindLifecycleDestroy(getLifecycle()))
                .subscribe(new ChangeBaseObserver<BannerBean>(true, new ResponseListener<BannerBean, ChangeBaseResponseError>() {
                    @Override
                    public void showLoadingDialog() {
                        showLoadingDialog.setValue(R.string.ing);
                    }

                    @Override
                    public void dismissLoadingDialog() {
                        showLoadingDialog.setValue(0);
                    }

                    @Override
                    public void onSuccess(BannerBean bean, String responseStr) {
                        bannerData.setValue(bean);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError dtoError) {

                        // Logged under tag DDD, whereas the notice request uses DDDDDD.
                        Log.d("DDD", "接口报错：" + dtoError.getErrorMsg());
                        DtoError.setValue(dtoError);
                    }
                }));
    }

    /**
     * 获取系统公告列表（第一页，每页10条）
     */
    public void getSystemNotice() {
        // Always asks for page 1 with 10 items; with no page counter here, later pages cannot be
        // fetched through this method.
        HttpRequest.getInstance().getRequestApi().getSystemNoticeList("1", UserConstants.getToken(), 1, 10)
                .compose(RxHelper.IO2Main())
                .as(RxHelper.bindLifecycleDestroy(getLifecycle()))
                .subscribe(new ChangeBaseObserver<SystemListBean>(true, new ResponseListener<SystemListBean, ChangeBaseResponseError>() {
                    @Override
                    public void showLoadingDialog() {
                        showLoadingDialog.setValue(R.string.ing);
                    }

                    @Override
                    public void dismissLoadingDialog() {
                        showLoadingDialog.setValue(0);
                    }

                    @Override
                    public void onSuccess(SystemListBean bean, String responseStr) {

                        // getTotal() is called before publishing, so bean must be non-null or this
                        // line throws and systemNoticeListResponseData is not updated.
                        Log.d("DDDDDD", "接口onSuccess：" + bean.getTotal());
                        systemNoticeListResponseData.setValue(bean);

                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError dtoError) {
                        Log.d("DDDDDD", "接口报错：" + dtoError.getErrorMsg());
                        DtoError.setValue(dtoError);
                    }
                }));

    }

    /**
     * 扫一扫
     */
    public void scan(boolean isShowLoading, String connectorSign) {
        // connectorSign is forwarded unchanged after the token, and the single String result is
        // published to scanResultData.
        HttpRequest.getInstance().getRequestApi()
                .scan("1", UserConstants.getToken(), connectorSign)
                .compose(RxHelper.IO2Main())
                .as(RxHelper.bindLifecycleDestroy(getLifecycle()))
                .subscribe(new ChangeBaseObserver<>(true, new ResponseListener<String, ChangeBaseResponseError>() {
                    @Override
                    public void showLoadingDialog() {
                        showLoadingDialog.setValue(R.string.ing);
                    }

                    @Override
                    public void dismissLoadingDialog() {
                        showLoadingDialog.setValue(0);
                    }

                    @Override
                    public void onSuccess(String str, String msg) {
                        // Each scan result replaces the previous one, so observers see only the
                        // latest.
                        scanResultData.setValue(str);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError dtoError) {
                        DtoError.setValue(dtoError);
                    }
                }));
    }

    /**
     * 站桩列表
     *
     * @param longitude     经度
     * @param latitude      纬度
     */
    public void getStation(boolean isShowLoading, Number longitude, Number latitude) {
        // Passes 100000 in the argument after latitude, where ActivateRightsController.getStation
        // passes 2000.
        HttpRequest.getInstance().getRequestApi()
                .getStationList("1", UserConstants.getToken(), longitude, latitude, 100000)
                .compose(RxHelper.IO2Main())
                .as(RxHelper.bindLifecycleDestroy(getLifecycle()))
                .subscribe(new ChangeBaseObserver<>(true, new ResponseListener<List<StationBean>, ChangeBaseResponseError>() {
                    @Override
                    public void showLoadingDialog() {
                        showLoadingDialog.setValue(R.string.ing);
                    }

                    @Override
                    public void dismissLoadingDialog() {
                        showLoadingDialog.setValue(0);
                    }

                    @Override
                    public void onSuccess(List<StationBean> list, String responseStr) {
                        // Both the raw response here and the error message below are logged under
                        // tag onLocationChanged.
                        Log.i("onLocationChanged", "getStationList=" + responseStr);
                        // Each response replaces the earlier list; nothing is merged with previous
                        // results.
                        stationResponseData.setValue(list);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError dtoError) {
                        Log.i("onLocationChanged", "getStationList=" + dtoError.getErrorMsg());
                        DtoError.setValue(dtoError);
                    }
                }));
    }
}
