/*
 * Callback that reports each newly found device and, separately, the end of a search by timeout.
 */
package com.xm.sdk.interfaces;

import com.xm.sdk.bean.DevSearchInfo;

/**
 * 获取当前WIFI获取到的DIDList
 */
public interface SearchDIDListener {
    void onSearchNewDevice(DevSearchInfo devSearchInfo);

    void onSearchTimeOut();
}
