package com.pritetia.location.bean;

/** One emergency helper as getLxr.aspx answers it. */
public class Helper {
    private String lxrId;
    private String phone;

    public String getLxrId() {
        return lxrId;
    }

    public String getPhone() {
        return phone;
    }
}
