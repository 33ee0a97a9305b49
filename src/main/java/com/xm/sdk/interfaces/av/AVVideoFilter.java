/*
 * Reassembles video frames from numbered packets by the same rules as the audio filter: a frame
 * opens on packet 1, continues only while the frame number holds and the index rises by one, and
 * completes when the index equals the packet count. A completed frame goes through convertFrame
 * and is handed to the listener twice, once as separate header fields and once with the header
 * object, and then updateStats folds it into per-second rate figures when a data filter is set.
 * inputPacket returns -1 while waiting for a first packet, 0 after any other handled packet and
 * -999 when an exception was caught. All reassembly state lives in slot 0 of the per-channel
 * arrays.
 */
package com.xm.sdk.interfaces.av;

import com.xm.sdk.bean.AudioBuffer;
import com.xm.sdk.bean.FrameConverter;
import com.xm.sdk.bean.p2p.VideoRateInfo;
import com.xm.sdk.log.XMLog;
import com.xm.sdk.struct.DeviceInfo;
import com.xm.sdk.struct.stream.AVStreamHeader;

public final class AVVideoFilter {
    private int channelCount = 1;
    private String logTag = "Filter_AV";
    private AVStreamListener listener;

    private int[] accumulatedSize;
    private int[] curPack;
    private int[] totalPacks;
    private long[] frameSeq;

    private AudioBuffer buffer;
    private AudioBuffer backupBuffer;


    /**
     * Only whether it is set matters here: while null, updateStats keeps no statistics.
     */
    private AVDataFilter dataFilter;
    /**
     * Byte and frame counts for the second held in lastSecond, published to rateInfo when a frame
     * from another second arrives.
     */
    private int bytesThisSecond;
    private int framesThisSecond;
    private long lastSecond;
    /**
     * Next frame number updateStats expects; 0 means none seen yet.
     */
    private int lastFrameNum;
    /**
     * Number of frame-number mismatches seen, reported as video packet loss and cleared by reset.
     */
    private int packetLoss;
    /**
     * Set once the first frame with m_FrameType 1 has been timed; reset clears it so the next such
     * frame is timed again.
     */
    private boolean firstFrameSeen;
    private VideoRateInfo rateInfo;

    public AVVideoFilter(AVStreamListener listener) {
        rateInfo = new VideoRateInfo();
        init(listener);
    }

    public final void setDataFilter(AVDataFilter filter) {
        this.dataFilter = filter;
    }

    private int init(AVStreamListener listener) {
        this.listener = listener;
        this.accumulatedSize = new int[channelCount];
        this.curPack = new int[channelCount];
        this.totalPacks = new int[channelCount];
        this.frameSeq = new long[channelCount];

        for (int i = 0; i < channelCount; i++) {
            accumulatedSize[i] = 0;
            curPack[i] = 0;
            totalPacks[i] = 0;
            frameSeq[i] = -1;
        }

        if (buffer == null) {
            buffer = new AudioBuffer(1048576);
            backupBuffer = new AudioBuffer(1048576);
        } else {
            buffer.clear();
            backupBuffer.clear();
        }

        return 0;
    }

    /**
     * Drops any half-built frame and clears the loss count and first-frame flag; the per-second
     * counters and lastFrameNum keep their values.
     */
    public final int reset(int channel) {
        this.accumulatedSize[0] = 0;
        this.curPack[0] = 0;
        this.totalPacks[0] = 0;
        this.frameSeq[0] = -1;

        buffer.clear();
        backupBuffer.clear();
        packetLoss = 0;
        firstFrameSeen = false;

        return 0;
    }

