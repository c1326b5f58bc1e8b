package com.teltenor.packinghttp.utils;

public class HttpUtils {

    /**
     * Throws a NullPointerException carrying message when object is null.
     */
    public static void checkNotNull(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
    }
}
