/*
 * Reads audio channel 2 of the current P2P session in an endless loop, and only while live audio
 * or playback audio is on; otherwise it polls every 10 ms. Special devices send a 12-byte header
 * that states the body length; the header and body are joined and passed to onAudioFrame. Other
 * devices send a 24-byte header, which goes to onVideoFrame with channel 2. The handle and flags
 * are read again on each pass, so a reconnect or a toggle takes effect without restarting the
 * thread.
 */
package com.xm.sdk.apis;

import com.p2p.pppp_api.PPCS_APIs;
import com.xm.sdk.util.SdkUtils;

/**
 * 音频通道(2)读取线程，随会话一直存在：特殊设备读12字节帧头加数据交给onAudioFrame，
 * 其他设备读24字节包头交给onVideoFrame；未开启音频时等待
 */
final class AudioReadThread extends Thread {
    private CameraSession session;

    AudioReadThread(CameraSession session) {
        super("AudioReadThread");
        this.session = session;
        // Daemon, so this never-ending loop does not keep the JVM alive.
        setDaemon(true);
    }

    @Override
    public void run() {
        int[] writeSize = new int[1];
        int[] readSize = new int[1];
        while (true) {
            int handle = session.sessionHandle;
            int headerSize = session.isSpecialDevice ? 12 : 24;
            // Reads only once a whole header is buffered on channel 2, so a partial header is
            // never read.
            if ((session.audioLive || session.playbackAudio) && handle >= 0
                    && PPCS_APIs.PPCS_Check_Buffer(handle, (byte) 2, writeSize, readSize) >= 0
                    && readSize[0] >= headerSize) {
                byte[] header = new byte[headerSize];
                int[] size = new int[]{headerSize};
                if (PPCS_APIs.PPCS_Read(handle, (byte) 2, header, size, 5000) >= 0) {
                    if (session.isSpecialDevice) {
                        readFrame(handle, header);
                    } else {
                        session.onVideoFrame(header, (byte) 2);
                    }
                    // Skips the sleep so that frames already queued are drained back to back.
                    continue;
                }
            }
            // The loop returns only when interrupted during this sleep.
            try {
                sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void readFrame(int handle, byte[] header) {
        // The body length is bytes 2–3, little-endian and masked to 0..65535; for example, bytes
        // 0x40,0x01 give 320, for a 332-byte frame.
        int dataSize = SdkUtils.bytesToShort(new byte[]{header[2], header[3]}) & 0xffff;
        byte[] frame = new byte[12 + dataSize];
        System.arraycopy(header, 0, frame, 0, 12);
        byte[] body = new byte[dataSize];
        int[] size = new int[]{dataSize};
        // A zero length skips the read. If the read fails, the frame is dropped without a
        // callback.
        if (dataSize == 0 || PPCS_APIs.PPCS_Read(handle, (byte) 2, body, size, 5000) >= 0) {
            System.arraycopy(body, 0, frame, 12, dataSize);
            session.onAudioFrame(frame);
        }
    }
}
