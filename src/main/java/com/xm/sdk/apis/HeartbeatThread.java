/*
 * Daemon loop that wakes every 5 seconds and, while statusStarted is set, calls sendHeartbeat with
 * 0 and 2001. It ends only when interrupted.
 */
package com.xm.sdk.apis;

/**
 * 心跳线程：会话存在期间每5秒发送一次心跳(2001)，未开启时等待
 */
final class HeartbeatThread extends Thread {
    private CameraSession session;

    HeartbeatThread(CameraSession session) {
        super("HeartbeatThread");
        this.session = session;
        setDaemon(true);
    }

    @Override
    public void run() {
        while (true) {
            try {
                // Sleeping first means the first heartbeat goes out 5 s after start.
                sleep(5000);
            } catch (InterruptedException e) {
                return;
            }
            if (session.statusStarted) {
                CameraSession.sendHeartbeat(session, 0, 2001);
            }
        }
    }
}
