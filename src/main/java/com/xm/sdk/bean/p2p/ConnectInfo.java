/*
 * Data holder for one connection: did, sn, connect type, start and end times, time consumed,
 * session and P2PInfo. Setters store values as given, and unset fields keep Java defaults of null
 * or 0. The tests expect getSession to equal the handle that startConnectDevice returned.
 */
package com.xm.sdk.bean.p2p;

/**
 * 一次P2P连接的统计信息
 */
public class ConnectInfo {
    private String did;
    private String sn;
    private byte connectType;
    private long startTime;
    private long endTime;
    /**
     * Stored as set; nothing here computes it from startTime and endTime.
     */
    private long timeConsume;
    private int session;
    /**
     * Null until set; the tests read the remote address from it.
     */
    private P2PInfo p2PInfo;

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

    public byte getConnectType() {
        return connectType;
    }

    public void setConnectType(byte connectType) {
        this.connectType = connectType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getTimeConsume() {
        return timeConsume;
    }

    public void setTimeConsume(long timeConsume) {
        this.timeConsume = timeConsume;
    }

    public int getSession() {
        return session;
    }

    public void setSession(int session) {
        this.session = session;
    }

    public P2PInfo getP2PInfo() {
        return p2PInfo;
    }

    public void setP2PInfo(P2PInfo p2PInfo) {
        this.p2PInfo = p2PInfo;
    }
}
