/*
 * Loads system notices one page at a time and single notices by id, each into its own LiveData,
 * while both requests share one error LiveData. getSystemNotice sends currentPage with a page size
 * of 10, so callers move between pages by calling updateCurrentPage or setCurrentPage before the
 * next load. Both requests use tenant id "1" and the stored token. ChangeBaseObserver calls
 * onSuccess for code 0, onFailed for other codes or thrown errors, and opens login on 401.
 */
package com.zenvafen.app.controller;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseViewModel;
import com.zenvafen.app.bean.SystemListBean;
import com.zenvafen.app.bean.SystemNoticeBean;
import com.zenvafen.app.http.ChangeBaseObserver;
import com.zenvafen.app.http.ChangeBaseResponseError;
import com.zenvafen.app.http.HttpRequest;
import com.zenvafen.app.utils.UserConstants;
import com.teltenor.packinghttp.utils.ResponseListener;
import com.teltenor.packinghttp.utils.helper.RxHelper;

public class SystemNoticeController extends BaseViewModel {

    /**
     * Sent as pageNo by getSystemNotice. Starting at 1, two updateCurrentPage calls make the next
     * request ask for page 3 with size 10.
     */
    private int currentPage = 1;

    /**
     * Holds only the latest page, because each successful load replaces it; a list spanning
     * several pages has to be assembled by the observer.
     */
    private MutableLiveData<SystemListBean> systemNoticeListResponseData = new MutableLiveData<>();
    private MutableLiveData<SystemNoticeBean> systemNoticedetailsResponseData = new MutableLiveData<>();
    /**
     * Shared by both requests, so a value here does not by itself say whether the list call or the
     * detail call failed.
     */
    private MutableLiveData<ChangeBaseResponseError> DtoError = new MutableLiveData<>();

    public MutableLiveData<SystemListBean> getSystemNoticeListResponseData() {
        return systemNoticeListResponseData;
    }

    public MutableLiveData<SystemNoticeBean> getSystemNoticeDetailsResponseData() {
        return systemNoticedetailsResponseData;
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
     * 获取系统公告列表
     */
    public void getSystemNotice(boolean isLoading) {
        // currentPage is read when the request is built, so changing it afterwards does not alter
        // a request already in flight.
        HttpRequest.getInstance().getRequestApi()
                .getSystemNoticeList("1", UserConstants.getToken(), currentPage, 10)
                .compose(RxHelper.IO2Main())
                .as(RxHelper.bindLifecycleDestroy(getLifecycle()))
                .subscribe(new ChangeBaseObserver<>(isLoading, new ResponseListener<SystemListBean, ChangeBaseResponseError>() {
                    @Override
                    public void showLoadingDialog() {
                        showLoadingDialog.setValue(R.string.ing);
                    }

                    @Override
                    public void dismissLoadingDialog() {
                        showLoadingDialog.setValue(0);
                    }

                    @Override
                    public void onSuccess(SystemListBean systemListBean, String s) {
                        systemNoticeListResponseData.setValue(systemListBean);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError changeBaseResponseError) {
                        Log.d("DDDDDD", "接口报错：" + changeBaseResponseError.getErrorMsg());
                        DtoError.setValue(changeBaseResponseError);
                    }
                }));
    }

    /**
     * 获取系统公告详情
     */
    public void getSystemNoticeDetails(boolean isLoading, int id) {
        HttpRequest.getInstance().getRequestApi().getSystemNotice("1", UserConstants.getToken(), id)
                .compose(RxHelper.IO2Main())
                .as(RxHelper.bindLifecycleDestroy(getLifecycle()))
                .subscribe(new ChangeBaseObserver<>(isLoading, new ResponseListener<SystemNoticeBean, ChangeBaseResponseError>() {
                    @Override
                    public void showLoadingDialog() {
                        // The detail request shows R.string.loging, not the R.string.ing text the
                        // list request uses.
                        showLoadingDialog.setValue(R.string.loging);
                    }

                    @Override
                    public void dismissLoadingDialog() {
                        showLoadingDialog.setValue(0);
                    }

                    @Override
                    public void onSuccess(SystemNoticeBean systemNoticeBean, String s) {
                        Log.d("DDDDDD", "接口onSuccess：" + systemNoticeBean.getTitle());
                        systemNoticedetailsResponseData.setValue(systemNoticeBean);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError changeBaseResponseError) {
                        Log.d("DDDDDD", "接口报错：" + changeBaseResponseError.getErrorMsg());
                        DtoError.setValue(changeBaseResponseError);
                    }
                }));
    }
}
