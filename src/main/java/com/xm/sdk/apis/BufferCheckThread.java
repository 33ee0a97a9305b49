/*
 * Polls command channel 0 for the session handle that was current when the thread started, and
 * passes each check's readable size and result to readCommandChannel. A negative check result is
 * reported through reportConnectFailed and ends the thread. The loop also stops once
 * threadsStarted clears, the session handle changes, or keepReading returns false.
 */
package com.xm.sdk.apis;

import com.p2p.pppp_api.PPCS_APIs;

/**
 * 命令通道(0)读取线程：查询缓冲区，有应答时读取并分发，连接出错时通知并结束
 */
final class BufferCheckThread extends Thread {
    private CameraSession session;

    BufferCheckThread(CameraSession session) {
        super("BufferCheckThread");
        this.session = session;
    }

    @Override
    public void run() {
        int[] writeSize = new int[1];
        int[] readSize = new int[1];
        // Starts at 0; afterwards it carries the last check result into keepReading.
        int result = 0;
        // A reconnect opens a new handle; this reader ends with the session it was started for.
        int handle = session.sessionHandle;
        while (session.threadsStarted && session.sessionHandle == handle && CameraSession.keepReading(session, result)) {
            result = PPCS_APIs.PPCS_Check_Buffer(handle, (byte) 0, writeSize, readSize);
            if (result < 0) {
                CameraSession.reportConnectFailed(session, result);
                return;
            }
            CameraSession.readCommandChannel(session, readSize[0], result);
        }
    }
}
