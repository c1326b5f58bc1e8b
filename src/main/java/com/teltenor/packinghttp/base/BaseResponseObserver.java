package com.teltenor.packinghttp.base;

import com.teltenor.packinghttp.utils.ResponseListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one request. With showLoading the listener's loading dialog is shown on subscribe
 * and dismissed when the call completes or fails. Each response goes to responseHandle, each
 * error to exceptionHandle.
 */
public abstract class BaseResponseObserver<T, R extends BaseResponse<T>> implements Observer<R> {

    /**
     * Typed with BaseResponseError so subclasses can pass their own error subclass to onFailed.
     */
    protected ResponseListener<T, BaseResponseError> responseListener;
    private boolean showLoading;

    @SuppressWarnings("unchecked")
    public BaseResponseObserver(ResponseListener<T, ? extends BaseResponseError> responseListener, boolean showLoading) {
        this.responseListener = (ResponseListener<T, BaseResponseError>) responseListener;
        this.showLoading = showLoading;
    }

    public BaseResponseObserver(ResponseListener<T, ? extends BaseResponseError> responseListener) {
        this(responseListener, false);
    }

    /**
     * The disposable is not kept: the subscription is ended by its own lifecycle binding.
     */
    public BaseResponseObserver(Disposable disposable, ResponseListener<T, ? extends BaseResponseError> responseListener, boolean showLoading) {
        this(responseListener, showLoading);
    }

    public BaseResponseObserver(Disposable disposable, ResponseListener<T, ? extends BaseResponseError> responseListener) {
        this(responseListener, false);
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (showLoading) {
            responseListener.showLoadingDialog();
        }
    }

    @Override
    public void onNext(R r) {
        responseHandle(r);
    }

    @Override
    public void onError(Throwable e) {
        if (showLoading) {
            responseListener.dismissLoadingDialog();
        }
        exceptionHandle(e);
    }

    @Override
    public void onComplete() {
        if (showLoading) {
            responseListener.dismissLoadingDialog();
        }
    }

    protected abstract void responseHandle(R response);

    protected abstract void exceptionHandle(Throwable e);
}
