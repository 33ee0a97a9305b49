/*
 * One static devType for the whole process, shared by all sessions and tests.
 */
package com.xm.sdk.struct;

/**
 * 最近一次登录时设备返回的设备类型
 */
public class DeviceInfo {
    public static int devType;
}
