package com.elnorex.phonelocation.net.net.common.vo;

/**
 * A friend: phone number (user name) and remark; check is the row's selection state.
 */
public class UserVO {
    private String userName;
    private String remark;
    private transient boolean check;

    public String getUserName() {
        return userName;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
