package com.zenvafen.app;

import android.app.Application;

import com.amap.api.services.core.ServiceSettings;
import com.blankj.utilcode.util.Utils;
import com.zenvafen.app.http.HttpApi;
import com.zenvafen.app.http.HttpRequest;
import com.zenvafen.app.http.UrlConstants;
import com.zenvafen.app.utils.Constants;
import com.zenvafen.app.utils.SPUtils;
import com.teltenor.packinghttp.utils.HttpConfig;

/**
 * Application entry. Nothing that needs the user's consent runs before the privacy policy is
 * agreed to: initializeApp runs from MainActivity's agree, and at every later start from onCreate.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        // The flag defaults to true (not yet agreed) and is stored as false once agreed.
        if (!SPUtils.getBoolean(this, Constants.IS_FIRST_SHOW_PROTOCOL, true)) {
            initializeApp();
        }
    }

    /**
     * 同意隐私政策后初始化：网络请求与地图服务
     */
    public void initializeApp() {
        // The backend address can be overridden with the system property zenvafen.baseUrl.
        HttpConfig httpConfig = new HttpConfig()
                .setBaseUrl(System.getProperty("zenvafen.baseUrl", UrlConstants.BASE_URL))
                .setTimeOut(15000);
        HttpRequest.getInstance().setHttpConfig(httpConfig);
        HttpRequest.getInstance().create(HttpApi.class);
        // 高德地图服务隐私合规：已展示并同意隐私政策
        ServiceSettings.updatePrivacyShow(this, true, true);
        ServiceSettings.updatePrivacyAgree(this, true);
    }
}
