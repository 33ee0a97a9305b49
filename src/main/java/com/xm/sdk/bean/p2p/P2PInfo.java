/*
 * Describes a peer-to-peer link as an int connection mode and three address and port pairs, for
 * the local side, the remote peer and the public WAN side. Each address is a String and each port
 * an int, and all are set and read independently. A pair can therefore be half filled, and no
 * range check keeps a port within 0 to 65535. toString prints every field for diagnostics.
 */
package com.xm.sdk.bean.p2p;

public class P2PInfo {
    /**
     * 连接模式
     */
    private int mode;

    /**
     * Local IP, the counterpart of remoteAddress, paired with localAddressPort.
     */
    private String localAddress;
    /**
     * 本地端口
     */
    private int localAddressPort;
    /**
     * 远端IP
     */
    private String remoteAddress;
    /**
     * 远端端口
     */
    private int remoteAddressPort;
    /**
     * 外网IP
     */
    private String wanAddress;
    /**
     * 外网端口
     */
    private int wanAddressPort;

    /**
     * Returns the mode as a raw int; this class gives its values no meaning.
     */
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getLocalAddress() {
        return localAddress;
    }

    public void setLocalAddress(String localAddress) {
        this.localAddress = localAddress;
    }

    public int getLocalAddressPort() {
        return localAddressPort;
    }

    public void setLocalAddressPort(int localAddressPort) {
        this.localAddressPort = localAddressPort;
    }

    public String getRemoteAddress() {
        return remoteAddress;
    }

    public void setRemoteAddress(String remoteAddress) {
        this.remoteAddress = remoteAddress;
    }

    public int getRemoteAddressPort() {
        return remoteAddressPort;
    }

    public void setRemoteAddressPort(int remoteAddressPort) {
        this.remoteAddressPort = remoteAddressPort;
    }

    public String getWanAddress() {
        return wanAddress;
    }

    public void setWanAddress(String wanAddress) {
        this.wanAddress = wanAddress;
    }

    public int getWanAddressPort() {
        return wanAddressPort;
    }

    public void setWanAddressPort(int wanAddressPort) {
        this.wanAddressPort = wanAddressPort;
    }

    @Override
    public String toString() {
        // String fields print inside quotes, so an unset address shows as localAddress='null'
        // while an unset port shows as 0.
        return "P2PInfo{" +
                "mode=" + mode +
                ", localAddress='" + localAddress + '\'' +
                ", localAddressPort=" + localAddressPort +
                ", remoteAddress='" + remoteAddress + '\'' +
                ", remoteAddressPort=" + remoteAddressPort +
                ", wanAddress='" + wanAddress + '\'' +
                ", wanAddressPort=" + wanAddressPort +
                '}';
    }
}
