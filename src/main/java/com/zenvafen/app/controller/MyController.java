/*
 * Runs each account-screen request through the same pipeline. It builds the call on the shared
 * request API with the token read from UserConstants at call time and routes it through RxHelper's
 * IO2Main transformer and lifecycle binding. It then subscribes with a ChangeBaseObserver whose
 * listener writes into LiveData. Each method has its own result stream, and the inherited
 * showLoadingDialog stream gets a string resource id when a call starts and 0 when it ends. No
 * method here needs another to have run first, and none keeps state beyond the last value in each
 * stream.
 */
package com.zenvafen.app.controller;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseViewModel;
import com.zenvafen.app.bean.AboutUsBean;
import com.zenvafen.app.bean.ExchageBean;
import com.zenvafen.app.bean.FreeBean;
import com.zenvafen.app.bean.RightsListBean;
import com.zenvafen.app.bean.ShareInfoBean;
import com.zenvafen.app.bean.UserInfoBean;
import com.zenvafen.app.http.ChangeBaseObserver;
import com.zenvafen.app.http.ChangeBaseResponseError;
import com.zenvafen.app.http.HttpRequest;
import com.zenvafen.app.utils.UserConstants;
import com.teltenor.packinghttp.utils.ResponseListener;
import com.teltenor.packinghttp.utils.helper.RxHelper;

import java.util.List;

/**
 * Backs the account screens: user info, about, share info, logout, account cancel, free items,
 * exchange history and rights list. Every call reports failures into the single error stream,
 * so an observer cannot tell from it which call failed.
 */
public class MyController extends BaseViewModel {
    /**
     * Logout and account cancel each get their own Boolean stream; the server's value is passed
     * through as is, so a false result still arrives as a normal emission.
     */
    private MutableLiveData<Boolean> logoutResponseData = new MutableLiveData<>();
    private MutableLiveData<Boolean> cancelResponseData = new MutableLiveData<>();
    /**
     * Filled only by getUserInfo; failures go to error, so the last user info stays in place until
     * another successful call replaces it.
     */
    private MutableLiveData<UserInfoBean> userinfoResponseData = new MutableLiveData<>();
    private MutableLiveData<AboutUsBean> aboutusResponseData = new MutableLiveData<>();
    private MutableLiveData<ShareInfoBean> shareResponseData = new MutableLiveData<>();
    /**
     * Holds the whole list from the free call as one value; a later call replaces the list rather
     * than adding to it.
     */
    private MutableLiveData<List<FreeBean>> freeResponseData = new MutableLiveData<>();
    /**
     * An observer that is inactive while two calls fail sees only the later error.
     */
    private MutableLiveData<ChangeBaseResponseError> error = new MutableLiveData<>();
    private MutableLiveData<ExchageBean> exchangeListResponseData = new MutableLiveData<>();
    private MutableLiveData<RightsListBean> rightsListResponseData = new MutableLiveData<>();
    public LiveData<Boolean> getLogoutResponseData() {
        return logoutResponseData;
    }
    public LiveData<Boolean> getCancelResponseData() {
        return cancelResponseData;
    }
    public LiveData<UserInfoBean> getUserinfoResponseData() {
        return userinfoResponseData;
    }
    public LiveData<AboutUsBean> getAboutusResponseData() {
        return aboutusResponseData;
    }
    public LiveData<ShareInfoBean> getShareResponseData() {
        return shareResponseData;
    }

    /**
     * This getter and the two below return the mutable type, so screen code can write into these
     * streams as well as read them.
     */
    public MutableLiveData<ExchageBean> getExchageListResponseData() {
        return exchangeListResponseData;
    }

    public MutableLiveData<List<FreeBean>> getFreeResponseData() {
        return freeResponseData;
    }

    public MutableLiveData<RightsListBean> getRightsListResponseData() {
        return rightsListResponseData;
    }

    public LiveData<ChangeBaseResponseError> getError() {
        return error;
    }

