/*
 * Lazy singleton of PackingHttp typed to HttpApi; the private constructor and nested holder class
 * create the single instance on the first getInstance call.
 */
package com.zenvafen.app.http;

import com.teltenor.packinghttp.utils.PackingHttp;

public class HttpRequest extends PackingHttp<HttpApi> {
    private HttpRequest() {

    }

    public static HttpRequest getInstance() {
        return LoginRequestHttpHolder.holder;
    }

    private static class LoginRequestHttpHolder {
        private static HttpRequest holder = new HttpRequest();
    }
}
