package com.elnorex.phonelocation.help;

import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.SharePreferenceUtils;

/**
 * Free use and expiry: whether locating must be paid for, and whether the add-friend tip shows.
 */
public class FreeExpireHelp {

    /**
     * Paying is needed unless the account is VIP or the server said my city is free ("cityFree").
     */
    public static boolean isNeedPay() {
        return !AppValidationMgr.isVIP() && !Boolean.TRUE.equals(SharePreferenceUtils.get("cityFree", false));
    }

    /**
     * True the first time it is asked after installing, so the tip shows once.
     */
    public static boolean isShowAddFriendDialog() {
        boolean show = !(boolean) SharePreferenceUtils.get("add_friend_tip_shown", false);
        SharePreferenceUtils.put("add_friend_tip_shown", true);
        return show;
    }
}
