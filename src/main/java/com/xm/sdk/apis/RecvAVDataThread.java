/*
 * Reads video channel 1 while live video, playback video or thumbnail fetching is active, and
 * passes each 24-byte header to handleStreamData. When none is active, or fewer than 24 bytes are
 * buffered, it sleeps 10 ms. It keeps running only while it is still the session's videoThread, so
 * assigning a new thread retires this one after its current pass. A failed buffer check, a failed
 * read or an interrupt ends it.
 */
package com.xm.sdk.apis;

import com.p2p.pppp_api.PPCS_APIs;

/**
 * 视频通道(1)读取线程：实时视频、录像回放和缩略图共用，读取24字节包头后交给handleStreamData
 */
final class RecvAVDataThread extends Thread {
    private CameraSession session;

    RecvAVDataThread(CameraSession session) {
        super("RecvAVDataThread");
        this.session = session;
    }

    @Override
    public void run() {
        int[] writeSize = new int[1];
        int[] readSize = new int[1];
        while (session.videoThread == this) {
            if (session.videoLive || session.playbackVideo || session.thumbFetching) {
                // Read each pass so a reconnect's new handle is picked up.
                int handle = session.sessionHandle;
                if (PPCS_APIs.PPCS_Check_Buffer(handle, (byte) 1, writeSize, readSize) < 0) {
                    return;
                }
                // Fewer than 24 buffered bytes falls through to the sleep instead of reading a
                // partial header.
                if (readSize[0] >= 24) {
                    byte[] header = new byte[24];
                    int[] size = new int[]{header.length};
                    if (PPCS_APIs.PPCS_Read(handle, (byte) 1, header, size, 5000) < 0) {
                        return;
                    }
                    session.handleStreamData(header, (byte) 1);
                    // Skips the sleep to drain packets already queued.
                    continue;
                }
            }
            try {
                sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
