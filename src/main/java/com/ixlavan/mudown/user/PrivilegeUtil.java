/*
 * Stores a privilege type and its expiry time (epoch milliseconds) in a private SharedPreferences
 * file and reads them back. getPackagePrivilegeType reports a nonzero type only while the current
 * time has not passed the stored expiry, so writing type 0 with time 0 clears it.
 */
package com.ixlavan.mudown.user;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 权限信息设置与存储
 */
public class PrivilegeUtil {

    private static final String PRIVILEGE_CONFIG = "privilege_config";
    private static final String PRIVILEGE_CONFIG_TYPE_NAME = "type_name";
    private static final String PRIVILEGE_CONFIG_TYPE_TIME = "type_time";

    /**
     * A missing entry reads as 0, so a stored nonzero type without a time counts as expired.
     */
    private static long getPackagePrivilegeTime(Context context) {
        SharedPreferences share = context.getSharedPreferences(PRIVILEGE_CONFIG, Context.MODE_PRIVATE);
        return share.getLong(PRIVILEGE_CONFIG_TYPE_TIME, 0);
    }

    @MemberTypeDef
    public static int getPackagePrivilegeType(Context context) {
        SharedPreferences share = context.getSharedPreferences(PRIVILEGE_CONFIG, Context.MODE_PRIVATE);
        int mPrivilegeType = share.getInt(PRIVILEGE_CONFIG_TYPE_NAME, 0);
        // 非免费权限过期后按免费类型处理
        if (mPrivilegeType != 0 && System.currentTimeMillis() > getPackagePrivilegeTime(context)) {
            mPrivilegeType = 0;
        }
        return mPrivilegeType;
    }

    /**
     * Type and time go through one editor and one apply, so they are written together.
     */
    public static void setPackagePrivilegeType(Context context, @MemberTypeDef int privilegeType, long time) {
        SharedPreferences share = context.getSharedPreferences(PRIVILEGE_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putInt(PRIVILEGE_CONFIG_TYPE_NAME, privilegeType);
        editor.putLong(PRIVILEGE_CONFIG_TYPE_TIME, time);
        editor.apply();
    }
}
