/*
 * Callback with two hooks, one for a p2p ConnectInfo and one for a p2p ResponseInfo.
 */
package com.xm.sdk.interfaces.av;

import com.xm.sdk.bean.p2p.ConnectInfo;
import com.xm.sdk.bean.p2p.ResponseInfo;

/**
 * 主要是获取数据通道建立之前传递的数据
 */
public interface AVDataFilter {
    void p2pConnectInfo(ConnectInfo connectInfo);
    void p2pRequestData(ResponseInfo responseInfo);
}
