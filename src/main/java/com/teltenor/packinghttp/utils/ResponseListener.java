package com.teltenor.packinghttp.utils;

/**
 * Callbacks of one request: the loading dialog, then the data with the server's msg, or an error.
 */
public interface ResponseListener<T, E> {

    void showLoadingDialog();

    void dismissLoadingDialog();

    void onSuccess(T data, String msg);

    void onFailed(E error);
}
