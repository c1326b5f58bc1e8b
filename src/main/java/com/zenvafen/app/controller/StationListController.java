/*
 * Fetches charging stations around a coordinate and publishes the outcome through LiveData for a
 * screen to observe. getStation sends the request through the HttpRequest singleton's API with
 * tenant id "1" and the stored token. A ChangeBaseObserver turns the reply into at most one
 * listener callback: onSuccess fills stationResponseData, onFailed fills DtoError, and a 401 reply
 * opens the login screen without calling either. The loading callbacks write into
 * showLoadingDialog, inherited from BaseViewModel.
 */
package com.zenvafen.app.controller;

import android.util.Log;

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

public class StationListController extends BaseViewModel {

    /**
     * Starts at 1. updateCurrentPage adds one per call and setCurrentPage overwrites it; for
     * example, setCurrentPage(1) followed by two updateCurrentPage calls leaves 3.
     */
    private int currentPage = 1;

    private MutableLiveData<List<StationBean>> stationResponseData = new MutableLiveData<>();
    private MutableLiveData<ChangeBaseResponseError> DtoError = new MutableLiveData<>();

    public MutableLiveData<List<StationBean>> getStationResponseData() {
        return stationResponseData;
    }

    public MutableLiveData<ChangeBaseResponseError> getDtoError() {
        return DtoError;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void updateCurrentPage() {
        currentPage++;
    }

    /**
     * 获取充电站列表
     */
    public void getStation(boolean isLoading,Number longitude,Number latitude) {
        HttpRequest.getInstance().getRequestApi()
                .getStationList("1", UserConstants.getToken(),longitude,latitude,100000)
                .compose(RxHelper.IO2Main())
                .as(RxHelper.bindLifecycleDestroy(getLifecycle()))
                .subscribe(new ChangeBaseObserver<>(isLoading, new ResponseListener<List<StationBean>, ChangeBaseResponseError>() {
                    @Override
                    public void showLoadingDialog() {
                        // Posts a string resource id. dismissLoadingDialog posts 0 instead, a
                        // value no Android resource id takes, so observers can tell showing from
                        // hiding.
                        showLoadingDialog.setValue(R.string.ing);
                    }

                    @Override
                    public void dismissLoadingDialog() {
                        showLoadingDialog.setValue(0);
                    }

                    @Override
                    public void onSuccess(List<StationBean> stationBeans, String s) {
                        Log.i("onLocationChanged","getStationList="+s);
                        // Replaces the whole list on every success. The String is the server msg
                        // that ChangeBaseObserver passes along, and it is only logged.
                        stationResponseData.setValue(stationBeans);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError changeBaseResponseError) {
                        Log.i("onLocationChanged","getStationList="+changeBaseResponseError.getErrorMsg());
                        DtoError.setValue(changeBaseResponseError);
                    }
                }));
    }
}
