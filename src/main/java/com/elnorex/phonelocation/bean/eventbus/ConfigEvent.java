package com.elnorex.phonelocation.bean.eventbus;

/**
 * The app config: whether registering needs an SMS code.
 */
public class ConfigEvent {
    private final boolean needVerificationCode;

    public ConfigEvent(boolean needVerificationCode) {
        this.needVerificationCode = needVerificationCode;
    }

    public boolean isNeedVerificationCode() {
        return needVerificationCode;
    }
}
