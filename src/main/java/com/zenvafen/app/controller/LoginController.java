/*
 * Drives the login screens over the network: code-based login, sending an SMS code, password login
 * and setting a password. Each public method builds a request object, calls the shared request API
 * from HttpRequest, and subscribes with a ChangeBaseObserver whose listener turns the outcome into
 * LiveData values. Each call has its own result stream, but failures from all four calls go to the
 * one loginError stream. The inherited showLoadingDialog stream gets a string resource id when a
 * call starts and 0 when it ends. setPassword reads the token from UserConstants at call time, so
 * it only carries a token if one was stored there beforehand.
 */
package com.zenvafen.app.controller;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseViewModel;
import com.zenvafen.app.bean.LoginBean;
import com.zenvafen.app.http.ChangeBaseObserver;
import com.zenvafen.app.http.ChangeBaseResponseError;
import com.zenvafen.app.http.HttpRequest;
import com.zenvafen.app.request.LoginByCodeRequest;
import com.zenvafen.app.request.LoginRequest;
import com.zenvafen.app.request.SendCodeRequest;
import com.zenvafen.app.request.SetPwdRequest;
import com.zenvafen.app.utils.UserConstants;
import com.teltenor.packinghttp.utils.ResponseListener;
import com.teltenor.packinghttp.utils.helper.RxHelper;

public class LoginController extends BaseViewModel {
    /**
     * Both validateSmsCode and login write into this stream, so an observer cannot tell which of
     * the two produced a given login result.
     */
    private MutableLiveData<LoginBean> loginResponseData = new MutableLiveData<>();
    /**
     * Receives the Boolean from the send-code call as is; a false value still arrives through
     * onSuccess, so observers must check the value rather than treat any emission as success.
     */
    private MutableLiveData<Boolean> senSmsResponseData = new MutableLiveData<>();
    private MutableLiveData<Boolean> setPassWordResponseData = new MutableLiveData<>();
    /**
     * Shared by every call in this class; an observer that is not active while two failures arrive
     * sees only the later one, since LiveData keeps just the last value.
     */
    private MutableLiveData<ChangeBaseResponseError> loginError = new MutableLiveData<>();

    public LiveData<LoginBean> getLoginResponseData() {
        return loginResponseData;
    }

    public LiveData<Boolean> getSenSmsResponseData() {
        return senSmsResponseData;
    }

    /**
     * Unlike the other getters this returns the mutable type, so screen code can also write into
     * the set-password result.
     */
    public MutableLiveData<Boolean> getSetPassWordResponseData() {return setPassWordResponseData;};

    public LiveData<ChangeBaseResponseError> getLoginError() {
        return loginError;
    }

    public void validateSmsCode(String mobile, String code) {

        LoginByCodeRequest req = new LoginByCodeRequest();
        req.setCode(code);
        req.setMobile(mobile);
        // The chain runs the call through RxHelper.IO2Main and ties the subscription to
        // getLifecycle() through bindLifecycleDestroy before subscribing; LiveData.setValue in the
        // callbacks must run on the main thread, so the callbacks depend on that transformer
        // delivering there.
        HttpRequest.getInstance()
                .getRequestApi()
                .smsLogin("1", req)
                .compose(RxHelper.IO2Main())
                .as(RxHelper.bindLifecycleDestroy(getLifecycle()))
                .subscribe(new ChangeBaseObserver<>(true, new ResponseListener<LoginBean,ChangeBaseResponseError>() {
                    @Override
                    public void showLoadingDialog() {
                        showLoadingDialog.setValue(R.string.loging);
                    }

                    @Override
                    public void dismissLoadingDialog() {
                        // 0 marks the end of loading; Android resource ids are never 0, so an
                        // observer can tell it apart from the R.string id written on start.
                        showLoadingDialog.setValue(0);
                    }

                    @Override
                    public void onSuccess(LoginBean response, String extraMsg) {
                        Log.d("DDD", "登录结果：" + response);
                        loginResponseData.setValue(response);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError e) {
                        Log.d("DDD", "接口报错："+e.getErrorMsg());
                        loginError.setValue(e);
                    }
                }));
    }

