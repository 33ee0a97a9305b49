package com.xm.sdk.interfaces.av;

import com.xm.sdk.struct.stream.AVStreamHeader;

import org.json.JSONObject;

/**
 * 数据流对向的回调
 */
abstract public class AVStreamListener {
    /**
     * 开始连接
     */
    public void onStartConnect(JSONObject connectJson) {
    }

    /**
     * 视频数据回调
     */
    public void onVideoData(byte[] data, int length, int frameType, int videoType, int FrameWidth, int FrameHeight, int channel, long system_time) {
    }

    /**
     * video 数据合并回调
     * <p>av_streamHeader 帧结构信息
     * data 帧数据
     * length 数据长度
     */
    public void onVideoDataAVStreamHeader(byte[] data, int length, AVStreamHeader av_streamHeader) {
    }

    /**
     * 音频数据回调
     */
    public void onAudioData(byte[] data, int length, long system_time) {
    }

    /**
     * audio 数据合并回调
     */
    public void onAudioDataAVStreamHeader(byte[] data, int length, AVStreamHeader av_streamHeader) {
    }
    /**
     * The only abstract method; every listener must handle connection failure.
     */
    public abstract void onConnectfailed(int error);

    /**
     * 异步获取到图片数据
     * status 相应状态
     * width 图片宽度
     * height 图片高度
     * data 数据数组
     * length 数据长度
     * device_id 设备ID
     * picname 路径名称
     */
    public void onPhotoDataRet(int status, int width, int height, byte[] data, int length, String device_id, String picname) {
    }

    /**
     * 设备上报信息
     *
     * @param rev_buf 上传的json的数据
     */
    public void onPushCmdRet(int status, JSONObject rev_buf) {
    }
    /**
     * Called after a dropped link recovers; does nothing by default.
     */
    public void onReconnectSuccessful() {}
}
