/*
 * Declares the backend calls as Retrofit methods returning RxJava Observables: sending and
 * checking phone codes, setting passwords, three login calls, user info, profile and avatar,
 * privilege packages, orders and history, parse reports and online settings. FormUrlEncoded POSTs
 * send their arguments as form fields, and GETs send them as query parameters. uploadAvatar sends
 * a body the caller builds. Answers are decoded into the declared types by the client's Gson
 * converter.
 */
package com.ixlavan.mudown.net;

import com.ixlavan.mudown.net.netbean.BuyPrivilegeHistory;
import com.ixlavan.mudown.net.netbean.BuyPrivilegeList;
import com.ixlavan.mudown.net.netbean.BuyPrivilegeOrder;
import com.ixlavan.mudown.net.netbean.BuyPrivilegePackages;
import com.ixlavan.mudown.net.netbean.CommonResp;
import com.ixlavan.mudown.net.netbean.ConvertBasicBean;
import com.ixlavan.mudown.net.netbean.MudownConfigBean;
import com.ixlavan.mudown.net.netbean.PayPrivilegeOrderStatus;
import com.ixlavan.mudown.net.netbean.UploadPortraitResp;
import com.ixlavan.mudown.user.UserInfo;

import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The backend's endpoints.
 */
public interface ApiService {

    /** Sends a verification code by SMS; type 0 registers, 1 resets the password, 2 logs in. */
    @FormUrlEncoded
    @POST("api/user/code/send")
    Observable<CommonResp> requestAuthCode(@Field("phone") String phone, @Field("type") String type,
                                           @Field("token") String token, @Field("appId") String appId);

    /**
     * Checks the SMS code for a number and answers only a common status and message.
     */
    @FormUrlEncoded
    @POST("api/user/code/verify")
    Observable<CommonResp> verifyAuthCode(@Field("phone") String phone, @Field("code") String code,
                                          @Field("token") String token, @Field("appId") String appId);

    /** Sets the password of a phone number proved by its code; option is "register" or "reset_password". */
    @FormUrlEncoded
    @POST("api/user/password")
    Observable<CommonResp> setPassword(@Field("phone") String phone, @Field("code") String code,
                                       @Field("password") String password, @Field("option") String option,
                                       @Field("appId") String appId);

    /** Answers a login ticket for memberLogin. */
    @FormUrlEncoded
    @POST("api/user/login/code")
    Observable<ConvertBasicBean<String>> authCodeLogin(@Field("phone") String phone, @Field("code") String code,
                                                       @Field("token") String token, @Field("appId") String appId);

    /** Answers a login ticket for memberLogin. */
    @FormUrlEncoded
    @POST("api/user/login/password")
    Observable<ConvertBasicBean<String>> passwordLogin(@Field("phone") String phone, @Field("password") String password,
                                                       @Field("token") String token, @Field("appId") String appId);

    /** Opens the session for a login ticket ("kk") or a QQ/WeChat account; the answer sets its cookie. */
    @FormUrlEncoded
    @POST("api/user/login/member")
    Observable<ConvertBasicBean<String>> memberLogin(@Field("type") String type, @Field("openid") String openid,
                                                     @Field("token") String token, @Field("appId") String appId);

    /**
     * Carries no user field; the only per-user data sent is the cookie ApiClient attaches to every
     * request.
     */
    @GET("api/user/info")
    Observable<ConvertBasicBean<UserInfo>> getUserInfo(@Query("appId") String appId);

    /**
     * FieldMap sends each map entry as one form field named by its key.
     */
    @FormUrlEncoded
    @POST("api/user/profile")
    Observable<CommonResp> updateProfile(@FieldMap HashMap<String, String> params);

    /**
     * Not form-encoded: the caller builds the whole multipart body, parts included.
     */
    @POST("api/user/avatar")
    Observable<UploadPortraitResp> uploadAvatar(@Body MultipartBody body);

    /**
     * The privilege and report calls name the app with the parameter app, while the account calls
     * above use appId.
     */
    @GET("api/privilege/list")
    Observable<ConvertBasicBean<List<BuyPrivilegeList.PrivilegeBean>>> getBuyPrivilegeList(@Query("app") String app);

    @GET("api/privilege/history")
    Observable<ConvertBasicBean<List<BuyPrivilegeHistory.HistoryBean>>> getBuyPrivilegeHistory(@Query("app") String app);

    /**
     * type is sent as an int query value.
     */
    @GET("api/privilege/packages")
    Observable<ConvertBasicBean<List<BuyPrivilegePackages.Package>>> packages(@Query("type") int type, @Query("app") String app);

    /**
     * Answers a BuyPrivilegeOrder for the chosen package id and pay type, both sent as form
     * fields.
     */
    @FormUrlEncoded
    @POST("api/privilege/order")
    Observable<ConvertBasicBean<BuyPrivilegeOrder>> createOrder(@Field("packageId") int packageId,
                                                               @Field("payType") String payType, @Field("app") String app);

    /**
     * Looks up one order by its order string, sent as a query parameter.
     */
    @GET("api/privilege/order/status")
    Observable<ConvertBasicBean<PayPrivilegeOrderStatus>> queryPrivilegeOrderStatus(@Query("order") String order,
                                                                                    @Query("app") String app);

    /** Reports an address the user parsed or visited (Base64), where it came from and the channel. */
    @FormUrlEncoded
    @POST("api/report/parse")
    Observable<CommonResp> submitParse(@Field("url") String url, @Field("type") String type,
                                       @Field("channel") String channel, @Field("app") String app);

    /**
     * Answers a list of MudownConfigBean entries for the named app.
     */
    @GET("api/config/online")
    Observable<ConvertBasicBean<List<MudownConfigBean>>> getOnlineConfig(@Query("app") String app);
}
