/*
 * Singleton whose convert returns the very array it is given, whatever frameType is.
 */
package com.xm.sdk.bean;

/**
 * 视频帧转换；帧按设备发送的原样返回
 */
public final class FrameConverter {
    private static final FrameConverter INSTANCE = new FrameConverter();

    public static FrameConverter getInstance() {
        return INSTANCE;
    }

    public byte[] convert(byte[] frame, int frameType) {
        return frame;
    }
}
