/*
 * Exercises H5Activity: the title and URL each entry opens, how its WebViewClient treats same-site
 * and other-site links, back handling, and the JavaScript interfaces registered as "android" and
 * "payNativeBridge". The bridge methods are called directly on the Java objects fetched from the
 * shadow WebView rather than through page script. WeChat is made present by installing a package
 * record named com.tencent.mm that carries the signature constant read by reflection from the
 * SDK's WXApiImplComm, plus pay-entry meta-data. The pay round trip goes from wechatPay to an
 * intent aimed at that package, then answer builds a PayResp, sends it through MMessageActV2 to
 * WXPayEntryActivity and checks the JavaScript the page evaluates.
 */
package com.zenvafen.app;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zenvafen.app.ui.activity.H5Activity;
import com.zenvafen.app.ui.activity.LoginActivity;
import com.zenvafen.app.ui.activity.MainActivity;
import com.zenvafen.app.utils.UserConstants;
import com.zenvafen.app.wxapi.WXEntryActivity;
import com.zenvafen.app.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H5 pages, their bridge to WeChat (mini-program share, pay) and the pay result handed back. */
public class H5BridgeTest extends AppTestCase {
    /**
     * Pay JSON as a page hands it to wechatPay; each field is expected back unchanged in the pay
     * request extras, and callbackId is echoed into handleNativePayResult.
     */
    private static final String PAY = "{\"partnerId\":\"1900000109\",\"prepayId\":\"wx2017\",\"packageValue\":\"Sign=WXPay\","
            + "\"nonceStr\":\"n5k\",\"timeStamp\":\"1700000000\",\"sign\":\"C380BEC2\",\"callbackId\":\"cb7\"}";

