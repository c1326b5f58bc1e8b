/*
 * Reads the user's token, id and mobile through SPUtils under fixed keys in the application
 * context, and counts a user as logged in when the token is neither empty nor the placeholder.
 */
package com.zenvafen.app.utils;

import com.zenvafen.app.MyApplication;

public class UserConstants {
    public static final String USER_ID = "USERID";

    public static final String USER_MOBILE = "MOBILE";

    public static final String TAG_USER = "USER";

    /*未获取到token时返回 NotLoggedIn*/
    public static String getToken() {
        String str = SPUtils.getString(MyApplication.getInstance(), TAG_USER, "NotLoggedIn");
        // Null also maps to the placeholder, so isLogin can call isEmpty without a null check.
        return str == null ? "NotLoggedIn" : str;
    }

    public static long getUserId() {
        // Passes 0 as the default for a missing id.
        return SPUtils.getLong(MyApplication.getInstance(), USER_ID, 0);
    }

    public static String getMobile() {
        return SPUtils.getString(MyApplication.getInstance(), USER_MOBILE);
    }

    public static boolean isLogin(){
        return !getToken().isEmpty() && !getToken().equals("NotLoggedIn");
    }
}
