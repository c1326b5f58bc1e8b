/*
 * Loads charging stations near a coordinate into one LiveData and sends failures to a separate
 * LiveData. The request goes through the HttpRequest singleton's API, is composed with
 * RxHelper.IO2Main and bound to the lifecycle by bindLifecycleDestroy. ChangeBaseObserver then
 * picks onSuccess or onFailed from the reply. No page state is kept, so each call asks for the
 * whole radius again.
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

public class StationMapController extends BaseViewModel {

    /**
     * Overwritten by every successful reply, so a list fetched for an earlier point is replaced
     * rather than merged.
     */
    private MutableLiveData<List<StationBean>> stationResponseData = new MutableLiveData<>();
    /**
     * Filled both by exceptions that ExceptionHandler maps (code 0 for network, timeout or parse
     * errors) and by server replies whose code is neither 0 nor 401.
     */
    private MutableLiveData<ChangeBaseResponseError> DtoError = new MutableLiveData<>();

    public MutableLiveData<List<StationBean>> getStationResponseData() {
        return stationResponseData;
    }

    public MutableLiveData<ChangeBaseResponseError> getDtoError() {
        return DtoError;
    }

    /**
     * Asks for stations within radius 100000 of the given point. The isLoading flag passed to the
     * observer turns on the loading dialog for this request.
     */
    public void getStation(boolean isLoading,Number longitude,Number latitude) {
        // The callbacks below call LiveData.setValue, which must run on the main thread, so the
        // chain has to deliver its results there before subscribe.
        HttpRequest.getInstance().getRequestApi()
                .getStationList("1", UserConstants.getToken(),longitude,latitude,100000)
                .compose(RxHelper.IO2Main())
                .as(RxHelper.bindLifecycleDestroy(getLifecycle()))
                .subscribe(new ChangeBaseObserver<>(isLoading, new ResponseListener<List<StationBean>, ChangeBaseResponseError>() {
                    @Override
                    public void showLoadingDialog() {
                        // Shows the loading text id. dismissLoadingDialog clears it with 0, a
                        // value no resource id uses.
                        showLoadingDialog.setValue(R.string.ing);
                    }

                    @Override
                    public void dismissLoadingDialog() {
                        showLoadingDialog.setValue(0);
                    }

                    @Override
                    public void onSuccess(List<StationBean> stationBeans, String s) {
                        Log.i("onLocationChanged","getStationList="+s);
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
