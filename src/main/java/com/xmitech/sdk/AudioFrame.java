/*
 * Pairs a talkback audio byte array with a frame type. The array is kept by reference, not copied.
 */
package com.xmitech.sdk;

/**
 * 对讲音频帧
 */
public class AudioFrame {
    private byte[] audioBuff;
    private int frameType;

    public AudioFrame(byte[] audioBuff, int frameType) {
        this.audioBuff = audioBuff;
        this.frameType = frameType;
    }

    public byte[] getAudioBuff() {
        return audioBuff;
    }

    public int getFrameType() {
        return frameType;
    }
}
