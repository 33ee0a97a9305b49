/*
 * Reassembles audio frames that arrive split into numbered packets and passes each complete frame
 * to an AVStreamListener. Only slot 0 of the per-channel arrays is used. receivePacket tracks the
 * frame number, the expected packet count and the bytes gathered so far, appending packets to
 * primaryBuffer while they arrive in order 1, 2, and so on up to the total. Each complete frame is
 * delivered twice: first as raw bytes with the timestamp, then with the header after m_Cmd and
 * m_Sign are zeroed. The state is then reset. A missing, repeated or out-of-order packet drops the
 * partial frame, and a new frame starts only on a packet numbered 1.
 */
package com.xm.sdk.interfaces.av;

import com.xm.sdk.bean.AudioBuffer;
import com.xm.sdk.log.XMLog;
import com.xm.sdk.struct.stream.AVStreamHeader;

public final class AVAudioFilter {
    private static final int AUDIOBUF_SIZE = 8192;
    private AudioBuffer primaryBuffer;
    private AudioBuffer secondaryBuffer;
    private int channelCount;//channelCount = 1
    private int[] byteCounts;//the data received length currently
    /**
     * Packet count of the frame being gathered, taken from its first packet; 0 when idle.
     */
    private int[] packTotal;
    /**
     * Index of the last packet appended; the next packet is accepted only if it is this plus one.
     */
    private int[] packCurrent;
    /**
     * Frame number being gathered, or -1 while waiting for the first packet of a new frame.
     */
    private long[] lastFrameId;
    private AVStreamListener listener;


    public AVAudioFilter(AVStreamListener listener) {
        channelCount = 1;
        init(listener);
    }

    /**
     * Allocates one entry per channel and marks each idle with frame id -1; the buffers are
     * created on the first call and only cleared on later ones.
     */
    private int init(AVStreamListener data_listener) {
        listener = data_listener;
        int i = 0;
        byteCounts = new int[channelCount];
        packCurrent = new int[channelCount];
        packTotal = new int[channelCount];
        lastFrameId = new long[channelCount];
        while (i < channelCount) {
            byteCounts[i] = 0;
            packCurrent[i] = 0;
            packTotal[i] = 0;
            lastFrameId[i] = -1;
            i++;
        }
        if (primaryBuffer == null) {
            primaryBuffer = new AudioBuffer(AUDIOBUF_SIZE);
        } else {
            primaryBuffer.clear();
        }
        if (secondaryBuffer == null) {
            secondaryBuffer = new AudioBuffer(AUDIOBUF_SIZE);
        } else {
            secondaryBuffer.clear();
        }
        return 0;
    }

    /**
     * Ignores channel_mask and clears slot 0 and both buffers, so the next accepted packet must be
     * a first packet.
     */
    public final int reset(int channel_mask) {
        byteCounts[0] = 0;
        packCurrent[0] = 0;
        packTotal[0] = 0;
        lastFrameId[0] = -1;
        primaryBuffer.clear();
        secondaryBuffer.clear();
        return 0;
    }

