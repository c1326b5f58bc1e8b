/*
 * Fetches one order's details by its numeric id and hands them to the screen through LiveData,
 * while failures go to a separate error field. The request uses the shared request API with the
 * current token and switches threads through RxHelper.IO2Main. It is also bound to this view
 * model's lifecycle through getLifecycle.
 */
package com.zenvafen.app.controller;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseViewModel;
import com.zenvafen.app.bean.OrderdetailsBean;
import com.zenvafen.app.http.ChangeBaseObserver;
import com.zenvafen.app.http.ChangeBaseResponseError;
import com.zenvafen.app.http.HttpRequest;
import com.zenvafen.app.utils.UserConstants;
import com.teltenor.packinghttp.utils.ResponseListener;
import com.teltenor.packinghttp.utils.helper.RxHelper;

public class OrderDetailsController extends BaseViewModel {
    private MutableLiveData<OrderdetailsBean> orderdetailsResponseData = new MutableLiveData<>();

    private MutableLiveData<ChangeBaseResponseError> DtoError = new MutableLiveData<>();

    public MutableLiveData<OrderdetailsBean> getOrderdetailsResponseData() {
        return orderdetailsResponseData;
    }

    public MutableLiveData<ChangeBaseResponseError> getDtoError() {
        return DtoError;
    }

    /**
     * The observer is built with true rather than with showLoading, so the dialog callbacks run
     * for every call. The id goes to the request unchanged.
     */
    public void getOrderDetails(boolean showLoading, int id) {
        HttpRequest.getInstance().getRequestApi()
                .getOrderDetails("1", UserConstants.getToken(), id)
                .compose(RxHelper.IO2Main())
                .as(RxHelper.bindLifecycleDestroy(getLifecycle()))
                .subscribe(new ChangeBaseObserver<OrderdetailsBean>(true, new ResponseListener<OrderdetailsBean, ChangeBaseResponseError>() {
                    @Override
                    public void showLoadingDialog() {
                        // The base class's showLoadingDialog gets a string resource id to show the
                        // dialog and 0 to hide it.
                        showLoadingDialog.setValue(R.string.ing);
                    }

                    @Override
                    public void dismissLoadingDialog() {
                        showLoadingDialog.setValue(0);
                    }

                    @Override
                    public void onSuccess(OrderdetailsBean data, String msg) {
                        orderdetailsResponseData.setValue(data);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError dto) {
                        // The error is logged and then published. Both setValue calls in these
                        // callbacks rely on running on the main thread, which IO2Main arranges
                        // before subscribe.
                        Log.d("DDDDDD", "onFailed：" + dto.getErrorMsg());
                        DtoError.setValue(dto);
                    }
                }));
    }

}
