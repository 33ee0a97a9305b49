/*
 * Holder for the did and sn strings, with plain accessors; both stay null until set.
 */
package com.xm.sdk.bean;

/**
 * 配网时设备返回的信息
 */
public class DevAPInfo {
    private String did;
    private String sn;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
