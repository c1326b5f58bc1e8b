/*
 * Converts a failed request's Throwable into a ChangeBaseResponseError with a readable message
 * and, for HTTP failures, the status code. exceptionErrorHandler tests the throwable against known
 * types in order, and the first match wins. Three convertStatusCode overloads give the same
 * message per status range for the retrofit2, jakewharton RxJava2 adapter and Glide HttpException
 * types.
 */
package com.zenvafen.app.http;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

public class ExceptionHandler {

    /**
     * The ranges are half-open: 500–599 is a server error, 400–499 a rejected request, 300–399 a
     * redirect. Anything else, such as 200 or 600, falls back to the exception's own message.
     */
    private static String convertStatusCode(HttpException httpException) {
        String msg;
        if (httpException.code() >= 500 && httpException.code() < 600) {
            msg = "服务器处理请求出错";
        } else if (httpException.code() >= 400 && httpException.code() < 500) {
            msg = "服务器无法处理请求";
        } else if (httpException.code() >= 300 && httpException.code() < 400) {
            msg = "请求被重定向到其他页面";
        } else {
            msg = httpException.message();
        }
        return msg;
    }

    /**
     * Glide's exception exposes getStatusCode and getMessage rather than code and message, so it
     * needs its own overload with the same ranges.
     */
    private static String convertStatusCode(com.bumptech.glide.load.HttpException httpException) {
        String msg;
        if (httpException.getStatusCode() >= 500 && httpException.getStatusCode() < 600) {
            msg = "服务器处理请求出错";
        } else if (httpException.getStatusCode() >= 400 && httpException.getStatusCode() < 500) {
            msg = "服务器无法处理请求";
        } else if (httpException.getStatusCode() >= 300 && httpException.getStatusCode() < 400) {
            msg = "请求被重定向到其他页面";
        } else {
            msg = httpException.getMessage();
        }
        return msg;
    }

    private static String convertStatusCode(com.jakewharton.retrofit2.adapter.rxjava2.HttpException httpException) {
        String msg;
        if (httpException.code() >= 500 && httpException.code() < 600) {
            msg = "服务器处理请求出错";
        } else if (httpException.code() >= 400 && httpException.code() < 500) {
            msg = "服务器无法处理请求";
        } else if (httpException.code() >= 300 && httpException.code() < 400) {
            msg = "请求被重定向到其他页面";
        } else {
            msg = httpException.message();
        }
        return msg;
    }


    public static ChangeBaseResponseError exceptionErrorHandler(Throwable e) {
        // These are the defaults when no branch matches: the unknown-error message with code 0.
        // The network, timeout and parse branches change only the message, so their code stays 0.
        String errorMsg = "未知错误";
        int errorCode = 0;
        if (e instanceof UnknownHostException) {
            errorMsg = "网络不可用";
        } else if (e instanceof SocketTimeoutException) {
            errorMsg = "请求网络超时";
        } else if (e instanceof retrofit2.HttpException) {
            // HttpException here is the imported retrofit2 type, the same type the instanceof test
            // checks, so the cast matches.
            HttpException httpException = (HttpException) e;
            errorCode = httpException.code();
            errorMsg = convertStatusCode(httpException);
        } else if (e instanceof ParseException || e instanceof JSONException) {
            errorMsg = "数据解析错误";
        } else if (e instanceof com.jakewharton.retrofit2.adapter.rxjava2.HttpException) {
            com.jakewharton.retrofit2.adapter.rxjava2.HttpException httpException = (com.jakewharton.retrofit2.adapter.rxjava2.HttpException) e;
            errorCode = httpException.code();
            errorMsg = convertStatusCode(httpException);
        } else if (e instanceof  com.bumptech.glide.load.HttpException){
            com.bumptech.glide.load.HttpException httpException = (com.bumptech.glide.load.HttpException) e;
            errorCode = httpException.getStatusCode();
            errorMsg = convertStatusCode(httpException);
        }

        ChangeBaseResponseError responseError = new ChangeBaseResponseError();
        responseError.setErrorMsg(errorMsg);
        responseError.setErrorCode(errorCode);
        return responseError;
    }
}
