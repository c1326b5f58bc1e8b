/*
 * Loads one page of point-detail records limited by a start and end time, and loads the wallet.
 * Each result goes to its own LiveData field, and a failure of either request goes to the shared
 * DtoError. The time range and page are kept as fields, so callers set the start time, end time
 * and page first and then call getPointDetails, which reads them at that moment. Both calls use
 * the shared request API with the current token and switch threads through RxHelper.IO2Main. Both
 * are tied to this view model's lifecycle.
 */
package com.zenvafen.app.controller;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseViewModel;
import com.zenvafen.app.bean.PointsDetailsBean;
import com.zenvafen.app.bean.WalletBean;
import com.zenvafen.app.http.ChangeBaseObserver;
import com.zenvafen.app.http.ChangeBaseResponseError;
import com.zenvafen.app.http.HttpRequest;
import com.zenvafen.app.utils.UserConstants;
import com.teltenor.packinghttp.utils.ResponseListener;
import com.teltenor.packinghttp.utils.helper.RxHelper;

public class PointsCenterController extends BaseViewModel {
    //页码
    private int currentPage = 1;
    /**
     * Null until setStartTime runs, and passed to the request as is, null included; endTime below
     * works the same way through setEndTime.
     */
    private String startTime;
    private String endTime;

    /**
     * Six flags, with the first two set at start. getTimeType returns this very array, not a copy,
     * so a change made by one caller is seen by every later caller.
     */
    private boolean[] TimeType = {true, true, false, false, false, false};

    private MutableLiveData<PointsDetailsBean> pointsDetailsListResponseData = new MutableLiveData<>();

    private MutableLiveData<WalletBean> walletBeanResponseData = new MutableLiveData<>();

    private MutableLiveData<ChangeBaseResponseError> DtoError = new MutableLiveData<>();

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean[] getTimeType() {
        return TimeType;
    }

    public MutableLiveData<WalletBean> getWalletBeanResponseData() {
        return walletBeanResponseData;
    }

    public MutableLiveData<PointsDetailsBean> getPointsDetailsListResponseData() {
        return pointsDetailsListResponseData;
    }

    /**
     * Receives failures from both getPointDetails and getWallet.
     */
    public MutableLiveData<ChangeBaseResponseError> getDtoError() {
        return DtoError;
    }

    /**
     * Resets paging, for example to 1 when the time range changes; setting new times does not
     * reset the page by itself.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Adds one to the page. After page 1 has loaded, calling this and then getPointDetails
     * requests page 2 with the same time range.
     */
    public void updateCurrentPage() {
        this.currentPage += 1;
    }

    /**
     * 积分明细
     */
    public void getPointDetails(boolean showLoading) {
        // Reads startTime, endTime, currentPage and the token when the call is built and adds the
        // fixed count 10. showLoading is passed to the observer.
        HttpRequest.getInstance().getRequestApi()
                .getPointsPage("1", UserConstants.getToken(), startTime, endTime, currentPage, 10)
                .compose(RxHelper.IO2Main())
                .as(RxHelper.bindLifecycleDestroy(getLifecycle()))
                .subscribe(new ChangeBaseObserver<PointsDetailsBean>(showLoading, new ResponseListener<PointsDetailsBean, ChangeBaseResponseError>() {
                    @Override
                    public void showLoadingDialog() {
                        // showLoadingDialog receives a string resource id to show the dialog and 0
                        // to hide it.
                        showLoadingDialog.setValue(R.string.ing);
                    }

                    @Override
                    public void dismissLoadingDialog() {
                        showLoadingDialog.setValue(0);
                    }

                    @Override
                    public void onSuccess(PointsDetailsBean data, String msg) {
                        // setValue needs the main thread, which the IO2Main step provides before
                        // subscribe.
                        pointsDetailsListResponseData.setValue(data);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError dto) {
                        Log.d("DDDDDD", "接口报错：" + dto.getErrorMsg());
                        DtoError.setValue(dto);
                    }
                }));
    }

    /**
     * 钱包
     */
    public void getWallet(boolean showLoading) {
        // Takes no paging or time values, so this request is independent of the fields above.
        // showLoading goes to the observer unchanged.
        HttpRequest.getInstance().getRequestApi()
                .getWallet("1", UserConstants.getToken())
                .compose(RxHelper.IO2Main())
                .as(RxHelper.bindLifecycleDestroy(getLifecycle()))
                .subscribe(new ChangeBaseObserver<WalletBean>(showLoading, new ResponseListener<WalletBean, ChangeBaseResponseError>() {
                    @Override
                    public void showLoadingDialog() {
                        showLoadingDialog.setValue(R.string.ing);
                    }

                    @Override
                    public void dismissLoadingDialog() {
                        showLoadingDialog.setValue(0);
                    }

                    @Override
                    public void onSuccess(WalletBean data, String msg) {
                        walletBeanResponseData.setValue(data);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError dto) {
                        Log.d("DDDDDD", "接口报错：" + dto.getErrorMsg());
                        DtoError.setValue(dto);
                    }
                }));
    }
}
