package unnamed;

import com.google.gson.Gson;
import com.pritetia.location.bean.UserInfoBean;

/**
 * The signed-in user: ids, account info and the splash-ad switches. The customId and the account
 * info are kept in the "userInfo" preferences across starts.
 */
public final class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    private String deviceId;
    private String customId = "";
    private String kpZt;
    private String cpZt;

    private UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId == null ? "" : customId;
        SharedPrefs.getInstance("userInfo").putString("customId", this.customId);
    }

    /** The user's id for file names; the customId. */
    public String getUserId() {
        return customId;
    }

    public boolean isLogin() {
        return !customId.isEmpty();
    }

    /** The app's id, which the partner SDK is initialised with on the splash. */
    public String getAppId() {
        return AppInitializer.getContext().getPackageName();
    }

    /** Never null, nor is its data: an empty account when none was saved. */
    public UserInfoBean getUserInfo() {
        UserInfoBean info = new Gson().fromJson(SharedPrefs.getInstance("userInfo").getString("userInfoJson", "{}"), UserInfoBean.class);
        return info.getData() == null ? new UserInfoBean() : info;
    }

    public void saveUserInfo(UserInfoBean info) {
        SharedPrefs.getInstance("userInfo").putString("userInfoJson", new Gson().toJson(info));
    }

    public void clearUser() {
        setCustomId("");
        SharedPrefs.getInstance("userInfo").putString("userInfoJson", "{}");
    }

    public void setKpZt(String kpZt) {
        this.kpZt = kpZt;
    }

    public void setCpZt(String cpZt) {
        this.cpZt = cpZt;
    }

    /** The splash-ad switch: the kpZt that the ad config stored ("1" shows the ad). */
    public String getAdSwitch() {
        return kpZt;
    }
}
