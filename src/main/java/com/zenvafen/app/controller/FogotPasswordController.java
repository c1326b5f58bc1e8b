/*
 * Runs the password-reset requests. sendSmsCode asks for a code to be sent to a mobile number, and
 * reSetpwd submits the mobile, that code and the new password. Each builds its request object,
 * sends it and publishes the Boolean result to its own LiveData, while failures of either go to
 * the one error LiveData. Nothing here checks that sendSmsCode ran before reSetpwd.
 */
package com.zenvafen.app.controller;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseViewModel;
import com.zenvafen.app.http.ChangeBaseObserver;
import com.zenvafen.app.http.ChangeBaseResponseError;
import com.zenvafen.app.http.HttpRequest;
import com.zenvafen.app.request.ReSetPwdRequest;
import com.zenvafen.app.request.SendCodeRequest;
import com.zenvafen.app.utils.UserConstants;
import com.teltenor.packinghttp.utils.ResponseListener;
import com.teltenor.packinghttp.utils.helper.RxHelper;

public class FogotPasswordController extends BaseViewModel {
    private MutableLiveData<Boolean> senSmsResponseData = new MutableLiveData<>();
    private MutableLiveData<Boolean> resetPassWordResponseData = new MutableLiveData<>();
    /**
     * Shared by both calls, so an error from sending the code and one from resetting the password
     * look alike to an observer.
     */
    private MutableLiveData<ChangeBaseResponseError> error = new MutableLiveData<>();

    /**
     * Exposed as LiveData rather than MutableLiveData, so observers read values but cannot set
     * them through this type.
     */
    public LiveData<Boolean> getSenSmsResponseData() {
        return senSmsResponseData;
    }

    public LiveData<Boolean> getResetPassWordResponseData() {
        return resetPassWordResponseData;
    }

    public LiveData<ChangeBaseResponseError> getError() {
        return error;
    }

    /**
     * mobile, code and pwd are copied into the request as given, with no validation or trimming,
     * so empty strings reach the server.
     */
    public void reSetpwd(String mobile, String code, String pwd) {
        ReSetPwdRequest request = new ReSetPwdRequest();
        request.setMobile(mobile);
        request.setCode(code);
        request.setPassword(pwd);
        // Sends the token from UserConstants with the request; sendSmsCode does not.
        HttpRequest.getInstance().getRequestApi().resetPassword("1", UserConstants.getToken(), request)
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
                    public void onSuccess(Boolean dtoResponse, String responseStr) {
                        // The Boolean from the response is published as is, so a false result
                        // arrives here and not in error, and observers need to check its value.
                        resetPassWordResponseData.setValue(dtoResponse);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError dtoError) {
                        error.setValue(dtoError);
                    }
                }));
    }

    public void sendSmsCode(String mobile) {
        SendCodeRequest request = new SendCodeRequest();
        request.setMobile(mobile);
        // The scene is fixed at 4 for every code this controller requests.
        request.setScene(4);
        HttpRequest.getInstance().getRequestApi().sendSmsCode("1", request)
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
                    public void onSuccess(Boolean dtoResponse, String responseStr) {
                        senSmsResponseData.setValue(dtoResponse);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError dtoError) {
                        error.setValue(dtoError);
                    }
                }));
    }
}
