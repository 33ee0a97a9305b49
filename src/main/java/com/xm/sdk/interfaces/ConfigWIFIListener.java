/*
 * Callback that receives a DevAPInfo and an int from the WiFi pairing process.
 */
package com.xm.sdk.interfaces;

import com.xm.sdk.bean.DevAPInfo;

/**
 * 配对WIFI回调数据
 */
public interface ConfigWIFIListener {
    void ConfigWIFIStatus(DevAPInfo devAPInfo, int i);
}
