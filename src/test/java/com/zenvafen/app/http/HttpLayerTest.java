package com.zenvafen.app.http;

import androidx.activity.ComponentActivity;

import com.sun.net.httpserver.HttpServer;
import com.teltenor.packinghttp.utils.HttpConfig;
import com.teltenor.packinghttp.utils.PackingHttp;
import com.teltenor.packinghttp.utils.ResponseListener;
import com.teltenor.packinghttp.utils.helper.RxHelper;
import com.zenvafen.app.AppTestCase;
import com.zenvafen.app.bean.AboutUsBean;
import com.zenvafen.app.request.LoginRequest;
import com.zenvafen.app.ui.activity.LoginActivity;
import com.zenvafen.app.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** HttpRequest + ChangeBaseObserver + ExceptionHandler against servers on 127.0.0.1. */
public class HttpLayerTest extends AppTestCase {

    /** The listener calls of one request with showLoading, in order. */
    private static <T> List<String> call(Observable<ChangeBaseResponse<T>> request, List<T> data) {
        List<String> calls = new ArrayList<>();
        request.compose(RxHelper.IO2Main()).subscribe(new ChangeBaseObserver<>(true, new ResponseListener<T, ChangeBaseResponseError>() {
            public void showLoadingDialog() { calls.add("show"); }
            public void dismissLoadingDialog() { calls.add("dismiss"); }
            public void onSuccess(T d, String msg) { data.add(d); calls.add("success " + msg); }
            public void onFailed(ChangeBaseResponseError e) { calls.add("failed " + e.getErrorCode() + " " + e.getErrorMsg()); }
        }));
        return calls;
    }

    /** An API like HttpRequest's, against another server with a short time-out. */
    private static HttpApi apiAt(int port) {
        PackingHttp<HttpApi> http = new PackingHttp<HttpApi>() { };
        http.setHttpConfig(new HttpConfig().setBaseUrl("http://127.0.0.1:" + port + "/app-api/").setTimeOut(300));
        return http.create(HttpApi.class);
    }

    /** The failure of a call that was shown first and dismissed once (no order of those two is fixed). */
    private static String failure(List<String> calls) {
        assertEquals("show", calls.get(0));
        List<String> rest = new ArrayList<>(calls.subList(1, calls.size()));
        assertTrue(rest.remove("dismiss"));
        assertEquals(1, rest.size());
        return rest.get(0);
    }

    @Test
    public void serverCodesReachTheListener() {
        MainActivity main = startApp();
        HttpApi api = HttpRequest.getInstance().getRequestApi();
        List<AboutUsBean> about = new ArrayList<>();
        assertEquals(List.of("show", "success ", "dismiss"), call(api.aboutUs("1", null), about));
        assertEquals("400-800-1234", about.get(0).getPhone());

        LoginRequest wrong = new LoginRequest();
        wrong.setMobile(MOBILE);
        wrong.setPassword("wrong-password");
        assertEquals(List.of("show", "failed 1 账号或密码不正确", "dismiss"), call(api.login("1", wrong), new ArrayList<>()));

        // 401: neither onSuccess nor onFailed, the login screen opens
        assertEquals(List.of("show", "dismiss"), call(api.getUserInfo("1", "Bearer no-such-token"), new ArrayList<>()));
        next(main, LoginActivity.class);
    }

    @Test
    public void httpErrorAndTimeOutReachOnFailedWithReadableTexts() throws Exception {
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", ex -> { ex.sendResponseHeaders(500, -1); ex.close(); });
        failing.start();
        // Connections queue in the backlog and are never answered.
        try (ServerSocket silent = new ServerSocket(0, 5, java.net.InetAddress.getByName("127.0.0.1"))) {
            assertEquals("failed 500 服务器处理请求出错",
                    failure(call(apiAt(failing.getAddress().getPort()).aboutUs("1", null), new ArrayList<>())));
            assertEquals("failed 0 请求网络超时", failure(call(apiAt(silent.getLocalPort()).aboutUs("1", null), new ArrayList<>())));
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void setHttpConfigAgainReachesTheNextCreate() throws Exception {
        PackingHttp<HttpApi> http = new PackingHttp<HttpApi>() { };
        http.setHttpConfig(new HttpConfig().setBaseUrl("http://127.0.0.1:1/app-api/").setTimeOut(300));
        http.create(HttpApi.class);
        http.setHttpConfig(new HttpConfig().setBaseUrl(startBackend()).setTimeOut(300));
        assertEquals(List.of("show", "success ", "dismiss"), call(http.create(HttpApi.class).aboutUs("1", null), new ArrayList<>()));
    }

    @Test
    public void bindLifecycleAnyEndsWhenTheOwnerIsDestroyed() {
        ActivityController<ComponentActivity> owner = Robolectric.buildActivity(ComponentActivity.class).setup();
        PublishSubject<String> source = PublishSubject.create();
        source.as(RxHelper.<String>bindLifecycleAny(owner.get().getLifecycle())).subscribe();
        owner.pause().stop();
        assertTrue(source.hasObservers());
        owner.destroy();
        assertFalse(source.hasObservers());
    }
}
