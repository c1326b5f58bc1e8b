/*
 * Loads the user's card list one page at a time. The page number lives in currentPage, which
 * starts at 1 and changes only through setCurrentPage and updateCurrentPage; getCardList reads it
 * when called and never changes it. A caller moving to the next page therefore calls
 * updateCurrentPage before getCardList, and calls setCurrentPage(1) to start over.
 */
package com.zenvafen.app.controller;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseViewModel;
import com.zenvafen.app.bean.MyCardRollBean;
import com.zenvafen.app.http.ChangeBaseObserver;
import com.zenvafen.app.http.ChangeBaseResponseError;
import com.zenvafen.app.http.HttpRequest;
import com.zenvafen.app.utils.UserConstants;
import com.teltenor.packinghttp.utils.ResponseListener;
import com.teltenor.packinghttp.utils.helper.RxHelper;

public class MyCardRollController extends BaseViewModel {
    /**
     * Read when getCardList builds its request, so calling getCardList twice without
     * updateCurrentPage asks for the same page twice.
     */
    private int currentPage = 1;
    private MutableLiveData<MyCardRollBean> cardListResponseData = new MutableLiveData<>();
    private MutableLiveData<ChangeBaseResponseError> DtoError = new MutableLiveData<>();

    public MutableLiveData<MyCardRollBean> getMyCardListResponseData() {
        return cardListResponseData;
    }

    public MutableLiveData<ChangeBaseResponseError> getDtoError() {
        return DtoError;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void updateCurrentPage() {
        currentPage++;
    }

    public void getCardList(boolean showLoading, String cardType) {
        // Page size is fixed at 10, and the fixed "discount" string goes with the caller's
        // cardType and the user id from UserConstants. For example, two updateCurrentPage calls
        // from the start make the next request ask for page 3 with size 10.
        HttpRequest.getInstance()
                .getRequestApi()
                .getMyCardList("1", UserConstants.getToken(), currentPage, 10, cardType, "discount",UserConstants.getUserId())
                .compose(RxHelper.IO2Main())
                .as(RxHelper.bindLifecycleDestroy(getLifecycle()))
                .subscribe(new ChangeBaseObserver<>(showLoading, new ResponseListener<MyCardRollBean, ChangeBaseResponseError>() {
                    @Override
                    public void showLoadingDialog() {
                        showLoadingDialog.setValue(R.string.ing);
                    }

                    @Override
                    public void dismissLoadingDialog() {
                        showLoadingDialog.setValue(0);
                    }

                    @Override
                    public void onSuccess(MyCardRollBean response, String extraMsg) {
                        Log.d("DDDDDD", "接口onSuccess：" + response.getTotal());
                        // Each page replaces the previous bean as a whole, so a screen that shows
                        // several pages has to keep the earlier ones itself.
                        cardListResponseData.setValue(response);
                    }

                    @Override
                    public void onFailed(ChangeBaseResponseError e) {
                        Log.d("DDDDDD", "接口报错："+e.getErrorMsg());
                        DtoError.setValue(e);
                    }
                }));
    }
}