    public void sendSmsCode(String mobile) {

        SendCodeRequest req = new SendCodeRequest();
        req.setMobile(mobile);
        // The scene is the same fixed 1 for every send from this class; only the mobile number
        // comes from the caller.
        req.setScene(1);
        HttpRequest.getInstance()
                .getRequestApi()
                .sendSmsCode("1", req)
                .compose(RxHelper.IO2Main())
                .as(RxHelper.bindLifecycleDestroy(getLifecycle()))
                .subscribe(new ChangeBaseObserver<>(true, new ResponseListener<Boolean,ChangeBaseResponseError>() {
                    @Override
                    public void showLoadingDialog() {
                        // Uses the generic R.string.ing text rather than the R.string.loging text
                        // shown by the two login calls.
                        showLoadingDialog.setValue(R.string.ing);
                    }

                    @Override
                    public void dismissLoadingDialog() {
                        showLoadingDialog.setValue(0);
                    }

                    @Override
                    public void onSuccess(Boolean response, String extraMsg) {
                        senSmsResponseData.setValue(response);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError e) {
                        loginError.setValue(e);
                    }
                }));
    }

    public void login(String mobile, String password) {

        LoginRequest req = new LoginRequest();
        req.setMobile(mobile);
        req.setPassword(password);
        // The social fields are fixed values sent with every password login; only mobile and
        // password come from the caller.
        req.setSocialType(10);
        req.setSocialCode("1024");
        req.setSocialState("9b2ffbc1-7425-4155-9894-9d5c08541d62");
        req.setSocialCodeValid(true);
        HttpRequest.getInstance()
                .getRequestApi()
                .login("1", req)
                .compose(RxHelper.IO2Main())
                .as(RxHelper.bindLifecycleDestroy(getLifecycle()))
                .subscribe(new ChangeBaseObserver<>(true, new ResponseListener<LoginBean,ChangeBaseResponseError>() {
                    @Override
                    public void showLoadingDialog() {
                        showLoadingDialog.setValue(R.string.loging);
                    }

                    @Override
                    public void dismissLoadingDialog() {
                        showLoadingDialog.setValue(0);
                    }

                    @Override
                    public void onSuccess(LoginBean response, String extraMsg) {
                        Log.d("DDD", "登录结果：" + response);
                        loginResponseData.setValue(response);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError e) {
                        Log.d("DDD", "接口报错："+e.getErrorMsg());
                        loginError.setValue(e);
                    }
                }));
    }
    /**
     * Sends only the new password and identifies the account by the token UserConstants holds at
     * call time; nothing in this class writes that token, not even after a successful login.
     */
    public void setPassword(String password) {
        SetPwdRequest req = new SetPwdRequest();
        req.setPassword(password);
        HttpRequest.getInstance()
                .getRequestApi()
                .setPassword("1", UserConstants.getToken(), req)
                .compose(RxHelper.IO2Main())
                .as(RxHelper.bindLifecycleDestroy(getLifecycle()))
                .subscribe(new ChangeBaseObserver<>(true, new ResponseListener<Boolean,ChangeBaseResponseError>() {
                    @Override
                    public void showLoadingDialog() {
                        showLoadingDialog.setValue(R.string.ing);
                    }

                    @Override
                    public void dismissLoadingDialog() {
                        showLoadingDialog.setValue(0);
                    }

                    @Override
                    public void onSuccess(Boolean response, String extraMsg) {
                        setPassWordResponseData.setValue(response);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError e) {
                        // Set-password failures land in loginError together with the login
                        // failures, so an observer there sees them as the same kind of error.
                        loginError.setValue(e);
                    }
                }));
    }
}
