/*
 * Turns each ChangeBaseResponse or thrown error into one call on a ResponseListener.
 * BaseResponseObserver drives responseHandle for parsed replies and exceptionHandle for errors.
 * The four constructors only forward an optional Disposable and the showLoading flag.
 */
package com.zenvafen.app.http;

import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.zenvafen.app.ui.activity.LoginActivity;
import com.teltenor.packinghttp.base.BaseResponseObserver;
import com.teltenor.packinghttp.utils.ResponseListener;

import io.reactivex.disposables.Disposable;

public class ChangeBaseObserver<T> extends BaseResponseObserver<T, ChangeBaseResponse<T>> {

    private static final String TAG = "ChangeBaseObserver";


    public ChangeBaseObserver(Disposable disposable, ResponseListener<T, ChangeBaseResponseError> responseListener) {
        super(disposable, responseListener);
    }

    public ChangeBaseObserver(ResponseListener<T, ChangeBaseResponseError> responseListener) {
        super(responseListener);
    }

    /**
     * The base constructor takes the listener before showLoading, the reverse of this signature's
     * order.
     */
    public ChangeBaseObserver(Disposable disposable, boolean showLoading, ResponseListener<T, ChangeBaseResponseError> responseListener) {
        super(disposable, responseListener, showLoading);
    }

    public ChangeBaseObserver(boolean showLoading, ResponseListener<T, ChangeBaseResponseError> responseListener) {
        super(responseListener, showLoading);
    }


    @Override//请求失败时回调
    protected void exceptionHandle(Throwable e) {
        Log.d("返回的数据", "返回的数据：" + e.toString());
        responseListener.onFailed(ExceptionHandler.exceptionErrorHandler(e));
    }

    @Override//当接口数据正常返回时回调
    protected void responseHandle(ChangeBaseResponse<T> response) {
        Log.d("返回的数据", "返回的数据：" + response.toString());
        // Code 0 counts as success: the payload and the server msg go to onSuccess.
        if (response.getCode() == 0) {
          responseListener.onSuccess(response.getData(), response.getMsg());
        } else if (response.getCode() == 401) {
            // On 401 the login activity is started and the listener gets neither onSuccess nor
            // onFailed, so callers receive no result or error for this reply.
            ActivityUtils.startActivity(LoginActivity.class);
        } else {
            // Any other code, such as 500, becomes an error that carries the server's own code and
            // msg.
            ChangeBaseResponseError responseError = new ChangeBaseResponseError();
            responseError.setErrorCode(response.getCode());
            responseError.setErrorMsg(response.getMsg());
            responseListener.onFailed(responseError);
        }
    }
}