    public final int receivePacket(byte[] data, int channel_mark, int head_total, int head_current, long frame_num, int pack_len, AVStreamHeader av_streamHeader) {
        try {
            // Idle state: only packet 1 can start a frame; any other packet is dropped and -1 is
            // returned.
            if (lastFrameId[0] == -1) {
                if (head_current != 1) {
                    XMLog.log("AVAudioFilter", "wait first pack, channel= " + 0 + ",headCurpack=" + head_current + ",headTolpack=" + head_total + "frame_num=" + av_streamHeader.m_FrameNum);
                    return -1;
                }
                lastFrameId[0] = frame_num;
                packTotal[0] = head_total;
                packCurrent[0] = head_current;
                if (primaryBuffer == null) {
                    primaryBuffer = new AudioBuffer(AUDIOBUF_SIZE);
                    secondaryBuffer = new AudioBuffer(AUDIOBUF_SIZE);
                }
                // Bytes and size left by a frame dropped for a lost packet, or whose callback threw,
                // must not count for this one.
                primaryBuffer.clear();
                primaryBuffer.write(data);
                // pack_len, not data.length, is the count later used to read the frame back.
                byteCounts[0] = pack_len;
                // A single-packet frame (head_total 1) completes immediately.
                if (packCurrent[0] == packTotal[0]) {
                    byte[] frame = primaryBuffer.read(byteCounts[0]);
                    // The filter is set idle before the callbacks run, so even if a callback
                    // throws, the next packet 1 can still start a frame.
                    lastFrameId[0] = -1;
                    listener.onAudioData(frame, byteCounts[0], av_streamHeader.m_TimeStamp);
                    // The header object is changed in place and passed on, so the caller's header
                    // also ends up with m_Cmd and m_Sign zeroed.
                    av_streamHeader = resetHeader(av_streamHeader);
                    listener.onAudioDataAVStreamHeader(frame, byteCounts[0], av_streamHeader);
                    packTotal[0] = 0;
                    packCurrent[0] = 0;
                    byteCounts[0] = 0;
                }
            } else if (frame_num != lastFrameId[0]) {
                // A packet from another frame arrived mid-frame, so the partial frame is
                // abandoned. The new frame starts only if this is its packet 1: for example, frame
                // 7 at packet 2 of 3 followed by frame 8 packet 1 starts frame 8.
                XMLog.log("AVAudioFilter", "Frame lost, S[" + lastFrameId[0] + "], C[" + frame_num + "|" + head_current + "|" + head_total + "]frame_num=" + av_streamHeader.m_FrameNum);
                if (head_current != 1) {
                    lastFrameId[0] = -1;
                    packTotal[0] = 0;
                    packCurrent[0] = 0;
                    byteCounts[0] = 0;
                } else {
                    lastFrameId[0] = frame_num;
                    packTotal[0] = head_total;
                    packCurrent[0] = head_current;
                    byteCounts[0] = 0;
                    // Clearing removes the abandoned frame's bytes before the new first packet is
                    // written.
                    primaryBuffer.clear();
                    primaryBuffer.write(data);
                    byteCounts[0] += pack_len;
                    if (packCurrent[0] == packTotal[0]) {
                        byte[] frame = primaryBuffer.read(byteCounts[0]);
                        lastFrameId[0] = -1;
                        listener.onAudioData(frame, byteCounts[0], av_streamHeader.m_TimeStamp);
                        av_streamHeader = resetHeader(av_streamHeader);
                        listener.onAudioDataAVStreamHeader(frame, byteCounts[0], av_streamHeader);
                        packTotal[0] = 0;
                        packCurrent[0] = 0;
                        byteCounts[0] = 0;
                    }
                }
            } else if (head_current == packCurrent[0] + 1) {
                // An in-order packet of the current frame, e.g. packet 2 after packet 1; its bytes
                // are appended and its length is added to the count.
                primaryBuffer.write(data);
                byteCounts[0] += pack_len;
                packCurrent[0] = head_current;
                // The frame is complete when the last appended index equals the total from packet
                // 1, e.g. 3 of 3.
                if (packCurrent[0] == packTotal[0]) {
                    byte[] frame = primaryBuffer.read(byteCounts[0]);
                    lastFrameId[0] = -1;
                    listener.onAudioData(frame, byteCounts[0], av_streamHeader.m_TimeStamp);
                    av_streamHeader = resetHeader(av_streamHeader);
                    listener.onAudioDataAVStreamHeader(frame, byteCounts[0], av_streamHeader);
                    packTotal[0] = 0;
                    packCurrent[0] = 0;
                    byteCounts[0] = 0;
                }
            } else {
                // A gap or repeat discards the whole frame; its bytes are cleared when the next
                // frame starts.
                XMLog.log("AVAudioFilter", "Package lost, S[" + lastFrameId[0] + "|" + packCurrent[0] + "], C[" + frame_num + "|" + head_current + "]frame_num=" + av_streamHeader.m_FrameNum);
                // The method still returns 0 after dropping a frame; only a stray non-first packet
                // while idle returns -1.
                lastFrameId[0] = -1;
                packTotal[0] = 0;
                packCurrent[0] = 0;
                byteCounts[0] = 0;
            }
            return 0;
        } catch (Exception e) {
            // Any exception, including one thrown by a listener callback, is logged and reported
            // as -999.
            XMLog.log(e);
            return -999;
        }
    }

    /**
     * Zeroes m_Cmd and m_Sign on the given object and returns that same object.
     */
    private static AVStreamHeader resetHeader(AVStreamHeader header) {
        header.m_Cmd = 0;
        header.m_Sign = 0;
        return header;
    }
}
