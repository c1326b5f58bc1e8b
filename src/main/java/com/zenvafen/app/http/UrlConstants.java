/*
 * Holds the server address and the relative paths of the app's API calls as string constants.
 * BASE_URL is built from DOMAIN, and no path starts with a slash, so each one can be appended to
 * BASE_URL as it stands.
 */
package com.zenvafen.app.http;

public class UrlConstants {

    public static final String DOMAIN = "https://api.example/";
    public static final String BASE_URL = DOMAIN + "app-api/";

    /**
     * These are all static final String compile-time constants, BASE_URL included, so Java copies
     * their values into the classes that use them. A changed value only reaches those classes once
     * they are recompiled as well.
     */
    public static final String SEND_SMS_CODE = "member/auth/send-sms-code";
    public static final String LOGIN = "member/auth/login";
    public static final String LOGOUT = "member/auth/logout";
    public static final String SMS_LOGIN = "member/auth/sms-login";
    public static final String GET_USERINFO = "member/user/get";
    public static final String UPDATE_INFO = "member/user/update";
    public static final String UPLOAD_IMG = "infra/file/upload"; // 上传图片
    public static final String STATION_LIST = "charge/station/list-radius";
    public static final String SCAN = "charge/scan/qr";
    public static final String RIGHTS_LIST = "charge/rights-user/page"; // 用户权益卡列表
    public static final String EQUITY_CARD_TYPR = "charge/rights-config/get-type"; // 查询权益卡类型
    public static final String ACTIVATE = "charge/rights-user/activate";
    public static final String ACTIVATE_PRE_CHECK = "charge/rights-user/activate-pre-check";
    public static final String RIGHTS_DETAILS = "charge/rights-config/get";
    public static final String DISCOUNT_LIST = "charge/discount-record/page"; // 用户折扣记录列表
    public static final String SYSTEM_NOTICE_LIST = "charge/notice/page";
    public static final String SYSTEM_NOTICE_DETAILS = "charge/notice/get";
    public static final String ORDER_LIST = "charge/order-info/page";
    public static final String ORDER_DETIALS = "charge/order-info/get";
    public static final String DELETE_ORDER = "charge/order-info/delete";
    public static final String SHARE_INFO = "charge/share/info";
    public static final String BANNER = "charge/banner-config/list";
    public static final String FREE = "charge/discount-record/free"; // 免费权益记录
    public static final String RESET_PWD = "member/user/reset-password"; // 重置密码
    public static final String WALLET_GET = "pay/wallet/get"; // 获取用户钱包
    public static final String UPDATE_MOBILE = "member/user/update-mobile"; // 修改手机号码
    public static final String POINT_PAGE = "pay/wallet-transaction/page"; // 获取用户的钱包积分记录
    public static final String ABOUT_US = "charge/about-us/get"; // 关于我们
    public static final String SET_PASSWORD = "member/user/set-password"; // 设置密码
    public static final String EXCHANGE_PAGE = "charge/rights-config/page"; // 可兑换权益列表
    public static final String EXCHANGE = "charge/rights-config/exchange"; // 兑换权益

}