    public final int inputPacket(byte[] data, int channel, int headType,
                                 int n_Width, int n_Height,
                                 int headFrameRate,
                                 int headTolpack,
                                 int headCurpack,
                                 long headFrameNum,
                                 int headLen,
                                 AVStreamHeader header) {
        int threadIdx = 0;

        try {
            if (this.frameSeq[threadIdx] == -1) {
                if (headCurpack != 1) {
                    XMLog.log(this.logTag, "wait first pack, channel= "
                            + threadIdx + ",headCurpack="
                            + headCurpack + ",headTolpack="
                            + headTolpack + "frame_num=" + header.m_FrameNum);
                    // -1 comes only from this path; the other paths that drop a packet return 0.
                    return -1;
                }

                this.frameSeq[threadIdx] = headFrameNum;
                this.totalPacks[threadIdx] = headTolpack;
                this.curPack[threadIdx] = headCurpack;

                if (this.buffer == null) {
                    buffer = new AudioBuffer(1048576);
                    backupBuffer = new AudioBuffer(1048576);
                }

                // Bytes and size left by a frame dropped for a lost packet, or whose callback threw,
                // must not count for this one.
                this.buffer.clear();
                this.buffer.write(data);
                this.accumulatedSize[threadIdx] = headLen;

                if (this.curPack[threadIdx] == this.totalPacks[threadIdx]) {
                    byte[] d = this.buffer.read(this.accumulatedSize[threadIdx]);
                    this.frameSeq[threadIdx] = -1;

                    int headflag = header.m_VideoType;
                    byte[] frame = convertFrame(d, headType);
                    // The size passed is accumulatedSize, the sum of headLen values, not the
                    // length of the converted array; the same size goes to the header callback and
                    // to updateStats.
                    this.listener.onVideoData(frame,
                            this.accumulatedSize[threadIdx], headType, headflag, n_Width, n_Height,
                            0, headFrameNum);
                    // resetHeader zeroes m_Cmd and m_Sign on the caller's header object itself, so
                    // the second callback and updateStats see that same changed instance.
                    AVStreamHeader tmp = AVVideoFilter.resetHeader(header);
                    this.listener.onVideoDataAVStreamHeader(frame,
                            this.accumulatedSize[threadIdx], tmp);
                    updateStats(tmp, this.accumulatedSize[threadIdx]);

                    this.totalPacks[threadIdx] = 0;
                    this.curPack[threadIdx] = 0;
                    this.accumulatedSize[threadIdx] = 0;
                }

                return 0;
            }

            if (headFrameNum != this.frameSeq[threadIdx]) {
                XMLog.log(this.logTag, "Frame lost, S["
                        + this.frameSeq[threadIdx]
                        + "], C["
                        + headFrameNum + "|" + headCurpack + "|"
                        + headTolpack + "]frame_num=" + header.m_FrameNum);

                // A new frame number on an index other than 1 leaves nothing usable: the open
                // frame and this packet are both dropped and 0 is returned.
                if (headCurpack != 1) {
                    this.frameSeq[threadIdx] = -1;
                    this.totalPacks[threadIdx] = 0;
                    this.curPack[threadIdx] = 0;
                    this.accumulatedSize[threadIdx] = 0;

                    return 0;
                }

                this.frameSeq[threadIdx] = headFrameNum;
                this.totalPacks[threadIdx] = headTolpack;
                this.curPack[threadIdx] = headCurpack;
                this.accumulatedSize[threadIdx] = 0;
                this.buffer.clear();
                this.buffer.write(data);
                this.accumulatedSize[threadIdx] += headLen;

                if (this.curPack[threadIdx] == this.totalPacks[threadIdx]) {
                    byte[] d = this.buffer.read(this.accumulatedSize[threadIdx]);
                    this.frameSeq[threadIdx] = -1L;
                    int headflag = header.m_VideoType;
                    byte[] frame = convertFrame(d, headType);
                    this.listener.onVideoData(frame,
                            this.accumulatedSize[threadIdx], headType, headflag, n_Width, n_Height,
                            0, headFrameNum);
                    AVStreamHeader tmp = AVVideoFilter.resetHeader(header);
                    this.listener.onVideoDataAVStreamHeader(frame,
                            this.accumulatedSize[threadIdx], tmp);
                    updateStats(tmp, this.accumulatedSize[threadIdx]);

                    this.totalPacks[threadIdx] = 0;
                    this.curPack[threadIdx] = 0;
                    this.accumulatedSize[threadIdx] = 0;
                }

                return 0;
            }

            // Example: with frame 20 open at index 1 of 2, packet 2 of frame 20 appends its bytes,
            // completes the frame and fires both callbacks.
            if (headCurpack == this.curPack[threadIdx] + 1) {
                this.buffer.write(data);
                this.accumulatedSize[threadIdx] += headLen;
                this.curPack[threadIdx] = headCurpack;

                if (this.curPack[threadIdx] == this.totalPacks[threadIdx]) {
                    byte[] d = this.buffer.read(this.accumulatedSize[threadIdx]);
                    this.frameSeq[threadIdx] = -1L;
                    int headflag = header.m_VideoType;
                    byte[] frame = convertFrame(d, headType);
                    this.listener.onVideoData(frame,
                            this.accumulatedSize[threadIdx], headType, headflag, n_Width, n_Height,
                            0, headFrameNum);
                    AVStreamHeader tmp = AVVideoFilter.resetHeader(header);
                    this.listener.onVideoDataAVStreamHeader(frame,
                            this.accumulatedSize[threadIdx], tmp);
                    updateStats(tmp, this.accumulatedSize[threadIdx]);

                    this.totalPacks[threadIdx] = 0;
                    this.curPack[threadIdx] = 0;
                    this.accumulatedSize[threadIdx] = 0;
                }

                return 0;
            }

            // Any other index for the open frame, such as a repeated 1 or a jump from 1 to 3,
            // drops the frame; its bytes stay in the buffer until the next packet 1 clears it.
            XMLog.log(this.logTag, "Package lost, S["
                    + this.frameSeq[threadIdx] + "|"
                    + this.curPack[threadIdx] + "], C["
                    + headFrameNum + "|" + headCurpack + "]"
                    + "frame_num=" + header.m_FrameNum);
            this.frameSeq[threadIdx] = -1;
            this.totalPacks[threadIdx] = 0;
            this.curPack[threadIdx] = 0;
            this.accumulatedSize[threadIdx] = 0;
            return 0;

        } catch (Exception e) {
            XMLog.log(e);
        }

        // Reached only after a caught exception, including one thrown by convertFrame or a
        // listener callback.
        return -999;
    }

