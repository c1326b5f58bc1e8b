/*
 * Loads the details of one right by its code and submits an exchange for it. The details and the
 * Integer exchange result go to separate LiveData fields, and a failure of either request goes to
 * the shared DtoError. Both calls use the shared request API with the current token and switch
 * threads through RxHelper.IO2Main. Both are tied to this view model's lifecycle. The exchange
 * shows its own loading text, R.string.exchange_ing, in place of the R.string.ing used by the
 * details request.
 */
package com.zenvafen.app.controller;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseViewModel;
import com.zenvafen.app.bean.RightsDetailsBean;
import com.zenvafen.app.http.ChangeBaseObserver;
import com.zenvafen.app.http.ChangeBaseResponseError;
import com.zenvafen.app.http.HttpRequest;
import com.zenvafen.app.request.ExchangeRequest;
import com.zenvafen.app.utils.UserConstants;
import com.teltenor.packinghttp.utils.ResponseListener;
import com.teltenor.packinghttp.utils.helper.RxHelper;

public class RightsDetailsController extends BaseViewModel {
    private MutableLiveData<RightsDetailsBean> rightsDetailsResponseData = new MutableLiveData<>();

    private MutableLiveData<Integer> exchangeResponseData = new MutableLiveData<>();

    /**
     * Fed by both getRightsDetials and exchange, so an observer cannot tell from this field alone
     * which call failed.
     */
    private MutableLiveData<ChangeBaseResponseError> DtoError = new MutableLiveData<>();

    public MutableLiveData<RightsDetailsBean> getRightsDetailsResponseData() {
        return rightsDetailsResponseData;
    }

    public MutableLiveData<Integer> getExchangeResponseData() {
        return exchangeResponseData;
    }

    public MutableLiveData<ChangeBaseResponseError> getDtoError() {
        return DtoError;
    }


    /**
     * The observer is built with true rather than with showLoading, so the loading dialog
     * callbacks run for every call. rightsCode is sent unchanged.
     */
    public void getRightsDetials(boolean showLoading, String rightsCode) {
        HttpRequest.getInstance().getRequestApi()
                .getRightsdetails("1", UserConstants.getToken(), rightsCode)
                .compose(RxHelper.IO2Main())
                .as(RxHelper.bindLifecycleDestroy(getLifecycle()))
                .subscribe(new ChangeBaseObserver<RightsDetailsBean>(true, new ResponseListener<RightsDetailsBean, ChangeBaseResponseError>() {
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
                    public void onSuccess(RightsDetailsBean data, String msg) {
                        // setValue is only legal on the main thread, which the IO2Main switch
                        // ensures before the callbacks run.
                        rightsDetailsResponseData.setValue(data);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError dto) {
                        Log.d("DDDDDD", "接口报错：" + dto.getErrorMsg());
                        DtoError.setValue(dto);
                    }
                }));
    }

    /**
     * Builds a new ExchangeRequest for each call from rightsCode and remark as given and sends it
     * as the body. As in the details request, the observer is built with true whatever showLoading
     * holds.
     */
    public void exchange(boolean showLoading, String rightsCode, String remark) {
        ExchangeRequest request = new ExchangeRequest();
        request.setRightsCode(rightsCode);
        request.setRemark(remark);
        HttpRequest.getInstance().getRequestApi()
                .exchange("1", UserConstants.getToken(), request)
                .compose(RxHelper.IO2Main())
                .as(RxHelper.bindLifecycleDestroy(getLifecycle()))
                .subscribe(new ChangeBaseObserver<Integer>(true, new ResponseListener<Integer, ChangeBaseResponseError>() {
                    @Override
                    public void showLoadingDialog() {
                        showLoadingDialog.setValue(R.string.exchange_ing);
                    }

                    @Override
                    public void dismissLoadingDialog() {
                        showLoadingDialog.setValue(0);
                    }

                    @Override
                    public void onSuccess(Integer data, String msg) {
                        // The Integer reply is published unchanged; what its values mean is up to
                        // the server and the observer.
                        exchangeResponseData.setValue(data);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError dto) {
                        DtoError.setValue(dto);
                    }
                }));
    }
}
