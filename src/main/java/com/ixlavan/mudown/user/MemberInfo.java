/*
 * Decides VIP status from two sources: the in-memory type set by setMemberPrivilegeType or,
 * failing that, the unexpired stored type from PrivilegeUtil. The value 2 counts as VIP in both.
 */
package com.ixlavan.mudown.user;

import com.ixlavan.mudown.utils.AppConfig;

/**
 * 会员信息统一控制类
 */
public class MemberInfo {

    @MemberTypeDef
    private static int mMemberPrivilegeType = 0;

    public static boolean isMemberVip() {
        boolean isUserVip = mMemberPrivilegeType == 2;
        if (!isUserVip) {
            isUserVip = PrivilegeUtil.getPackagePrivilegeType(AppConfig.context) == 2;
        }
        return isUserVip;
    }

    public static void setMemberPrivilegeType(@MemberTypeDef int privilegeType) {
        mMemberPrivilegeType = privilegeType;
    }
}
