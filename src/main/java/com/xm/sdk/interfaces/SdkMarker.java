package com.xm.sdk.interfaces;

/**
 * sdk 标识接口
 */
public interface SdkMarker {
}
