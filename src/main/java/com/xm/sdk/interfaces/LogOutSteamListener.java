/*
 * Callback that hands a log output a name and its content string.
 */
package com.xm.sdk.interfaces;

/**
 * 输出日志的最终方法
 */
public interface LogOutSteamListener {
    void onCustomSteam(String name, String content);
}
