package com.elnorex.phonelocation.net.net.common.vo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Login data: the account, its token, VIP state, the features it may use and the app config.
 */
public class LoginVO {
    private String userName;
    private String token;
    private boolean vip;
    private List<String> features;
    private Map<String, String> config;

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public boolean isVip() {
        return vip;
    }

    public List<String> getFeatures() {
        return features == null ? new ArrayList<>() : features;
    }

    public String getConfig(String key, String def) {
        Map<String, String> map = config == null ? new HashMap<>() : config;
        return map.containsKey(key) ? map.get(key) : def;
    }
}
