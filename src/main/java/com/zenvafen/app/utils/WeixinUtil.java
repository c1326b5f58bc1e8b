/*
 * Checks whether the WeChat client is installed and starts a WeChat Pay request through the
 * OpenSDK. isWeixinAvilible asks the SDK first and falls back to a package-manager query for a
 * launcher activity in the WeChat package. pay uses only the SDK check, shows a toast and returns
 * if it fails, otherwise copies the order fields from WXPayInfo into a PayReq and sends it.
 */
package com.zenvafen.app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import com.zenvafen.app.bean.WXPayInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class WeixinUtil {
    /**
     * 判断微信是否安装
     *
     * @param context
     * @return true 为已安装  false 未安装
     */
    public static boolean isWeixinAvilible(Context context) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, Constants.WX_APP_ID);
        if (wxapi.isWXAppInstalled()) {
            return true;
        }

        // Reached only when the SDK reports WeChat missing, as a second check.
        final Intent intent = new Intent();
        intent.setPackage("com.tencent.mm");
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        return checkApkExist(context, intent);
    }

    /**
     * 检查apk是否存在
     *
     * @param context
     * @param intent
     */
    public static boolean checkApkExist(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> info = packageManager.queryIntentActivities(intent, 0);
        // A null or empty result means no matching activity, so false.
        return info != null && info.size() > 0;

    }

    /**
     * 微信支付
     *
     * @param wxPayInfo
     */
    public static void pay(WXPayInfo wxPayInfo, Context context) {

        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, Constants.WX_APP_ID);
        // Unlike isWeixinAvilible there is no package-manager fallback here, so this can refuse
        // where that method returns true.
        if (!wxapi.isWXAppInstalled()) {
            Toast.makeText(context, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        PayReq req = new PayReq();
        // Uses the same Constants.WX_APP_ID the API object was created with.
        req.appId = Constants.WX_APP_ID;
        req.partnerId = wxPayInfo.getPartnerId();
        req.prepayId = wxPayInfo.getPrepayId();
        req.packageValue = wxPayInfo.getPackageValue();
        req.nonceStr = wxPayInfo.getNonceStr();
        req.timeStamp = wxPayInfo.getTimeStamp();
        req.sign = wxPayInfo.getSign();

        // The payment outcome is not returned by this method.
        wxapi.sendReq(req);
    }
}