    /** The login screen's privacy link opens its page; back goes back in the page, then closes it. */
    @Test
    public void privacyPageFromLoginAndBack() {
        // startApp agrees to the privacy policy first, so no consent dialog sits over the login
        // screen.
        startApp();
        LoginActivity login = start(LoginActivity.class, null);
        click(login.findViewById(R.id.btn_privacy_policy));
        H5Activity h5 = next(login, H5Activity.class);
        assertPage(h5, "隐私政策", "https://app.example/ysxy.html");
        WebView web = h5.findViewById(R.id.webview);

        // a link followed in the page: the app's client loads it; the shadow keeps the history the WebView would
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://app.example/ysxy2.html");
        // The client is called directly, as the WebView would for a tapped link; a link on the
        // same host is loaded in the page and becomes the last loaded URL.
        assertEquals("https://app.example/ysxy2.html", shadowOf(web).getLastLoadedUrl());
        // a link to another site opens in the browser, away from the page's bridges
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/x.html"));
        // Returning true keeps the WebView from loading it, so the last loaded URL is unchanged
        // and a VIEW intent carries the address instead.
        assertEquals("https://app.example/ysxy2.html", shadowOf(web).getLastLoadedUrl());
        Intent browser = shadowOf(h5).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example/x.html", browser.getDataString());
        shadowOf(web).pushEntryToHistory("https://app.example/ysxy.html");
        shadowOf(web).pushEntryToHistory("https://app.example/ysxy2.html");
        // With two history entries pushed, the back icon goes back once in the page and keeps the
        // activity open; the back key afterwards finishes it.
        click(h5.findViewById(R.id.common_icon_back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(h5.isFinishing());
        h5.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(h5.isFinishing());
    }

    /** The other entries: the user agreement on the login screen, the home and "my" pages (with the token). */
    @Test
    public void agreementHomeAndMyEntriesOpenTheirPages() {
        // Logged in, so the home entries append the current token to their URLs; the agreement
        // link on the login screen carries none.
        MainActivity main = loginWithPassword();
        assertTrue(UserConstants.isLogin());
        LoginActivity login = start(LoginActivity.class, null);
        click(login.findViewById(R.id.txt_user_agreement));
        assertPage(next(login, H5Activity.class), "用户服务协议", "https://app.example/yhxy.html");
        click(main.findViewById(R.id.btn_equity_square));
        assertPage(next(main, H5Activity.class), "权益广场",
                "https://h5.charge-app.example/cdb-h5/index.html?token=" + UserConstants.getToken());
        click(main.findViewById(R.id.btn_progress));
        assertPage(next(main, H5Activity.class), "权益办理进度",
                "https://charge.example/cdb-h5/index.html#/pages/participated/participated?token=" + UserConstants.getToken());
    }

    /** shareH5Event (bridge "android") shares the mini program it describes to WeChat. */
    @Test
    public void shareH5EventSharesTheMiniProgram() throws Exception {
        installWeChat();
        H5Activity h5 = page();
        bridge(h5, "android").shareH5Event("{\"webpageUrl\":\"https://h5.example/w\",\"imagePath\":\"https://h5.example/i.png\","
                + "\"title\":\"充电有礼\",\"path\":\"pages/index?id=3\",\"userName\":\"gh_a1b2\"}");
        // The share leaves as an ACTION_SEND intent to com.tencent.mm with each JSON field in a
        // named extra: webpageUrl as url, imagePath as thumb, the rest under their own names.
        Intent share = shadowOf(h5).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.tencent.mm", share.getComponent().getPackageName());
        assertEquals("充电有礼", share.getStringExtra("title"));
        assertEquals("https://h5.example/w", share.getStringExtra("url"));
        assertEquals("https://h5.example/i.png", share.getStringExtra("thumb"));
        assertEquals("pages/index?id=3", share.getStringExtra("path"));
        assertEquals("gh_a1b2", share.getStringExtra("userName"));
    }

    /** wechatPay (bridge "payNativeBridge"): without WeChat a toast; with it the SDK's pay request from the JSON. */
    @Test
    public void wechatPaySendsThePayRequest() throws Exception {
        // First call with no WeChat package installed: only a toast, and no intent is started.
        H5Activity h5 = page();
        bridge(h5, "payNativeBridge").wechatPay(PAY);
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(h5).getNextStartedActivity());

        installWeChat();
        bridge(h5, "payNativeBridge").wechatPay(PAY);
        Intent pay = shadowOf(h5).getNextStartedActivity();
        assertEquals("com.tencent.mm", pay.getComponent().getPackageName());
        // The command type and payreq keys are checked as the SDK writes them; every payreq value
        // must equal the matching field of PAY.
        Bundle extras = pay.getExtras();
        assertEquals(5, extras.getInt("_wxapi_command_type"));
        assertEquals("1900000109", extras.getString("_wxapi_payreq_partnerid"));
        assertEquals("wx2017", extras.getString("_wxapi_payreq_prepayid"));
        assertEquals("Sign=WXPay", extras.getString("_wxapi_payreq_packagevalue"));
        assertEquals("n5k", extras.getString("_wxapi_payreq_noncestr"));
        assertEquals("1700000000", extras.getString("_wxapi_payreq_timestamp"));
        assertEquals("C380BEC2", extras.getString("_wxapi_payreq_sign"));
    }

    /** WeChat's answer reaches WXPayEntryActivity and the page's handleNativePayResult: success and failure. */
    @Test
    public void payResultReachesThePage() throws Exception {
        installWeChat();
        H5Activity h5 = page();
        // exported is read through the package manager from the app's manifest entries for both
        // entry activities.
        for (Class<?> entry : new Class<?>[]{WXPayEntryActivity.class, WXEntryActivity.class}) { // registered as WeChat needs
            assertTrue(h5.getPackageManager().getActivityInfo(new ComponentName(h5, entry), 0).exported);
        }
        bridge(h5, "payNativeBridge").wechatPay(PAY);
        ShadowWebView web = shadowOf((WebView) h5.findViewById(R.id.webview));
        // errCode 0 finishes the entry activity and the page receives success true with the
        // callbackId cb7 from PAY.
        assertTrue(answer(h5, 0).isFinishing());
        assertEquals("handleNativePayResult({\"success\":true,\"callbackId\":\"cb7\",\"errCode\":0});",
                web.getLastEvaluatedJavascript());
        // No second wechatPay call happens, yet the failure answer still carries cb7, with success
        // false and errCode -2.
        answer(h5, -2);
        assertEquals("handleNativePayResult({\"success\":false,\"callbackId\":\"cb7\",\"errCode\":-2});",
                web.getLastEvaluatedJavascript());
    }

    private H5Activity page() {
        // The extra key "tile" is used as it stands; the page loads this URL.
        return start(H5Activity.class, new Intent().putExtra("tile", "充电").putExtra("H5URL", "https://h5.example/pay.html"));
    }

    private static H5Activity.JSInterface bridge(H5Activity h5, String name) {
        // The cast fails if the name is registered with some other object.
        return (H5Activity.JSInterface) shadowOf((WebView) h5.findViewById(R.id.webview)).getJavascriptInterface(name);
    }

    private void assertPage(H5Activity h5, String title, String url) {
        // The title must be among the window's visible texts and the URL the last one the WebView
        // loaded.
        assertTrue(texts(h5.getWindow().getDecorView()).contains(title));
        assertEquals(url, shadowOf((WebView) h5.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** WeChat answers the pay request as it does: a PayResp sent through the SDK's channel to WXPayEntryActivity. */
    private static WXPayEntryActivity answer(H5Activity h5, int errCode) {
        // The response is written into a Bundle with the SDK's own toBundle, and the token key and
        // sendresp content are set as the SDK's channel messages carry them.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        args.targetPkgName = h5.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        // send must report success; the intent it started is then built as WXPayEntryActivity, and
        // idle lets its callback reach the H5 page.
        assertTrue(MMessageActV2.send(h5, args));
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(h5).getNextStartedActivity()).setup().get();
        idle();
        return entry;
    }

    /** A WeChat package as the SDK checks it: WeChat's signature (read from the SDK) and its pay screen. */
    private static void installWeChat() throws Exception {
        // getDeclaredField plus setAccessible reads the SDK's private static signature constant,
        // so the installed package matches the SDK's check without copying the value here.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature((String) signature.get(null))};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        wx.applicationInfo.metaData = new Bundle();
        // The meta-data names the pay entry screen inside the WeChat package for the SDK to find.
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI");
        // Registered with the shadow package manager, the package is visible to lookups by the app
        // and the SDK for the rest of the test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }
}
