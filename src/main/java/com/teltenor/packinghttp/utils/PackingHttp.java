package com.teltenor.packinghttp.utils;

import com.ihsanbal.logging.Level;
import com.ihsanbal.logging.LoggingInterceptor;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.platform.Platform;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one Retrofit client and one API proxy of type T, both built from an HttpConfig.
 */
public abstract class PackingHttp<T> {

    private Retrofit retrofit;
    private T requestApi;
    private HttpConfig httpConfig;

    /**
     * Rebuilds Retrofit from the given config on every call and returns this for chaining.
     */
    public PackingHttp setHttpConfig(HttpConfig httpConfig) {
        this.httpConfig = httpConfig;
        initRetrofit();
        return this;
    }

    private void initRetrofit() {
        try {
            HttpUtils.checkNotNull(httpConfig, "please call PackingHttp<T>.getInstance().setHttpConfig(HttpConfig httpConfig) first in application!");
            // If building fails, the error is thrown to the caller and retrofit keeps its previous
            // value, which is null on first use.
            retrofit = new Retrofit.Builder()
                    .client(initOkHttp())
                    .baseUrl(httpConfig.getBaseUrl())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            // A proxy of the previous Retrofit would keep the old config; create builds a new one.
            requestApi = null;
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }

    }


    private OkHttpClient initOkHttp() throws Exception {
        OkHttpClient.Builder build = new OkHttpClient().newBuilder();
        // 使用配置的https证书,未配置时使用系统默认的证书校验
        if (httpConfig.getSslSocketFactory() != null && httpConfig.getX509TrustManager() != null) {
            build.sslSocketFactory(httpConfig.getSslSocketFactory(), httpConfig.getX509TrustManager());
        }
        // Without a configured verifier, OkHttp's default hostname check stays in place.
        if (httpConfig.getHostnameVerifier() != null) {
            build.hostnameVerifier(httpConfig.getHostnameVerifier());
        }
        // 设置读取超时
        build.readTimeout(httpConfig.getReadTimeOut(), TimeUnit.MILLISECONDS);
        // 设置连接超时
        build.connectTimeout(httpConfig.getConnectTimeOut(), TimeUnit.MILLISECONDS);
        // 设置写入超时
        build.writeTimeout(httpConfig.getWriteTimeOut(), TimeUnit.MILLISECONDS);
        // 日志打印
        build.addInterceptor(new LoggingInterceptor.Builder()
                .loggable(true)
                .setLevel(Level.BASIC)
                .log(Platform.INFO)
                .request("D-Request")
                .response("D-Response")
                .build());
        // Added after the logging interceptor, so the logged request does not yet carry the common
        // headers.
        build.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request.Builder requestBuilder = original.newBuilder();
                // 方法名：post还是get
                requestBuilder.method(original.method(), original.body());
                if (httpConfig.getCommonHeaders() != null) {
                    for (Map.Entry<String, String> entry : httpConfig.getCommonHeaders().entrySet()) {
                        // addHeader appends, so a header the request already has ends up with two
                        // values.
                        requestBuilder.addHeader(entry.getKey(), entry.getValue());
                    }
                }

                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });

        return build.build();
    }

    /**
     * 获取Api
     *
     * @return T
     */
    public T create(Class c) {
        // Built once per config and then reused. c is read only on the first call after
        // setHttpConfig; later calls return the same proxy whatever class they pass.
        if (requestApi == null) {
            requestApi = (T) retrofit.create(c);
        }
        return requestApi;
    }

    /**
     * 获取接口
     */
    public T getRequestApi() {
        // Null until create has been called after the last setHttpConfig.
        return requestApi;
    }

}
