/*
 * Rebuilds one audio frame from packets that carry a frame number, a 1-based packet index and a
 * packet count, and returns the frame's bytes once its last packet arrives, null otherwise. All
 * state sits in slot 0 of the per-channel arrays plus the shared buffer, and a frameSeq of -1
 * means no frame is open. A frame opens only on packet 1, and each later packet must keep the
 * frame number and raise the index by exactly one; any other packet drops the open frame.
 */
package com.xm.sdk.interfaces.av;

import com.xm.sdk.bean.AudioBuffer;
import com.xm.sdk.log.XMLog;

public final class AVAudioFilter2 {
    private int channelCount = 1;
    private AudioBuffer buffer;
    private AudioBuffer backupBuffer;

    /**
     * Sum of the headLen values written for the open frame; read takes exactly this many bytes, so
     * the frame size follows headLen, not data.length.
     */
    private int[] accumulatedSize;
    private int[] curPack;
    private int[] totalPacks;
    /**
     * Frame number of the open frame, or -1 while waiting for a packet 1.
     */
    private long[] frameSeq;

    public AVAudioFilter2() {
        initBuffers();
    }

    private int initBuffers() {
        this.accumulatedSize = new int[channelCount];
        this.curPack = new int[channelCount];
        this.totalPacks = new int[channelCount];
        this.frameSeq = new long[channelCount];

        for (int i = 0; i < channelCount; i++) {
            this.accumulatedSize[i] = 0;
            this.curPack[i] = 0;
            this.totalPacks[i] = 0;
            this.frameSeq[i] = -1;
        }

        if (buffer == null) {
            buffer = new AudioBuffer(10240);
            backupBuffer = new AudioBuffer(10240);
        } else {
            buffer.clear();
            backupBuffer.clear();
        }

        return 0;
    }

    /**
     * Returns slot 0 to the waiting-for-packet-1 state and empties both buffers, so a half-built
     * frame is discarded.
     */
    public final int reset(int channel) {
        this.accumulatedSize[0] = 0;
        this.curPack[0] = 0;
        this.totalPacks[0] = 0;
        this.frameSeq[0] = -1;

        this.buffer.clear();
        this.backupBuffer.clear();

        return 0;
    }

    /**
     * Example: frame 7 sent as 3 packets whose headLen are 400, 400 and 200 gives null for packets
     * 1 and 2, then 1000 bytes for packet 3, leaving the state idle; any exception is logged and
     * gives null.
     */
    public final byte[] filterAudio(byte[] data, int headType, int totalPack, int curPack, long headFrameNum, int headLen) {
        int threadIdx = 0;
        try {
            if (this.frameSeq[threadIdx] == -1) {

                // While idle, only packet 1 is accepted, so a stream joined mid-frame yields
                // nothing until the next frame starts.
                if (curPack != 1) {
                    XMLog.log("AVAudioFilter", "wait first pack, channel= " + threadIdx + ","
                            + "headCurpack=" + curPack + "," + "headTolpack=" + totalPack);
                    return null;
                }

                this.frameSeq[threadIdx] = headFrameNum;
                this.totalPacks[threadIdx] = totalPack;
                this.curPack[threadIdx] = curPack;

                if (buffer == null) {
                    buffer = new AudioBuffer(8192);
                    backupBuffer = new AudioBuffer(8192);
                }

                // Bytes left by a frame dropped for a lost packet must not prefix this one.
                this.buffer.clear();
                this.buffer.write(data);
                this.accumulatedSize[threadIdx] += headLen;

                // A frame of one packet (totalPack 1) completes on this same call.
                if (this.curPack[threadIdx] == this.totalPacks[threadIdx]) {
                    byte[] d = this.buffer.read(this.accumulatedSize[threadIdx]);
                    this.frameSeq[threadIdx] = -1;
                    this.totalPacks[threadIdx] = 0;
                    this.curPack[threadIdx] = 0;
                    this.accumulatedSize[threadIdx] = 0;
                    return d;
                }

                return null;
            } else if (headFrameNum != this.frameSeq[threadIdx]) {
                XMLog.log("AVAudioFilter", "Frame lost, S[" + this.frameSeq[threadIdx] + "], C[" + headFrameNum + "|" + curPack + "|" + totalPack + "]");
                if (curPack != 1) {
                    this.frameSeq[threadIdx] = -1;
                    this.totalPacks[threadIdx] = 0;
                    this.curPack[threadIdx] = 0;
                    this.accumulatedSize[threadIdx] = 0;
                    return null;
                }

                this.frameSeq[threadIdx] = headFrameNum;
                this.totalPacks[threadIdx] = totalPack;
                this.curPack[threadIdx] = curPack;
                this.accumulatedSize[threadIdx] = 0;
                this.buffer.clear();

                this.buffer.write(data);
                this.accumulatedSize[threadIdx] += headLen;

                if (this.curPack[threadIdx] == this.totalPacks[threadIdx]) {
                    byte[] d = this.buffer.read(this.accumulatedSize[threadIdx]);
                    this.frameSeq[threadIdx] = -1;
                    this.totalPacks[threadIdx] = 0;
                    this.curPack[threadIdx] = 0;
                    this.accumulatedSize[threadIdx] = 0;
                    return d;
                }

                return null;
            } else if (curPack == this.curPack[threadIdx] + 1) {
                this.buffer.write(data);
                this.accumulatedSize[threadIdx] += headLen;
                this.curPack[threadIdx] = curPack;

                if (this.curPack[threadIdx] == this.totalPacks[threadIdx]) {
                    byte[] d = this.buffer.read(this.accumulatedSize[threadIdx]);
                    this.frameSeq[threadIdx] = -1;
                    this.totalPacks[threadIdx] = 0;
                    this.curPack[threadIdx] = 0;
                    this.accumulatedSize[threadIdx] = 0;
                    return d;
                }

                return null;

            } else {
                // A skipped or repeated index, such as 3 arriving after 1, drops the open frame
                // and returns null; its bytes stay in the buffer until the next packet 1 clears
                // it.
                XMLog.log("AVAudioFilter", "Package lost, S[" + this.frameSeq[threadIdx] + "|" + this.curPack[threadIdx] + "], C[" + headFrameNum + "|" + curPack + "]" + "frame_num="
                );
                this.frameSeq[threadIdx] = -1;
                this.totalPacks[threadIdx] = 0;
                this.curPack[threadIdx] = 0;
                this.accumulatedSize[threadIdx] = 0;
            }

        } catch (Exception e) {
            XMLog.log(e);
            return null;
        }

        return null;
    }
}
