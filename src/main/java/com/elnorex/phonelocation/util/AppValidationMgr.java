package com.elnorex.phonelocation.util;

import android.content.Context;
import android.text.TextUtils;

import com.elnorex.phonelocation.net.net.CacheUtils;

/**
 * Input checks and the VIP state of the logged-in account.
 */
public class AppValidationMgr {

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * Anything but letters and digits.
     */
    public static boolean hasSpecialCharacter(String text) {
        return text != null && !text.matches("[A-Za-z0-9]*");
    }

    /**
     * Toasts and answers false when the number is empty or not a phone number.
     */
    public static boolean isInputPhoneSucceed(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            T.showShort(context, "请输入手机号码");
            return false;
        }
        if (!isPhone(phone)) {
            T.showShort(context, "请输入正确的手机号码");
            return false;
        }
        return true;
    }

    public static boolean isVIP() {
        return CacheUtils.getLoginData().isVip();
    }
}