    /**
     * Takes no arguments: the account is known only by the token UserConstants holds when the call
     * is made, so the result depends entirely on that stored token.
     */
    public void getUserInfo() {

        HttpRequest.getInstance()
                .getRequestApi()
                .getUserInfo("1", UserConstants.getToken())
                .compose(RxHelper.IO2Main())
                .as(RxHelper.bindLifecycleDestroy(getLifecycle()))
                .subscribe(new ChangeBaseObserver<>(true, new ResponseListener<UserInfoBean, ChangeBaseResponseError>() {
                    @Override
                    public void showLoadingDialog() {
                        showLoadingDialog.setValue(R.string.ing);
                    }

                    @Override
                    public void dismissLoadingDialog() {
                        // 0 marks the end of loading; resource ids are never 0, so observers can
                        // tell it from the start value.
                        showLoadingDialog.setValue(0);
                    }

                    @Override
                    public void onSuccess(UserInfoBean response, String extraMsg) {
                        // Each success replaces the previous user info, and LiveData still
                        // notifies active observers when the new value equals the old.
                        userinfoResponseData.setValue(response);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError e) {
                        error.setValue(e);
                    }
                }));
    }

    public void getaboutus() {
        HttpRequest.getInstance()
                .getRequestApi()
                .aboutUs("1", UserConstants.getToken())
                .compose(RxHelper.IO2Main())
                .as(RxHelper.bindLifecycleDestroy(getLifecycle()))
                .subscribe(new ChangeBaseObserver<>(true, new ResponseListener<AboutUsBean, ChangeBaseResponseError>() {
                    @Override
                    public void showLoadingDialog() {
                        // This call shows the R.string.loging text, while every other call in this
                        // class uses R.string.ing.
                        showLoadingDialog.setValue(R.string.loging);
                    }

                    @Override
                    public void dismissLoadingDialog() {
                        showLoadingDialog.setValue(0);
                    }

                    @Override
                    public void onSuccess(AboutUsBean response, String extraMsg) {
                        aboutusResponseData.setValue(response);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError e) {
                        error.setValue(e);
                    }
                }));
    }

    /**
     * Nothing here caches the share info, so each call makes a fresh request and replaces the
     * value in shareResponseData.
     */
    public void getShareInfo() {
        HttpRequest.getInstance()
                .getRequestApi()
                .shareInfo("1", UserConstants.getToken())
                .compose(RxHelper.IO2Main())
                .as(RxHelper.bindLifecycleDestroy(getLifecycle()))
                .subscribe(new ChangeBaseObserver<>(true, new ResponseListener<ShareInfoBean, ChangeBaseResponseError>() {
                    @Override
                    public void showLoadingDialog() {
                        showLoadingDialog.setValue(R.string.ing);
                    }

                    @Override
                    public void dismissLoadingDialog() {
                        showLoadingDialog.setValue(0);
                    }

                    @Override
                    public void onSuccess(ShareInfoBean response, String extraMsg) {
                        shareResponseData.setValue(response);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError e) {
                        error.setValue(e);
                    }
                }));
    }

