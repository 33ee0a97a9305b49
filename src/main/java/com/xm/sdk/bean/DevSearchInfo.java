/*
 * Carries one device found by a search: an identifier, an IP, a type, a version, an int printed as
 * doornum, and a serial. The first five fields are public and are also reachable through two
 * getter sets, the getm/setm pairs and shorter read-only aliases such as getDID and getIP, which
 * return the same fields. A write through either path is therefore seen by both.
 */
package com.xm.sdk.bean;

public class DevSearchInfo {
    public String mDID;
    public String mIP;
    public String mDevType;
    public String mVersion;
    public int mOLine;
    public String sn;
    /**
     * The only private field, so it changes solely through setType.
     */
    private int type;

    public String getmDID() {
        return mDID;
    }

    public void setmDID(String mDID) {
        this.mDID = mDID;
    }

    public String getmIP() {
        return mIP;
    }

    public void setmIP(String mIP) {
        this.mIP = mIP;
    }

    public String getmDevType() {
        return mDevType;
    }

    public void setmDevType(String mDevType) {
        this.mDevType = mDevType;
    }

    public String getmVersion() {
        return mVersion;
    }

    public void setmVersion(String mVersion) {
        this.mVersion = mVersion;
    }

    public int getmOLine() {
        return mOLine;
    }

    public void setmOLine(int mOLine) {
        this.mOLine = mOLine;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * These aliases read the same fields as the getm getters and add no state of their own.
     */
    public String getDID() {
        return mDID;
    }

    public String getIP() {
        return mIP;
    }

    public String getDevType() {
        return mDevType;
    }

    public String getDevVersion() {
        return mVersion;
    }

    public int getOline() {
        return mOLine;
    }


    @Override
    public String toString() {
        // The log form labels fields as uuid, ip, devmod, sofrver and doornum, and prints neither
        // sn nor type.
        String result = "[ uuid=" + mDID + ",ip=" + mIP + ",devmod=" + mDevType
                + ",sofrver=" + mVersion + ",doornum=" + mOLine + " ]";
        return result;
    }
}
