/*
 * Loads and updates the signed-in user's profile and uploads an image file. Each request publishes
 * its result on its own LiveData field, and all three share the error field for failures. Every
 * request goes through the shared request API with the current token and runs through
 * RxHelper.IO2Main, so the setValue calls happen on the main thread. Each subscription is tied to
 * this view model's lifecycle. The three methods are independent: none reads another's result, so
 * combining an upload with a profile update is left to the caller.
 */
package com.zenvafen.app.controller;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseViewModel;
import com.zenvafen.app.bean.UserInfoBean;
import com.zenvafen.app.http.ChangeBaseObserver;
import com.zenvafen.app.http.ChangeBaseResponseError;
import com.zenvafen.app.http.HttpRequest;
import com.zenvafen.app.request.UpdateInfoRequest;
import com.zenvafen.app.utils.UserConstants;
import com.teltenor.packinghttp.utils.ResponseListener;
import com.teltenor.packinghttp.utils.helper.RxHelper;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PersonalController extends BaseViewModel {
    private MutableLiveData<UserInfoBean> userinfoResponseData = new MutableLiveData<>();

    private MutableLiveData<Boolean> updateUserinfoResponseData = new MutableLiveData<>();

    private MutableLiveData<String> uploadImgResponseData = new MutableLiveData<>();

    /**
     * Shared by getUserInfo, updateUserInfo and uploadImg, so observers cannot tell which request
     * failed from this field alone.
     */
    private MutableLiveData<ChangeBaseResponseError> error = new MutableLiveData<>();

    public MutableLiveData<UserInfoBean> getUserinfoResponseData() {
        return userinfoResponseData;
    }

    public MutableLiveData<Boolean> getUpdateUserinfoResponseData() {
        return updateUserinfoResponseData;
    }

    public MutableLiveData<String> getUploadImgResponseData() {
        return uploadImgResponseData;
    }

    public MutableLiveData<ChangeBaseResponseError> getError() {
        return error;
    }

    /**
     * 获取当前登陆的用户信息
     */
    public void getUserInfo() {
        // Takes no arguments and always builds its observer with true, so the loading dialog
        // callbacks run for every fetch.
        HttpRequest.getInstance().getRequestApi()
                .getUserInfo("1", UserConstants.getToken())
                .compose(RxHelper.IO2Main())
                .as(RxHelper.bindLifecycleDestroy(getLifecycle()))
                .subscribe(new ChangeBaseObserver<UserInfoBean>(true, new ResponseListener<UserInfoBean, ChangeBaseResponseError>() {
                    @Override
                    public void showLoadingDialog() {
                        // showLoadingDialog gets a string resource id to show the dialog and 0 to
                        // hide it.
                        showLoadingDialog.setValue(R.string.ing);
                    }

                    @Override
                    public void dismissLoadingDialog() {
                        showLoadingDialog.setValue(0);
                    }

                    @Override
                    public void onSuccess(UserInfoBean data, String msg) {
                        userinfoResponseData.setValue(data);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError dto) {
                        error.setValue(dto);
                    }
                }));
    }

    /**
     * The caller's UpdateInfoRequest is sent as the request body unchanged. The Boolean reply is
     * published as received.
     */
    public void updateUserInfo(UpdateInfoRequest request){
        HttpRequest.getInstance().getRequestApi()
                .updateInfo("1", UserConstants.getToken(),request)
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
                    public void onSuccess(Boolean aBoolean, String msg) {
                        updateUserinfoResponseData.setValue(aBoolean);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError dto) {
                        error.setValue(dto);
                    }
                }));
    }

    /**
     * Builds a multipart upload from a path on disk and publishes the server's String reply.
     */
    public void uploadImg(String filePath){
        Log.i("uploadimg","上传的路径："+filePath);
        // The path is not checked here. OkHttp reads a file body only when the request is written,
        // so a missing or unreadable file surfaces only once the call is sent.
        File file = new File(filePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);//处理文件
        // Sends the part under the form field "file". Its file name is the current time in
        // milliseconds with the original name appended, so a file a.jpg sent at time 123 becomes
        // 123a.jpg.
        MultipartBody.Part fileRequestBody = MultipartBody.Part.createFormData("file", System.currentTimeMillis() + file.getName(), requestBody);
        HttpRequest.getInstance().getRequestApi()
                .uploadImg("1", UserConstants.getToken(),fileRequestBody)
                .compose(RxHelper.IO2Main())
                .as(RxHelper.bindLifecycleDestroy(getLifecycle()))
                .subscribe(new ChangeBaseObserver<String>(true, new ResponseListener<String, ChangeBaseResponseError>() {
                    @Override
                    public void showLoadingDialog() {
                        showLoadingDialog.setValue(R.string.ing);
                    }

                    @Override
                    public void dismissLoadingDialog() {
                        showLoadingDialog.setValue(0);
                    }

                    @Override
                    public void onSuccess(String data, String msg) {
                        Log.i("uploadimg","上传结果： "+data);
                        // The String reply is published unchanged for the screen to use.
                        uploadImgResponseData.setValue(data);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError dto) {
                        error.setValue(dto);
                    }
                }));
    }
}
