package unnamed;

/** The signed-in user's ids; the customId is kept in the "userInfo" preferences across starts. */
public final class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    private String deviceId;
    private String customId = "";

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
}
