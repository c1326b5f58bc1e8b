/*
 * Loads one page of rights and runs two follow-up requests on a chosen right, a pre-check and an
 * activation. Each request publishes its result on its own LiveData field, while every failure
 * lands in the shared DtoError field. All three methods build the call from the shared request API
 * with the current token and switch threads through RxHelper.IO2Main. Each one binds its
 * subscription to this view model's lifecycle. Paging state lives in currentPage, which the caller
 * moves with setCurrentPage or updateCurrentPage before calling getRightsList. Nothing in this
 * class forces the pre-check to run before activate, so any such order is up to the caller.
 */
package com.zenvafen.app.controller;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseViewModel;
import com.zenvafen.app.bean.ActivatePreCheckVBean;
import com.zenvafen.app.bean.RightsListBean;
import com.zenvafen.app.http.ChangeBaseObserver;
import com.zenvafen.app.http.ChangeBaseResponseError;
import com.zenvafen.app.http.HttpRequest;
import com.zenvafen.app.utils.UserConstants;
import com.teltenor.packinghttp.utils.ResponseListener;
import com.teltenor.packinghttp.utils.helper.RxHelper;

public class MyRightsController extends BaseViewModel {
    //页码
    private int currentPage = 1;

    private MutableLiveData<RightsListBean> rightsListResponseData = new MutableLiveData<>();

    private MutableLiveData<ActivatePreCheckVBean> activatePreCheckResponseData = new MutableLiveData<>();

    private MutableLiveData<Boolean> activateResponseData = new MutableLiveData<>();

    /**
     * Receives failures from getRightsList, activatePreCheck and activate alike, so observers
     * cannot tell which call failed from this value alone.
     */
    private MutableLiveData<ChangeBaseResponseError> DtoError = new MutableLiveData<>();

    public MutableLiveData<RightsListBean> getRightsListResponseData() {
        return rightsListResponseData;
    }

    public MutableLiveData<ActivatePreCheckVBean> getActivatePreCheckResponseData() {
        return activatePreCheckResponseData;
    }

    public MutableLiveData<Boolean> getActivateResponseData() {
        return activateResponseData;
    }

    public MutableLiveData<ChangeBaseResponseError> getDtoError() {
        return DtoError;
    }

    /**
     * Used to reset paging, for example to 1 before a fresh load; no request here changes the
     * page.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Moves to the next page, so a following getRightsList asks for it. For example, after page 1
     * a call here makes it 2, and getRightsList then requests page 2.
     */
    public void updateCurrentPage() {
        this.currentPage += 1;
    }

    /**
     * 权益列表
     */
    public void getRightsList(boolean showLoading, String type) {
        // Reads currentPage and the token at the moment the call is built and passes the fixed
        // count 10 and the caller's type unchanged. showLoading is handed to the observer.
        HttpRequest.getInstance().getRequestApi()
                .getRightsList("1", UserConstants.getToken(), currentPage, 10, type)
                .compose(RxHelper.IO2Main())
                .as(RxHelper.bindLifecycleDestroy(getLifecycle()))
                .subscribe(new ChangeBaseObserver<RightsListBean>(showLoading, new ResponseListener<RightsListBean, ChangeBaseResponseError>() {
                    @Override
                    public void showLoadingDialog() {
                        // showLoadingDialog carries a string resource id to show the dialog and 0
                        // to hide it.
                        showLoadingDialog.setValue(R.string.ing);
                    }

                    @Override
                    public void dismissLoadingDialog() {
                        showLoadingDialog.setValue(0);
                    }

                    @Override
                    public void onSuccess(RightsListBean data, String msg) {
                        Log.d("DDDDDD", "接口onSuccess：" + data.getTotal());
                        // setValue is only legal on the main thread, so these callbacks depend on
                        // the IO2Main switch made before subscribe.
                        rightsListResponseData.setValue(data);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError dto) {
                        Log.d("DDDDDD", "接口报错：" + dto.getErrorMsg());
                        DtoError.setValue(dto);
                    }
                }));
    }


    /**
     * The observer is built with true rather than with showLoading, so the dialog callbacks run on
     * every pre-check. The right's id is passed unchanged and the result bean is published as
     * received.
     */
    public void activatePreCheck(boolean showLoading, int rightsId) {
        HttpRequest.getInstance().getRequestApi()
                .activatePreCheck("1", UserConstants.getToken(), rightsId)
                .compose(RxHelper.IO2Main())
                .as(RxHelper.bindLifecycleDestroy(getLifecycle()))
                .subscribe(new ChangeBaseObserver<ActivatePreCheckVBean>(true, new ResponseListener<ActivatePreCheckVBean, ChangeBaseResponseError>() {
                    @Override
                    public void showLoadingDialog() {
                        showLoadingDialog.setValue(R.string.ing);
                    }

                    @Override
                    public void dismissLoadingDialog() {
                        showLoadingDialog.setValue(0);
                    }

                    @Override
                    public void onSuccess(ActivatePreCheckVBean data, String msg) {
                        activatePreCheckResponseData.setValue(data);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError dto) {
                        DtoError.setValue(dto);
                    }
                }));
    }

    /**
     * Sends id, startTime and endTime unchanged; their units and range are whatever the caller
     * supplies. As with the pre-check, the observer is built with true. The Boolean result is
     * published as received.
     */
    public void activate(boolean showLoading, int id, long startTime, long endTime) {
        HttpRequest.getInstance().getRequestApi()
                .activate("1", UserConstants.getToken(), id, startTime, endTime)
                .compose(RxHelper.IO2Main())
                .as(RxHelper.bindLifecycleDestroy(getLifecycle()))
                .subscribe(new ChangeBaseObserver<Boolean>(true, new ResponseListener<Boolean, ChangeBaseResponseError>() {
                    @Override
                    public void showLoadingDialog() {
                        showLoadingDialog.setValue(R.string.ing);
                    }

                    @Override
                    public void dismissLoadingDialog() {
                        showLoadingDialog.setValue(0);
                    }

                    @Override
                    public void onSuccess(Boolean data, String msg) {
                        activateResponseData.setValue(data);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError dto) {
                        DtoError.setValue(dto);
                    }
                }));
    }
}
