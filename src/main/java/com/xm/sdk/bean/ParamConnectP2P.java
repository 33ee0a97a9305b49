/*
 * Groups the settings for opening a peer-to-peer connection, a byte mode, a UDP port, a service
 * string and a region, each read and written through plain accessors.
 */
package com.xm.sdk.bean;

public class ParamConnectP2P {
    /**
     * Defaults to 126, which fits in a signed byte whose range is -128 to 127.
     */
    private byte connectMode = 126;
    // udp模式端口
    private int udpPort;
    private String serviceString;
    /**
     * Starts empty rather than null, so getRegion returns a string even if setRegion is never
     * called; serviceString has no default and stays null.
     */
    private String region = "";

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public byte getConnectMode() {
        return connectMode;
    }

    public void setConnectMode(byte connectMode) {
        this.connectMode = connectMode;
    }

    public int getUdpPort() {
        return udpPort;
    }

    public void setUdpPort(int udpPort) {
        this.udpPort = udpPort;
    }

    public String getServiceString() {
        return serviceString;
    }

    public void setServiceString(String serviceString) {
        this.serviceString = serviceString;
    }

    @Override
    public String toString() {
        return "ParamConnectP2P{" +
                "connectMode=" + connectMode +
                ", udpPort=" + udpPort +
                ", serviceString='" + serviceString + '\'' +
                ", region='" + region + '\'' +
                '}';
    }
}
