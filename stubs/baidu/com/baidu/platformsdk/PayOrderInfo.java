/*
 * Setters only store; toString prints all six fields, which tests search for cpUid=.
 */
package com.baidu.platformsdk;

/** Stand-in for the Baidu platform SDK. */
public class PayOrderInfo {
    private String cooperatorOrderSerial, productName, extInfo, cpUid;
    private long totalPriceCent;
    private int ratio;

    public void setCooperatorOrderSerial(String serial) {
        cooperatorOrderSerial = serial;
    }

    public void setProductName(String name) {
        productName = name;
    }

    public void setTotalPriceCent(long cents) {
        totalPriceCent = cents;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setCpUid(String cpUid) {
        this.cpUid = cpUid;
    }

    @Override
    public String toString() {
        return "PayOrderInfo{order=" + cooperatorOrderSerial + ", product=" + productName + ", cents=" + totalPriceCent
                + ", ratio=" + ratio + ", ext=" + extInfo + ", cpUid=" + cpUid + "}";
    }
}
