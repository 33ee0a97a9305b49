package com.xm.sdk.bean;

/**
 * 连接统计，目前没有字段
 */
public class ConnectionStats {
}
