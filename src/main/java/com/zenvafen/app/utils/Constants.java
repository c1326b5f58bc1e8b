/*
 * Shared string constants: an app id, a flag key, a pay-result broadcast action with its two extra
 * keys, and the user and privacy agreement page URLs.
 */
package com.zenvafen.app.utils;

public class Constants {

    public static String WX_APP_ID = "YOUR_WX_APP_ID";

    public static final String IS_FIRST_SHOW_PROTOCOL = "is_first_show_protocol";

    public static String ACTION_WX_PAY_RESULT = "ACTION_WX_PAY_RESULT";
    public static String EXTRA_ERR_STATE = "EXTRA_ERR_STATE";
    public static String EXTRA_ERR_CODE = "EXTRA_ERR_CODE";

    /**
     用户协议url
     */
    public static String USER_PROTOCOL_URL = "https://app.example/yhxy.html";

    /**
     隐私协议url
     */
    public static String PRIVACY_PROTOCOL_URL = "https://app.example/ysxy.html";

}
