/*
 * Adds no-op hooks for the replies to stream, talkback, channel and resolution commands on top of
 * AVStreamListener; each receives the device's JSON reply, so subclasses override only the ones
 * they need. The class stays abstract because onConnectfailed still has no body.
 */
package com.xm.sdk.interfaces.av;

import org.json.JSONObject;

/**
 * Xm 数据对向回调
 */
public abstract class AVStreamCallBack extends AVStreamListener {

    /**
     * 开始视频流
     */
    public void onStartVideoStreamProcResult(JSONObject json) {
    }

    /**
     * 停止视频流
     */
    public void onStopVideoStreamProcResult(JSONObject json) {
    }

    /**
     * 开始音频流
     */
    public void onStartAudioStreamProcResult(JSONObject json) {
    }

    /**
     * 停止音频流
     */
    public void onStopAudioStreamProcResult(JSONObject json) {
    }

    /**
     * 启动对讲
     */
    public void onStartTalkbackProcResult(JSONObject json) {
    }

    /**
     * 停止对讲
     */
    public void onStopTalkbackProcResult(JSONObject json) {
    }

    /**
     * 设置通道命令后，设备的返回
     */
    public void onxMP2P_CMD_SET_OPT_CHANNEL(JSONObject json) {
    }

    /**
     * 设置分辨率
     */
    public void onSetVideoResolutionProcResult(JSONObject json) {
    }
    /**
     * Overrides the parent's reconnect hook with another empty body, so a reconnect is ignored
     * unless a subclass overrides it again.
     */
    @Override
    public void onReconnectSuccessful() {}

}
