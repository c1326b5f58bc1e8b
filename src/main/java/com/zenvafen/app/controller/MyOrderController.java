/*
 * Exposes two order requests to a screen through LiveData: fetching one page of the order list and
 * deleting an order by id. Each method builds its call from the shared request API with the
 * current token and switches threads through RxHelper.IO2Main. It ties the subscription to this
 * view model's lifecycle and routes the outcome into a LiveData field. Successes go to a field for
 * that request, while failures from both requests land in the single DtoError field. The page
 * number is kept between calls, so callers move it with setCurrentPage or updateCurrentPage before
 * asking for the list again.
 */
package com.zenvafen.app.controller;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.ToastUtils;
import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseViewModel;
import com.zenvafen.app.bean.MyOrderListBean;
import com.zenvafen.app.http.ChangeBaseObserver;
import com.zenvafen.app.http.ChangeBaseResponseError;
import com.zenvafen.app.http.HttpRequest;
import com.zenvafen.app.utils.UserConstants;
import com.teltenor.packinghttp.utils.ResponseListener;
import com.teltenor.packinghttp.utils.helper.RxHelper;

public class MyOrderController extends BaseViewModel {
    //页码
    private int currentPage = 1;
    private MutableLiveData<MyOrderListBean> myOrderListResponseData = new MutableLiveData<>();

    private MutableLiveData<Boolean> deleteOrderResponseData = new MutableLiveData<>();

    /**
     * Shared by getOrderList and deleteOrder, so an observer cannot tell from this value alone
     * which request failed.
     */
    private MutableLiveData<ChangeBaseResponseError> DtoError = new MutableLiveData<>();

    public MutableLiveData<MyOrderListBean> getMyOrderListResponseData() {
        return myOrderListResponseData;
    }

    public MutableLiveData<Boolean> getDeleteOrderResponseData() {
        return deleteOrderResponseData;
    }

    public MutableLiveData<ChangeBaseResponseError> getDtoError() {
        return DtoError;
    }

    /**
     * Lets the caller reset paging, for example back to 1 before reloading from the top; nothing
     * in this class resets the page on its own.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Advances paging by one, and the next getOrderList reads the new value. For example: page 1
     * is loaded, updateCurrentPage makes it 2, and the next getOrderList requests page 2. A
     * successful load does not advance the page by itself.
     */
    public void updateCurrentPage() {
        this.currentPage += 1;
    }

    /**
     * 订单列表
     */
    public void getOrderList(boolean showLoading, String type) {
        // Reads currentPage and the token when the call is built and passes the fixed count 10 and
        // the caller's type unchanged. showLoading goes to the observer, which drives the two
        // dialog callbacks below.
        HttpRequest.getInstance().getRequestApi()
                .getOrderList("1", UserConstants.getToken(), currentPage, 10, type)
                .compose(RxHelper.IO2Main())
                .as(RxHelper.bindLifecycleDestroy(getLifecycle()))
                .subscribe(new ChangeBaseObserver<MyOrderListBean>(showLoading, new ResponseListener<MyOrderListBean, ChangeBaseResponseError>() {
                    @Override
                    public void showLoadingDialog() {
                        // Observers of showLoadingDialog receive a string resource id when the
                        // dialog should show and 0 when it should hide.
                        showLoadingDialog.setValue(R.string.ing);
                    }

                    @Override
                    public void dismissLoadingDialog() {
                        showLoadingDialog.setValue(0);
                    }

                    @Override
                    public void onSuccess(MyOrderListBean data, String msg) {
                        Log.d("DDDDDD", "接口onSuccess：" + data.getTotal());
                        // LiveData.setValue may only be called on the main thread, which is why
                        // the chain goes through IO2Main before subscribing.
                        myOrderListResponseData.setValue(data);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError dto) {
                        Log.d("DDDDDD", "接口报错：" + dto.getErrorMsg());
                        DtoError.setValue(dto);
                    }
                }));
    }

    /**
     * The observer is built with true, so the loading dialog callbacks run for every delete. On
     * success a short toast appears whenever onSuccess fires, whatever the Boolean holds, and only
     * then is that Boolean published.
     */
    public void deleteOrder(String id) {
        HttpRequest.getInstance().getRequestApi()
                .deleteOrder("1", UserConstants.getToken(), id)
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
                        Log.d("DDDDDD", "删除订单：" + data);
                        ToastUtils.showShort(R.string.delete_success);
                        deleteOrderResponseData.setValue(data);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError dto) {
                        Log.d("DDDDDD", "onFailed：" + dto.getErrorMsg());
                        DtoError.setValue(dto);
                    }
                }));
    }

}
