// Stand-in for com.ihsanbal.logging.LoggingInterceptor of the LoggingInterceptor library (not served by
// any registry). It logs each request's method and URL under the request tag and each response's
// status under the response tag, through OkHttp's platform logger at the given log level.
package com.ihsanbal.logging;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.platform.Platform;

public class LoggingInterceptor implements Interceptor {

    private final Builder builder;

    private LoggingInterceptor(Builder builder) {
        this.builder = builder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Every level but NONE logs the same single request line and response line in this stub,
        // while the library adds headers and bodies as the level rises.
        boolean log = builder.loggable && builder.level != Level.NONE;
        if (log) {
            Platform.get().log(builder.logLevel, builder.requestTag + ": " + request.method() + " " + request.url(), null);
        }
        Response response = chain.proceed(request);
        if (log) {
            Platform.get().log(builder.logLevel, builder.responseTag + ": " + response.code() + " " + response.message()
                    + " " + request.url(), null);
        }
        return response;
    }

    public static class Builder {
        private boolean loggable;
        private Level level = Level.BASIC;
        private int logLevel = Platform.INFO;
        private String requestTag = "Request";
        private String responseTag = "Response";

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        public Builder log(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder request(String tag) {
            this.requestTag = tag;
            return this;
        }

        public Builder response(String tag) {
            this.responseTag = tag;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
