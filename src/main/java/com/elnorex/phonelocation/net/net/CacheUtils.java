package com.elnorex.phonelocation.net.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.net.net.constants.FeatureEnum;
import com.google.gson.Gson;
import com.pritetia.location.bean.UserInfoBean;
import com.pritetia.location.app.MyApplication;

import unnamed.ApiCallback;
import unnamed.ApiResponse;
import unnamed.HttpClient;
import unnamed.UserManager;

/**
 * Keeps the login data and the saved credentials.
 */
public class CacheUtils {
    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences("phone_cache", Context.MODE_PRIVATE);
    }

    public static LoginVO getLoginData() {
        LoginVO vo = GSON.fromJson(prefs().getString("login_data", "{}"), LoginVO.class);
        return vo == null ? new LoginVO() : vo;
    }

    /**
     * Also signs the location half in (or out): its customId is the account's user name, and its
     * saved user info is emptied, then the account's own as personal.aspx answers it.
     */
    public static void setLoginData(LoginVO loginVO) {
        prefs().edit().putString("login_data", GSON.toJson(loginVO)).apply();
        final String customId = loginVO.getUserName() == null ? "" : loginVO.getUserName();
        UserManager.getInstance().setCustomId(customId);
        UserManager.getInstance().saveUserInfo(new UserInfoBean());
        if (customId.isEmpty()) {
            return;
        }
        HttpClient.get("https://api.example/json/my/personal.aspx")
                .addParam("customId", customId)
                .enqueue(new ApiCallback<UserInfoBean>() {
                    @Override
                    public void onSuccess(ApiResponse<UserInfoBean> response) {
                        // Saved only while that account is still the signed-in one.
                        if (response.getBody().getResult() == 1 && customId.equals(UserManager.getInstance().getCustomId())) {
                            UserManager.getInstance().saveUserInfo(response.getBody());
                        }
                    }
                });
    }

    public static void setUserNamePassword(String userName, String password) {
        prefs().edit().putString("user_name", userName).putString("password", password).apply();
    }

    public static UserPassword getUserPassword() {
        return new UserPassword(prefs().getString("user_name", ""), prefs().getString("password", ""));
    }

    /**
     * Whether the logged-in account may use the feature (the server lists them in the login data).
     */
    public static boolean canUse(FeatureEnum feature) {
        return getLoginData().getFeatures().contains(feature.name());
    }

    public static class UserPassword {
        private final String userName;
        private final String password;

        UserPassword(String userName, String password) {
            this.userName = userName;
            this.password = password;
        }

        public String getUserName() {
            return userName;
        }

        public String getPassword() {
            return password;
        }
    }
}