    /**
     * Runs the reassembled bytes through the shared FrameConverter; when DeviceInfo.devType is 8
     * the last 64 bytes are cut first, so a frame shorter than 64 bytes throws here and
     * inputPacket returns -999.
     */
    private static byte[] convertFrame(byte[] src, int headType) {
        if (DeviceInfo.devType == 8) {
            // drop the trailing 64 bytes
            byte[] trimmed = new byte[src.length - 64];
            System.arraycopy(src, 0, trimmed, 0, trimmed.length);
            return FrameConverter.getInstance().convert(trimmed, headType);
        }
        if (headType == 1) {
            for (int i = 0; i < (src.length - 6); i++) {
                //                00 00 00 01 6d
                if ((src[i] == 0) &&
                        (src[i + 1] == 0) &&
                        (src[i + 2] == 0) &&
                        (src[i + 3] == 1) &&
                        (src[i + 4] == 109)) {
                    return FrameConverter.getInstance().convert(src, headType);
                }
            }
        }

        return FrameConverter.getInstance().convert(src, headType);
    }

    /**
     * Changes the given header in place, logs its frame number and returns that same instance.
     */
    private static AVStreamHeader resetHeader(AVStreamHeader h) {
        h.m_Cmd = 0;
        h.m_Sign = 0;
        XMLog.log("return app ---> " + h.m_FrameNum);
        return h;
    }

    /**
     * Frames are grouped by the whole second m_TimeStamp / 1000; when a frame from a different
     * second arrives, the finished second's byte total in KiB (integer division), its frame count
     * and the running loss count go to rateInfo, and the new second starts with this frame.
     * Example: frames of 3000 and 2000 bytes in second 5, then one in second 6, publish speed 4
     * (5000 / 1024) and frame rate 2.
     */
    private void updateStats(AVStreamHeader h, int videoSize) {
        if (this.dataFilter == null) {
            return;
        }

        if (!firstFrameSeen && h.m_FrameType == 1) {
            firstFrameSeen = true;
            rateInfo.setFirstTime(System.currentTimeMillis());
        }


        // A lastSecond of 0 marks that no second has started yet.
        if (this.lastSecond == 0) {
            this.lastSecond = (h.m_TimeStamp / 1000);
            this.bytesThisSecond += videoSize;
            this.framesThisSecond++;

        } else {
            if (this.lastSecond == (h.m_TimeStamp / 1000)) {
                this.bytesThisSecond += videoSize;
                this.framesThisSecond++;
            } else {
                this.lastSecond = (h.m_TimeStamp / 1000);

                rateInfo.setAvgVideoSpeed(this.bytesThisSecond / 1024);
                rateInfo.setAvgFrameRate(this.framesThisSecond);
                rateInfo.setVideoPacketLoss(this.packetLoss);

                // A stored minimum of 0 counts as unset, so this second seeds both the minimum and
                // the maximum.
                if (rateInfo.getMixFrameRate() == 0) {
                    rateInfo.setMixFrameRate(rateInfo.getAvgFrameRate());
                    rateInfo.setMaxFrameRate(rateInfo.getAvgFrameRate());

                } else {
                    if (rateInfo.getAvgFrameRate() < rateInfo.getMixFrameRate()) {
                        rateInfo.setMixFrameRate(rateInfo.getAvgFrameRate());
                    }

                    if (rateInfo.getAvgFrameRate() > rateInfo.getMaxFrameRate()) {
                        rateInfo.setMaxFrameRate(rateInfo.getAvgFrameRate());
                    }
                }

                this.bytesThisSecond = 0;
                this.framesThisSecond = 0;
                this.bytesThisSecond += videoSize;
                this.framesThisSecond++;
            }
        }

        // a frame number other than the expected one counts as a loss
        if (this.lastFrameNum == 0) {
            // First frame only seeds the expectation.
            this.lastFrameNum = h.m_FrameNum;
        } else if (this.lastFrameNum != h.m_FrameNum) {
            // Any mismatch counts as one loss whatever the gap: expecting 10 and getting 13 sets
            // the expectation to 14 and adds 1 to packetLoss.
            this.lastFrameNum = h.m_FrameNum;
            this.lastFrameNum++;
            this.packetLoss++;
            return;
        }

        // Expected frame arrived: expect the next number.
        this.lastFrameNum++;
    }
}
