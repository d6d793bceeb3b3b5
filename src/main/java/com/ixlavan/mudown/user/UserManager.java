/*
 * Singleton that owns the logged-in user's profile and ties it to the cookie and privilege stores.
 * The first getInstance builds it from the application context, loading the cookie into
 * CookieManager and the saved UserInfo JSON from private SharedPreferences.
 * setCurrentLoginUserInfo keeps and persists the profile, isLogined checks only for a cookie in
 * memory, and logout wipes profile, cookie and privilege data together.
 */
package com.ixlavan.mudown.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

public class UserManager {
    private static final String USER_INFO_SAVE = "user_info_save";
    private static final String USER_INFO_JSON = "user_info_json";
    private static final String ACCOUNT_LOGIN_TYPE = "account_login_type";
    /**
     * It is created on the first getInstance, and any Context passed to later calls is ignored.
     */
    private static UserManager instance;

    private Context mContext;
    private UserInfo mCurrentLoginUserInfo;

    private UserManager(Context ctx) {
        // The application context is kept so the long-lived singleton does not hold an activity.
        mContext = ctx.getApplicationContext();
        loadCookie();
        loadUserInfo();
    }

    private void clear() {
        CookieManager.clearCookie(mContext);
        MemberInfo.setMemberPrivilegeType(0);
        // Type 0 with time 0 makes PrivilegeUtil report the free type, and MemberInfo is zeroed
        // too, so isMemberVip returns false afterwards.
        PrivilegeUtil.setPackagePrivilegeType(mContext, 0, 0);
        // clear user info
        SharedPreferences save = mContext.getSharedPreferences(USER_INFO_SAVE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = save.edit();
        // loadUserInfo treats an empty string as no saved user.
        editor.putString(USER_INFO_JSON, "");
        editor.apply();
    }

    public static UserManager getInstance(Context ctx) {
        if (null == instance) {
            instance = new UserManager(ctx);
        }
        return instance;
    }

    public static String getLoginType(Context context) {
        SharedPreferences save = context.getSharedPreferences(USER_INFO_SAVE, Context.MODE_PRIVATE);
        // The login type lives in the same file but apart from the UserInfo JSON, and clear does
        // not erase it.
        return save.getString(ACCOUNT_LOGIN_TYPE, "");
    }

    private void loadCookie() {
        CookieManager.loadCookie(mContext);
    }

    private void loadUserInfo() {
        SharedPreferences save = mContext.getSharedPreferences(USER_INFO_SAVE, Context.MODE_PRIVATE);
        String json = save.getString(USER_INFO_JSON, "");
        if (!TextUtils.isEmpty(json)) {
            mCurrentLoginUserInfo = new Gson().fromJson(json, UserInfo.class);
        }
    }

    private void saveCookie(String cookie) {
        CookieManager.saveCookie(mContext, cookie);
    }

    private void saveUserInfo(UserInfo userInfo) {
        Gson gson = new Gson();
        String json = gson.toJson(userInfo);
        SharedPreferences save = mContext.getSharedPreferences(USER_INFO_SAVE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = save.edit();
        editor.putString(USER_INFO_JSON, json);
        editor.apply();
    }

    public static void setLoginType(Context context, String loginType) {
        SharedPreferences save = context.getSharedPreferences(USER_INFO_SAVE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = save.edit();
        editor.putString(ACCOUNT_LOGIN_TYPE, loginType);
        editor.apply();
    }

    public UserInfo getCurrentLoginUserInfo() {
        return mCurrentLoginUserInfo;
    }

    public boolean isLogined() {
        // This reads CookieManager's memory only; the constructor's loadCookie is what makes a
        // stored cookie count after a restart.
        return !TextUtils.isEmpty(CookieManager.getCurrentCookie());
    }

    public void logout() {
        mCurrentLoginUserInfo = null;
        clear();
    }

    public void setCurrentLoginUserInfo(UserInfo userInfo) {
        mCurrentLoginUserInfo = userInfo;
        saveUserInfo(userInfo);
    }
}