    /**
     * Only publishes the server's Boolean; nothing in this class clears the token in
     * UserConstants, whatever the result.
     */
    public void logout() {
        HttpRequest.getInstance()
                .getRequestApi()
                .logout("1", UserConstants.getToken())
                .compose(RxHelper.IO2Main())
                .as(RxHelper.bindLifecycleDestroy(getLifecycle()))
                .subscribe(new ChangeBaseObserver<>(true, new ResponseListener<Boolean, ChangeBaseResponseError>() {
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
                        logoutResponseData.setValue(response);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError e) {
                        error.setValue(e);
                    }
                }));
    }

    /**
     * Same shape as logout but publishes into cancelResponseData, so the two outcomes stay apart
     * even though their failures share one stream.
     */
    public void cancel() {
        HttpRequest.getInstance()
                .getRequestApi()
                .cancel("1", UserConstants.getToken())
                .compose(RxHelper.IO2Main())
                .as(RxHelper.bindLifecycleDestroy(getLifecycle()))
                .subscribe(new ChangeBaseObserver<>(true, new ResponseListener<Boolean, ChangeBaseResponseError>() {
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
                        cancelResponseData.setValue(response);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError e) {
                        error.setValue(e);
                    }
                }));
    }

    /**
     * The only call here that sends the user id from UserConstants along with the token; both are
     * read at call time.
     */
    public void free() {
        HttpRequest.getInstance()
                .getRequestApi()
                .free("1", UserConstants.getToken(),UserConstants.getUserId())
                .compose(RxHelper.IO2Main())
                .as(RxHelper.bindLifecycleDestroy(getLifecycle()))
                .subscribe(new ChangeBaseObserver<>(true, new ResponseListener<List<FreeBean>, ChangeBaseResponseError>() {
                    @Override
                    public void showLoadingDialog() {
                        showLoadingDialog.setValue(R.string.ing);
                    }

                    @Override
                    public void dismissLoadingDialog() {
                        showLoadingDialog.setValue(0);
                    }

                    @Override
                    public void onSuccess(List<FreeBean> response, String extraMsg) {
                        freeResponseData.setValue(response);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError e) {
                        error.setValue(e);
                    }
                }));
    }

    /**
     * Always asks for page 1 with size 10, so at most the first ten entries of that type and name
     * are requested. Both filters are passed on as given strings, with no checking here.
     */
    public void getExchangeDetails(boolean showLoading, String type, String name) {
        // The result replaces the previous ExchageBean as a whole, and with the page fixed at 1
        // there is no way from here to fetch a further page.
        HttpRequest.getInstance()
                .getRequestApi()
                .getExchangePage("1", UserConstants.getToken(),1, 10, type, name)
                .compose(RxHelper.IO2Main())
                .as(RxHelper.bindLifecycleDestroy(getLifecycle()))
                .subscribe(new ChangeBaseObserver<>(true, new ResponseListener<ExchageBean, ChangeBaseResponseError>() {
                    @Override
                    public void showLoadingDialog() {
                        showLoadingDialog.setValue(R.string.ing);
                    }

                    @Override
                    public void dismissLoadingDialog() {
                        showLoadingDialog.setValue(0);
                    }

                    @Override
                    public void onSuccess(ExchageBean response, String extraMsg) {
                        exchangeListResponseData.setValue(response);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError e) {
                        Log.d("DDDDDD", "接口报错："+e.getErrorMsg());
                        error.setValue(e);
                    }
                }));
    }

    /**
     * Asks for page 1 with size 100, so at most the first hundred entries of the given card type
     * come back in one value; showLoading goes to ChangeBaseObserver unchanged.
     */
    public void getRightsList(boolean showLoading, String cardType) {


        HttpRequest.getInstance()
                .getRequestApi()
                .getRightsList("1", UserConstants.getToken(),1, 100, cardType)
                .compose(RxHelper.IO2Main())
                .as(RxHelper.bindLifecycleDestroy(getLifecycle()))
                .subscribe(new ChangeBaseObserver<>(showLoading, new ResponseListener<RightsListBean, ChangeBaseResponseError>() {
                    @Override
                    public void showLoadingDialog() {
                        showLoadingDialog.setValue(R.string.ing);
                    }

                    @Override
                    public void dismissLoadingDialog() {
                        showLoadingDialog.setValue(0);
                    }

                    @Override
                    public void onSuccess(RightsListBean response, String extraMsg) {
                        // Logs response.getTotal() and then publishes the whole bean, replacing
                        // any rights list held before.
                        Log.d("DDDDDD", "接口onSuccess：" + response.getTotal());
                        rightsListResponseData.setValue(response);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError e) {
                        Log.d("DDDDDD", "接口报错："+e.getErrorMsg());
                        error.setValue(e);
                    }
                }));
    }
}
