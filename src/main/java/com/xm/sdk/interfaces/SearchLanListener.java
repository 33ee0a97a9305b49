/*
 * Callback that delivers LAN search results as strings, plus a timeout notice.
 */
package com.xm.sdk.interfaces;

/**
 * 搜索同一局域网下的设备回调接口
 */
public interface SearchLanListener {
    void onSearchLan(String result);

    void onSearchTimeOut();
}
