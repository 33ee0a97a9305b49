/*
 * Mutable holder for the fields of one audio/video stream packet header, filled in field by field
 * by its caller. It adds a readable dump for logging and a setter that turns a small resolution
 * code into a width and height pair.
 */
package com.xm.sdk.struct.stream;

import java.util.Arrays;

public class AVStreamHeader {
    public int m_Sign;
    public int m_Ver;//版本号
    public int m_EnType;
    public int m_FrameType;
    public int m_FrameNum;
    public int m_PacketCnt;
    public int m_CurPacketNum;
    public int m_PacketDataSize;
    public int m_VideoFrameModel;
    /**
     * Always two elements, index 0 then index 1, so setResolution can write into it directly.
     */
    public int[] m_VideoResolution;//宽度、高度
    public int m_AVFrameRate;
    public long m_TimeStamp;
    public int m_VideoType;
    public int m_Cmd;

    public AVStreamHeader() {
        // Allocated here so the array is never null; it starts as [0, 0] until setResolution
        // matches a code.
        this.m_VideoResolution = new int[2];
    }

    public String toString() {
        // Arrays.toString prints the resolution's contents, for example [1280, 720].
        return "AVStreamHeader{m_Sign=" + this.m_Sign + ", m_Ver=" + this.m_Ver + ", m_EnType=" + this.m_EnType + ", m_FrameType=" + this.m_FrameType + ", m_FrameNum=" + this.m_FrameNum + ", m_PacketCnt=" + this.m_PacketCnt + ", m_CurPacketNum=" + this.m_CurPacketNum + ", m_PacketDataSize=" + this.m_PacketDataSize + ", m_VideoFrameModel=" + this.m_VideoFrameModel + ", m_VideoResolution=" + Arrays.toString(this.m_VideoResolution) + ", m_AVFrameRate=" + this.m_AVFrameRate + ", m_TimeStamp=" + this.m_TimeStamp + ", m_VideoType=" + this.m_VideoType + ", m_Cmd=" + this.m_Cmd + '}';
    }

    /**
     * Codes 0 to 7 each pick a fixed size, for example 2 gives [1280, 720]. Any other code leaves
     * the previous values unchanged.
     */
    public void setResolution(int value) {
        switch(value) {
        case 0:
            this.m_VideoResolution[0] = 1920;
            this.m_VideoResolution[1] = 1080;
            break;
        case 1:
            this.m_VideoResolution[0] = 1280;
            this.m_VideoResolution[1] = 960;
            break;
        case 2:
            this.m_VideoResolution[0] = 1280;
            this.m_VideoResolution[1] = 720;
            break;
        case 3:
            this.m_VideoResolution[0] = 720;
            this.m_VideoResolution[1] = 576;
            break;
        case 4:
            this.m_VideoResolution[0] = 720;
            this.m_VideoResolution[1] = 480;
            break;
        case 5:
            this.m_VideoResolution[0] = 640;
            this.m_VideoResolution[1] = 360;
            break;
        case 6:
            this.m_VideoResolution[0] = 352;
            this.m_VideoResolution[1] = 288;
            break;
        case 7:
            this.m_VideoResolution[0] = 360;
            this.m_VideoResolution[1] = 240;
        }

    }
}
