/*
 * Full-screen WebView page that loads the address passed in the "H5URL" extra and takes its title
 * from the "tile" extra. The page can call native code through JSInterface, which is registered
 * under the names "android" and "payNativeBridge". A wechatPay call parses a JSON order, starts
 * WeChat payment through WeixinUtil and keeps the page's callbackId. The outcome arrives later,
 * through either the WXPayResultManager listener or a local broadcast, and both paths run
 * handleWXPayResult, which passes the result to the page's handleNativePayResult function. A
 * shareH5Event call builds a mini-program share with the Umeng library, and back presses walk the
 * WebView history before closing.
 */
package com.zenvafen.app.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenvafen.app.R;
import com.zenvafen.app.base.BaseActivity;
import com.zenvafen.app.bean.WXPayInfo;
import com.zenvafen.app.bean.WxSmallProgramBean;
import com.zenvafen.app.controller.H5Controller;
import com.zenvafen.app.utils.Constants;
import com.zenvafen.app.utils.WXPayResultManager;
import com.zenvafen.app.utils.WeixinUtil;
import com.google.gson.Gson;
import com.teltenor.packinghttp.utils.helper.RxHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import org.json.JSONObject;

public class H5Activity extends BaseActivity<H5Controller> {
    private ConstraintLayout commonIconBack;
    private TextView commonTitle;
    private WebView webview;
    /**
     * Written by wxPayAction and read by handleWXPayResult, so each result is reported with the id
     * of the most recent payment request.
     */
    private String callbackId;
    // 定义广播接收器
    private BroadcastReceiver wxPayResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !Constants.ACTION_WX_PAY_RESULT.equals(intent.getAction())) {
                return;
            }

            // A missing error-code extra defaults to -1, which handleWXPayResult treats as failure
            // because only 0 counts as success.
            int errCode = intent.getIntExtra(Constants.EXTRA_ERR_CODE, -1);
            Boolean success = intent.getBooleanExtra(Constants.EXTRA_ERR_STATE, false);
            handleWXPayResult(errCode);
        }
    };
    @Override
    protected H5Controller initViewModel() {
        return new ViewModelProvider(this).get(H5Controller.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5;
    }

    @Override
    protected void initListener() {
        RxHelper.setOnClickListener(commonIconBack, ()->{
            goBack();
        });
    }
    private void goBack() {
        // Steps back through pages visited inside the WebView first; the activity closes only when
        // no history is left.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            // Returning true consumes the back key so the default handling does not also finish
            // the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initViewModelListener() {

    }

    @Override
    protected void initViews() {
        commonIconBack = findViewById(R.id.common_icon_back);
        commonTitle = findViewById(R.id.common_title);
        webview = findViewById(R.id.webview);
        commonTitle.setText(getIntent().getStringExtra("tile"));

        Log.e("dd","H5URL="+getIntent().getStringExtra("H5URL"));
        init();
        initPayListener();
    }

    /**
     * 通过获取微信支付结果监听
     */
    protected void initPayListener() {
        // runOnUiThread moves the manager's callback onto the main thread; the listener stays set
        // until onDestroy removes it.
        WXPayResultManager.getInstance().setListener(new WXPayResultManager.WXPayResultListener() {
            @Override
            public void onPayResult(int errCode) {
                runOnUiThread(() -> handleWXPayResult(errCode));
            }
        });
    }
    private void init() {
        // js交互逻辑
        WebSettings webSettings = webview.getSettings();
        webSettings.setDomStorageEnabled(true);//开启本地存储功能
        webSettings.setUseWideViewPort(true);//讲图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);//讲图片调整到适合webview的大小
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不加载缓存内容
        // 设置html页面支持js
        webSettings.setJavaScriptEnabled(true);
        // 设置支持缩放
        webSettings.setSupportZoom(true);
        // 设置缩放工具可用
        webSettings.setBuiltInZoomControls(true);

        // 使用加载的新的网页：只有与首页同一站点的链接在这里（带着原生接口）加载，其他站点交给系统浏览器
        webview.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only links with the same scheme and authority (host and port) as the starting
                // address stay in this WebView, where the JS interfaces remain available. A link
                // to another path on the same host loads here, while a link to a different host or
                // scheme goes to the system through ACTION_VIEW.
                Uri start = Uri.parse(getIntent().getStringExtra("H5URL"));
                Uri link = Uri.parse(url);
                if (TextUtils.equals(start.getScheme(), link.getScheme()) && TextUtils.equals(start.getAuthority(), link.getAuthority())) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, link));
                    } catch (ActivityNotFoundException e) {
                        // If no installed app handles the link, the exception is only logged and
                        // the tap does nothing.
                        e.printStackTrace();
                    }
                }
                // Returning true in both branches stops the WebView from loading the URL itself,
                // since the same-site case was already loaded explicitly above.
                return true;
            }
        });

        // 接口名需与js协调一致
        webview.addJavascriptInterface(new JSInterface(), "android");
        // Exposing the same interface under two names lets pages written against either name reach
        // the same native methods.
        webview.addJavascriptInterface(new JSInterface(), "payNativeBridge");
        webview.loadUrl(getIntent().getStringExtra("H5URL"));
    }


    /**
     * 供页面js调用的接口
     */
    public class JSInterface {
        @JavascriptInterface
        public void shareH5Event(final String json) {
            Log.i("shareH5Event", "接收的参数="+json.toString());
            // JavascriptInterface methods run on a WebView background thread, so UI work is moved
            // to the main thread with runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sharepop(json);
                }
            });
        }
        @JavascriptInterface
        public void wechatPay(final String json) {
            Log.i("wechatPay", "接收的参数="+json.toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wxPayAction(json);
                }
            });
        }
    }

    private void wxPayAction( String json) {
        Gson gson = new Gson();
        // The JSON must match WXPayInfo's fields; callbackId is taken from the same parsed object,
        // after the payment call has been started.
        WXPayInfo wxPayInfo = gson.fromJson(json, WXPayInfo.class);
        WeixinUtil.pay(wxPayInfo, this);
        callbackId = wxPayInfo.getCallbackId();
    }

    private void handleWXPayResult(int errCode) {
        // Only error code 0 is success; for example, -1 from a missing broadcast extra gives
        // success false and keeps errCode -1.
        boolean success = (errCode == 0);
        // Posting to the main looper keeps evaluateJavascript on the UI thread, whichever path
        // delivered the result.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                JSONObject resultData = new JSONObject();
                resultData.put("success", success);
                resultData.put("callbackId", callbackId);
                resultData.put("errCode", errCode); // 保留原始错误码
                String jsonData = resultData.toString();
                if (!callbackId.isEmpty()) {
                    // The JSON text is inlined as a JavaScript object literal, so the page
                    // receives a call such as
                    // handleNativePayResult({"success":true,...,"errCode":0}); an empty callbackId
                    // skips the call.
                    String jsCode = "handleNativePayResult(" + jsonData + ");";
                    // 使用 evaluateJavascript 执行 JS 代码
                    webview.evaluateJavascript(jsCode, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String returnValue) {
                            // returnValue 是 JS 代码的执行返回值（如果有 return 语句则不为空）
                            Log.d("JS_CALLBACK", "JS执行返回值: " + returnValue);
                            // returnValue is the JSON form of whatever the page function returns,
                            // and a null value is logged as a possible failure.
                            if (returnValue != null) {
                                Log.d("JS_CALLBACK", "JS执行成功，返回值: " + returnValue);
                            } else {
                                Log.e("JS_CALLBACK", "JS执行返回null，可能失败");
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
    }
    public void sharepop(String json){
        Gson gson = new Gson();
        WxSmallProgramBean wxShareBean = gson.fromJson(json, WxSmallProgramBean.class);
        // The share fields come from the parsed JSON (webpage link, thumbnail path, title, page
        // path and mini-program user name), while the description is fixed text.
        UMMin umMin = new UMMin(wxShareBean.getWebpageUrl());
        //兼容低版本的网页链接
        //缩略图
        UMImage image = new UMImage(this, wxShareBean.getImagePath());
        umMin.setThumb(image);
        //标题
        umMin.setTitle(wxShareBean.getTitle());
        //描述
        umMin.setDescription("小程序消息描述");
        //小程序页面路径
        umMin.setPath(wxShareBean.getPath());
        //小程序原始id,在微信平台查询
        umMin.setUserName(wxShareBean.getUserName());
        new ShareAction(this)
                .withMedia(umMin)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .share();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // 注册广播
        IntentFilter filter = new IntentFilter(Constants.ACTION_WX_PAY_RESULT);
        // Registering in onStart and unregistering in onStop means pay-result broadcasts sent
        // while the activity is stopped are not received here; only the WXPayResultManager
        // listener remains.
        LocalBroadcastManager.getInstance(this).registerReceiver(wxPayResultReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 注销广播
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wxPayResultReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消微信支付监听
        WXPayResultManager.getInstance().removeListener();
    }
}
