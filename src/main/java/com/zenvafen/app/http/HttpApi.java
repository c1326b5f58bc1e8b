/*
 * Declares the backend endpoints as a Retrofit interface, which controllers reach through
 * HttpRequest.getInstance().getRequestApi(). Every method returns an RxJava Observable of
 * ChangeBaseResponse wrapping the typed payload, and ChangeBaseObserver later splits that on the
 * response code. Paths come from UrlConstants, and each call carries the tenant-id header. All but
 * sendSmsCode, login and smsLogin also send an Authorization header, which the controllers fill
 * with UserConstants.getToken() unchanged. The send-code, login, password, profile, mobile and
 * exchange calls send request objects as @Body; the other calls use query parameters or headers
 * only.
 */
package com.zenvafen.app.http;

import com.zenvafen.app.bean.AboutUsBean;
import com.zenvafen.app.bean.ActivatePreCheckVBean;
import com.zenvafen.app.bean.BannerBean;
import com.zenvafen.app.bean.EquityCardTypeBean;
import com.zenvafen.app.bean.ExchageBean;
import com.zenvafen.app.bean.FreeBean;
import com.zenvafen.app.bean.LoginBean;
import com.zenvafen.app.bean.MyCardRollBean;
import com.zenvafen.app.bean.MyOrderListBean;
import com.zenvafen.app.bean.OrderdetailsBean;
import com.zenvafen.app.bean.PointsDetailsBean;
import com.zenvafen.app.bean.RightsDetailsBean;
import com.zenvafen.app.bean.RightsListBean;
import com.zenvafen.app.bean.ShareInfoBean;
import com.zenvafen.app.bean.StationBean;
import com.zenvafen.app.bean.SystemListBean;
import com.zenvafen.app.bean.SystemNoticeBean;
import com.zenvafen.app.bean.UserInfoBean;
import com.zenvafen.app.bean.WalletBean;
import com.zenvafen.app.request.ExchangeRequest;
import com.zenvafen.app.request.LoginByCodeRequest;
import com.zenvafen.app.request.LoginRequest;
import com.zenvafen.app.request.ReSetPwdRequest;
import com.zenvafen.app.request.SendCodeRequest;
import com.zenvafen.app.request.SetPwdRequest;
import com.zenvafen.app.request.UpdateInfoRequest;
import com.zenvafen.app.request.UpdateMobileRequest;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface HttpApi {

    //发送验证码
    @POST(UrlConstants.SEND_SMS_CODE)
    Observable<ChangeBaseResponse<Boolean>> sendSmsCode(@Header("tenant-id") String tenantId, @Body SendCodeRequest sendCodeRequest);

    //登陆
    @POST(UrlConstants.LOGIN)
    Observable<ChangeBaseResponse<LoginBean>> login(@Header("tenant-id") String tenantId, @Body LoginRequest request);

    // 退出登录
    @POST(UrlConstants.LOGOUT)
    Observable<ChangeBaseResponse<Boolean>> logout(@Header("tenant-id") String tenantId, @Header("Authorization") String token);

    //退出登录
    @POST(UrlConstants.LOGOUT)
    Observable<ChangeBaseResponse<Boolean>> cancel(@Header("tenant-id") String tenantId,
                                                   @Header("Authorization") String Authorization);

    //验证码登录
    @POST(UrlConstants.SMS_LOGIN)
    Observable<ChangeBaseResponse<LoginBean>> smsLogin(@Header("tenant-id") String tenantId, @Body LoginByCodeRequest codeRequest);

    //设置密码
    @PUT(UrlConstants.SET_PASSWORD)
    Observable<ChangeBaseResponse<Boolean>> setPassword(@Header("tenant-id") String tenantId,
                                                        @Header("Authorization") String token,
                                                        @Body SetPwdRequest codeRequest);
    //修改密码
    @PUT(UrlConstants.RESET_PWD)
    Observable<ChangeBaseResponse<Boolean>> resetPassword(@Header("tenant-id") String tenantId,
                                                          @Header("Authorization") String token,
                                                          @Body ReSetPwdRequest reSetPwdRequest);

    //用户信息更改
    @PUT(UrlConstants.UPDATE_INFO)
    Observable<ChangeBaseResponse<Boolean>> updateInfo(@Header("tenant-id") String tenantId,
                                                       @Header("Authorization") String token,
                                                       @Body UpdateInfoRequest infoRequest);

    //获取用户信息
    @GET(UrlConstants.GET_USERINFO)
    Observable<ChangeBaseResponse<UserInfoBean>> getUserInfo(@Header("tenant-id") String tenantId,
                                                             @Header("Authorization") String token);

    @Multipart
    @POST(UrlConstants.UPLOAD_IMG)
    Observable<ChangeBaseResponse<String>> uploadImg(@Header("tenant-id") String tenantId,
                                                     @Header("Authorization") String token,
                                                     @Part MultipartBody.Part file);

    //修改手机号码
    @PUT(UrlConstants.UPDATE_MOBILE)
    Observable<ChangeBaseResponse<Boolean>> updateMobile(@Header("tenant-id") String tenantId,
                                                         @Header("Authorization") String token,
                                                         @Body UpdateMobileRequest infoRequest);

    //获取关于我们信息
    @GET(UrlConstants.ABOUT_US)
    Observable<ChangeBaseResponse<AboutUsBean>> aboutUs(@Header("tenant-id") String tenantId,
                                                        @Header("Authorization") String token);
    //获取banner图
    @GET(UrlConstants.BANNER)
    Observable<ChangeBaseResponse<BannerBean>> getBanner(@Header("tenant-id") String tenantId,
                                                        @Header("Authorization") String token);
    //获取权益类型列表
    @GET(UrlConstants.EQUITY_CARD_TYPR)
    Observable<ChangeBaseResponse<List<EquityCardTypeBean>>> getEquityCardType(@Header("tenant-id") String tenantId,
                                                                               @Header("Authorization") String token);

    //获取权益卡卷列表
    @GET(UrlConstants.EXCHANGE_PAGE)
    Observable<ChangeBaseResponse<ExchageBean>> getExchangePage(@Header("tenant-id") String tenantId,
                                                                   @Header("Authorization") String token,
                                                                   @Query("pageNo") Integer pageNo,
                                                                   @Query("pageSize") Integer pageSize,
                                                                   @Query("type") String type,
                                                                   @Query("name") String name);

    //兑换权益卡
    @POST(UrlConstants.EXCHANGE)
    Observable<ChangeBaseResponse<Integer>> exchange(@Header("tenant-id") String tenantId,
                                                     @Header("Authorization") String token,
                                                     @Body ExchangeRequest request);

    //获取已有卡卷列表
    @GET(UrlConstants.DISCOUNT_LIST)
    Observable<ChangeBaseResponse<MyCardRollBean>> getMyCardList(@Header("tenant-id") String tenantId,
                                                                 @Header("Authorization") String token,
                                                                 @Query("pageNo") Integer pageNo,
                                                                 @Query("pageSize") Integer pageSize,
                                                                 @Query("discountStatus") String discountStatus,
                                                                 @Query("rewardType") String rewardType,
                                                                 @Query("userId") long userId);

    //首页今日免费充电
    @GET(UrlConstants.FREE)
    Observable<ChangeBaseResponse<List<FreeBean>>> free(@Header("tenant-id") String tenantId,
                                                        @Header("Authorization") String token,
                                                        @Query("userId") long userId);
    //获取分享信息
    @GET(UrlConstants.SHARE_INFO)
    Observable<ChangeBaseResponse<ShareInfoBean>> shareInfo(@Header("tenant-id") String tenantId,
                                                            @Header("Authorization") String token);
    //获取扫码充电信息
    @GET(UrlConstants.SCAN)
    Observable<ChangeBaseResponse<String>> scan(@Header("tenant-id") String tenantId,
                                                @Header("Authorization") String token,
                                                @Query("from") String from);

    /**
     * Both station controllers call this with a radius of 100000. Longitude and latitude are typed
     * Number, so a Double or Float can be passed. Unless a converter factory supplies a string
     * converter, Retrofit writes query values with toString, so a Double 121.47 goes out as
     * longitude=121.47. A null radius, or a null coordinate, would drop that query parameter
     * entirely instead of sending an empty value.
     */
    @GET(UrlConstants.STATION_LIST)
    Observable<ChangeBaseResponse<List<StationBean>>> getStationList(@Header("tenant-id") String tenantId,
                                                                     @Header("Authorization") String token,
                                                                     @Query("longitude") Number longitude,
                                                                     @Query("latitude") Number latitude,
                                                                     @Query("radius") Integer radius);

    //获取会员积分
    @GET(UrlConstants.WALLET_GET)
    Observable<ChangeBaseResponse<WalletBean>> getWallet (@Header("tenant-id") String tenantId,
                                                          @Header("Authorization") String token);

    //获取会员积分明细
    @GET(UrlConstants.POINT_PAGE)
    Observable<ChangeBaseResponse<PointsDetailsBean>> getPointsPage (@Header("tenant-id") String tenantId,
                                                                     @Header("Authorization") String token,
                                                                     @Query("createTimeStart") String createTimeStart,
                                                                     @Query("createTimeEnd") String createTimeEnd,
                                                                     @Query("pageNo") Integer pageNo,
                                                                     @Query("pageSize") Integer pageSize);

    //激活权益卡
    @POST(UrlConstants.ACTIVATE)
    Observable<ChangeBaseResponse<Boolean>> activate(@Header("tenant-id") String tenantId,
                                                     @Header("Authorization") String token,
                                                     @Query("id") Integer id,
                                                     @Query("startTime") long startTime,
                                                     @Query("expireTime") long expireTime);

    //激活权益卡验证
    @POST(UrlConstants.ACTIVATE_PRE_CHECK)
    Observable<ChangeBaseResponse<ActivatePreCheckVBean>> activatePreCheck(@Header("tenant-id") String tenantId,
                                                                           @Header("Authorization") String token,
                                                                           @Query("id") Integer id);

    //获取权益列表
    @GET(UrlConstants.RIGHTS_LIST)
    Observable<ChangeBaseResponse<RightsListBean>> getRightsList (@Header("tenant-id") String tenantId,
                                                                  @Header("Authorization") String token,
                                                                  @Query("pageNo") Integer pageNo,
                                                                  @Query("pageSize") Integer pageSize,
                                                                  @Query("status") String status);

    //获取权益详情
    @GET(UrlConstants.RIGHTS_DETAILS)
    Observable<ChangeBaseResponse<RightsDetailsBean>> getRightsdetails (@Header("tenant-id") String tenantId,
                                                                        @Header("Authorization") String token,
                                                                        @Query("code") String code);

    // 获取订单列表
    @GET(UrlConstants.ORDER_LIST)
    Observable<ChangeBaseResponse<MyOrderListBean>> getOrderList(@Header("tenant-id") String tenantId,
                                                                 @Header("Authorization") String token,
                                                                 @Query("pageNo") Integer pageNo,
                                                                 @Query("pageSize") Integer pageSize,
                                                                 @Query("orderStatus") String orderStatus);
    // 删除订单
    @DELETE(UrlConstants.DELETE_ORDER)
    Observable<ChangeBaseResponse<Boolean>> deleteOrder(@Header("tenant-id") String tenantId,
                                                        @Header("Authorization") String token,
                                                        @Query("orderId") String orderId);

    // 获取订单详情
    @GET(UrlConstants.ORDER_DETIALS)
    Observable<ChangeBaseResponse<OrderdetailsBean>> getOrderDetails(@Header("tenant-id") String tenantId,
                                                                     @Header("Authorization") String token,
                                                                     @Query("id") Integer id);
    //获取系统消息列表
    @GET(UrlConstants.SYSTEM_NOTICE_LIST)
    Observable<ChangeBaseResponse<SystemListBean>> getSystemNoticeList(@Header("tenant-id") String tenantId,
                                                                       @Header("Authorization") String token,
                                                                       @Query("pageNo") Integer pageNo,
                                                                       @Query("pageSize") Integer pageSize);

    //获取系统消息详情
    @GET(UrlConstants.SYSTEM_NOTICE_DETAILS)
    Observable<ChangeBaseResponse<SystemNoticeBean>> getSystemNotice(@Header("tenant-id") String tenantId,
                                                                     @Header("Authorization") String token,
                                                                     @Query("id") Integer id);
}
