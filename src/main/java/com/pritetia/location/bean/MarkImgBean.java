package com.pritetia.location.bean;

/** A reminder type's icon: its name and picture address. */
public class MarkImgBean {
    private String iconame;
    private String img;

    public String getIconame() {
        return iconame;
    }

    public String getImg() {
        return img;
    }
}
