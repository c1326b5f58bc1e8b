/*
 * Fetches the station list around a given longitude and latitude and publishes the result for
 * observers: a success goes to stationResponseData and a failure to DtoError. A current-page
 * counter with a setter, a getter and an increment is kept alongside.
 */
package com.zenvafen.app.controller;

import androidx.lifecycle.MutableLiveData;

import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseViewModel;
import com.zenvafen.app.bean.StationBean;
import com.zenvafen.app.http.ChangeBaseObserver;
import com.zenvafen.app.http.ChangeBaseResponseError;
import com.zenvafen.app.http.HttpRequest;
import com.zenvafen.app.utils.UserConstants;
import com.teltenor.packinghttp.utils.ResponseListener;
import com.teltenor.packinghttp.utils.helper.RxHelper;

import java.util.List;

public class ActivateRightsController extends BaseViewModel {
    private int currentPage = 1;

    private MutableLiveData<List<StationBean>> stationResponseData = new MutableLiveData<>();
    /**
     * Failures are published here rather than into stationResponseData, so a failed call leaves
     * the previously published station list in place.
     */
    private MutableLiveData<ChangeBaseResponseError> DtoError = new MutableLiveData<>();

    public MutableLiveData<List<StationBean>> getStationResponseData() {
        return stationResponseData;
    }

    public MutableLiveData<ChangeBaseResponseError> getDtoError() {
        return DtoError;
    }

    /**
     * 设置当前页
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }


    /**
     * 获取当前页
     */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * 更新当前页码加一
     */
    public void updateCurrentPage() {
        currentPage++;
    }

    /**
     * 获取站桩列表
     */
    public void getStation(boolean isShowLoading, Number longitude, Number latitude) {
        // The request is composed with RxHelper.IO2Main and tied to getLifecycle() through
        // bindLifecycleDestroy before subscribing. The fixed 2000 is passed after the coordinates,
        // in the same position where HomeController.getStation passes 100000.
        HttpRequest.getInstance().getRequestApi()
                .getStationList("1", UserConstants.getToken(), longitude, latitude, 2000)
                .compose(RxHelper.IO2Main())
                .as(RxHelper.bindLifecycleDestroy(getLifecycle()))
                .subscribe(new ChangeBaseObserver<List<StationBean>>(isShowLoading, new ResponseListener<List<StationBean>, ChangeBaseResponseError>() {
                    @Override
                    public void showLoadingDialog() {
                        // The shared showLoadingDialog receives R.string.ing here and 0 on
                        // dismiss, so observers tell showing from hiding by whether the value is
                        // 0.
                        showLoadingDialog.setValue(R.string.ing);
                    }

                    @Override
                    public void dismissLoadingDialog() {
                        showLoadingDialog.setValue(0);
                    }

                    @Override
                    public void onSuccess(List<StationBean> dtoResponse, String responseStr) {
                        stationResponseData.setValue(dtoResponse);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError dtoError) {
                        DtoError.setValue(dtoError);
                    }
                }));
    }
}
