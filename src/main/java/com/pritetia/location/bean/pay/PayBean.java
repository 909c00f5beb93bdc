package com.pritetia.location.bean.pay;

/** addZf.aspx: the order to pay, for Alipay or WeChat. */
public class PayBean {
    private int result;
    private String msg;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "PayBean{result=" + result + ", msg=" + msg + ", data=" + data + "}";
    }
}
