/*
 * Collects the inputs for connecting to a device: credentials, device id, channel, camera serial,
 * user id and serial, each held in a plain field with a getter and a setter.
 */
package com.xm.sdk.bean;

public class ParamConnectDev {
    /**
     * Both credentials start as admin, so a caller that sets only the device fields still sends a
     * name and password; the setters may replace them, null included.
     */
    private String userName = "admin";
    private String password = "admin";
    private String did;
    /**
     * Stays 0 until setChannel is called.
     */
    private int channel;
    private String cameraSn;

    public String getCameraSn() {
        return cameraSn;
    }

    public void setCameraSn(String cameraSn) {
        this.cameraSn = cameraSn;
    }

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String sn;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
