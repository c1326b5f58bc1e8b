/*
 * Runs one network call: scan hands the code and the token read from UserConstants at call time to
 * the request API. The listener writes the returned string or the error into the two LiveData
 * streams, and the inherited showLoadingDialog gets a string resource id at start and 0 at the
 * end.
 */
package com.zenvafen.app.controller;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseViewModel;
import com.zenvafen.app.http.ChangeBaseObserver;
import com.zenvafen.app.http.ChangeBaseResponseError;
import com.zenvafen.app.http.HttpRequest;
import com.zenvafen.app.utils.UserConstants;
import com.teltenor.packinghttp.utils.ResponseListener;
import com.teltenor.packinghttp.utils.helper.RxHelper;

/**
 * Sends a scanned code to the server and publishes the returned string. Failures are published
 * through getDtoError().
 */
public class MainController extends BaseViewModel {
    private MutableLiveData<String> scanResultData = new MutableLiveData<>();
    private MutableLiveData<ChangeBaseResponseError> DtoError = new MutableLiveData<>();

    /**
     * Returned as the mutable type, so callers can also overwrite the last scan result.
     */
    public MutableLiveData<String> getScanResultData() {
        return scanResultData;
    }

    public LiveData<ChangeBaseResponseError> getDtoError() {
        return DtoError;
    }

    /**
     * showLoading is handed straight to ChangeBaseObserver along with the listener; the code
     * string goes out unchanged, with no check for null or empty here.
     */
    public void scan(boolean showLoading, String code) {
        HttpRequest.getInstance()
                .getRequestApi()
                .scan("1", UserConstants.getToken(), code)
                .compose(RxHelper.IO2Main())
                .as(RxHelper.bindLifecycleDestroy(getLifecycle()))
                .subscribe(new ChangeBaseObserver<>(showLoading, new ResponseListener<String, ChangeBaseResponseError>() {
                    @Override
                    public void showLoadingDialog() {
                        showLoadingDialog.setValue(R.string.ing);
                    }

                    @Override
                    public void dismissLoadingDialog() {
                        showLoadingDialog.setValue(0);
                    }

                    @Override
                    public void onSuccess(String response, String extraMsg) {
                        // Each successful scan replaces the previous string; LiveData still
                        // notifies active observers when the new string equals the old one.
                        scanResultData.setValue(response);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError e) {
                        DtoError.setValue(e);
                    }
                }));
    }
}
