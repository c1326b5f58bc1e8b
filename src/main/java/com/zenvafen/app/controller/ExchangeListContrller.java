/*
 * Loads a paged exchange list and the equity card types, publishing each result to its own
 * LiveData and failures from both to one shared DtoError. The page counter is the only state the
 * calls depend on. getExchangeDetails sends currentPage with a fixed page size of 10, so callers
 * set or reset the counter before a first load and call updateCurrentPage before fetching the next
 * page.
 */
package com.zenvafen.app.controller;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseViewModel;
import com.zenvafen.app.bean.EquityCardTypeBean;
import com.zenvafen.app.bean.ExchageBean;
import com.zenvafen.app.http.ChangeBaseObserver;
import com.zenvafen.app.http.ChangeBaseResponseError;
import com.zenvafen.app.http.HttpRequest;
import com.zenvafen.app.utils.UserConstants;
import com.teltenor.packinghttp.utils.ResponseListener;
import com.teltenor.packinghttp.utils.helper.RxHelper;

import java.util.List;

public class ExchangeListContrller extends BaseViewModel {

    /**
     * Starts at 1 and is read by getExchangeDetails at call time. For example, after
     * setCurrentPage(1) and two updateCurrentPage calls, the next getExchangeDetails asks for page
     * 3 with 10 items.
     */
    private int currentPage = 1;
    private MutableLiveData<ExchageBean> exchangeListResponseData = new MutableLiveData<>();
    private MutableLiveData<List<EquityCardTypeBean>> equityCardTypeResponseData = new MutableLiveData<>();
    /**
     * Shared by both requests, so an observer of this LiveData alone cannot tell whether the list
     * or the card types failed.
     */
    private MutableLiveData<ChangeBaseResponseError> DtoError = new MutableLiveData<>();

    public MutableLiveData<ExchageBean> getExchageListResponseData() {
        return exchangeListResponseData;
    }

    public MutableLiveData<List<EquityCardTypeBean>> getEquityCardTypeResponseData() {
        return equityCardTypeResponseData;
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
        // No upper bound and no automatic reset; the counter keeps rising even if a page comes
        // back empty.
        currentPage++;
    }


    /**
     * 分页获取兑换列表
     */
    public void getExchangeDetails(boolean isShowLoading, String type, String name) {
        // type and name are forwarded unchanged after page and size, with no check here for null
        // or empty values.
        HttpRequest.getInstance().getRequestApi()
                .getExchangePage("1", UserConstants.getToken(), currentPage, 10, type, name)
                .compose(RxHelper.IO2Main())
                .as(RxHelper.bindLifecycleDestroy(getLifecycle()))
                .subscribe(new ChangeBaseObserver<>(isShowLoading, new ResponseListener<ExchageBean, ChangeBaseResponseError>() {
                    @Override
                    public void showLoadingDialog() {
                        showLoadingDialog.setValue(R.string.ing);
                    }

                    @Override
                    public void dismissLoadingDialog() {
                        showLoadingDialog.setValue(0);
                    }

                    @Override
                    public void onSuccess(ExchageBean bean, String responseStr) {
                        // Each page replaces the previous value, so collecting pages across calls
                        // is up to the observer.
                        exchangeListResponseData.setValue(bean);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError dtoError) {
                        // The error message is logged under tag DDDDDD before it is published.
                        Log.d("DDDDDD", "接口报错：" + dtoError.getErrorMsg());
                        DtoError.setValue(dtoError);
                    }
                }));
    }

    /**
     * 获取权益卡类型
     */
    public void getEquityCardType(boolean isShowLoading) {
        // Sends only "1" and the token, with no page or size arguments, unlike getExchangeDetails.
        HttpRequest.getInstance().getRequestApi()
                .getEquityCardType("1", UserConstants.getToken())
                .compose(RxHelper.IO2Main())
                .as(RxHelper.bindLifecycleDestroy(getLifecycle()))
                .subscribe(new ChangeBaseObserver<>(true, new ResponseListener<List<EquityCardTypeBean>, ChangeBaseResponseError>() {
                    @Override
                    public void showLoadingDialog() {
                        showLoadingDialog.setValue(R.string.ing);
                    }

                    @Override
                    public void dismissLoadingDialog() {
                        showLoadingDialog.setValue(0);
                    }

                    @Override
                    public void onSuccess(List<EquityCardTypeBean> list, String responseStr) {
                        // Each result replaces any earlier card-type list.
                        equityCardTypeResponseData.setValue(list);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError dtoError) {
                        Log.d("DDDDDD", "接口报错：" + dtoError.getErrorMsg());
                        DtoError.setValue(dtoError);
                    }
                }));
    }

}
