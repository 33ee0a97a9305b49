package com.xm.sdk.interfaces;

import com.xm.sdk.interfaces.match.WiFiInfo;

import java.util.List;

/**
 * sdk 标识接口
 */
public interface SdkMarker {
    /**
     * 设备扫描到的WiFi列表；失败时list为null，status为负数
     */
    void onWiFiList(List<WiFiInfo> list, int status);
}
