package com.p2p.pppp_api;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the P2P library's Java side (the native PPCS library is not available here).
 * A session is a TCP connection to the address given by the system property
 * {@code ppcs.device.<DID>} ({@code host:port}). Each write goes out as
 * {@code [channel:1][length:4, little-endian][data]}; a reader thread sorts what arrives into
 * eight channel buffers. Return codes follow the library: 0 success, -1 not initialized,
 * -3 time out, -6 device not online, -11 invalid session handle, -12 session closed by remote.
 */
public class PPCS_APIs {
    public static final int ERROR_PPCS_SUCCESSFUL = 0;
    public static final int ERROR_PPCS_NOT_INITIALIZED = -1;
    public static final int ERROR_PPCS_TIME_OUT = -3;
    public static final int ERROR_PPCS_DEVICE_NOT_ONLINE = -6;
    public static final int ERROR_PPCS_INVALID_SESSION_HANDLE = -11;
    public static final int ERROR_PPCS_SESSION_CLOSED_REMOTE = -12;

    private static volatile String initString;
    private static final AtomicInteger nextHandle = new AtomicInteger();
    private static final Map<Integer, Session> sessions = new ConcurrentHashMap<>();

    public static int PPCS_Initialize(byte[] parameter) {
        initString = new String(parameter);
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static int PPCS_DeInitialize() {
        if (initString == null) {
            return ERROR_PPCS_NOT_INITIALIZED;
        }
        for (Integer handle : sessions.keySet()) {
            PPCS_ForceClose(handle);
        }
        initString = null;
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static int PPCS_Connect(String did, byte enableLanSearch, int udpPort) {
        if (initString == null) {
            return ERROR_PPCS_NOT_INITIALIZED;
        }
        String address = System.getProperty("ppcs.device." + did);
        if (address == null) {
            return ERROR_PPCS_DEVICE_NOT_ONLINE;
        }
        int colon = address.lastIndexOf(':');
        try {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1))), 5000);
            int handle = nextHandle.getAndIncrement();
            sessions.put(handle, new Session(socket));
            return handle;
        } catch (IOException | RuntimeException e) {
            return ERROR_PPCS_DEVICE_NOT_ONLINE;
        }
    }

    /**
     * The serverString argument is ignored here; the library uses it to reach its P2P servers. The
     * LAN-search flag and UDP port are ignored as well.
     */
    public static int PPCS_ConnectByServer(String did, byte enableLanSearch, int udpPort, String serverString) {
        return PPCS_Connect(did, enableLanSearch, udpPort);
    }

    public static int PPCS_Connect_Break() {
        // Nothing is broken off here: a connect already in progress runs on. The library aborts
        // pending connect attempts.
        return initString == null ? ERROR_PPCS_NOT_INITIALIZED : ERROR_PPCS_SUCCESSFUL;
    }

    public static int PPCS_ForceClose(int handle) {
        if (initString == null) {
            return ERROR_PPCS_NOT_INITIALIZED;
        }
        Session session = sessions.remove(handle);
        if (session == null) {
            return ERROR_PPCS_INVALID_SESSION_HANDLE;
        }
        session.close();
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static int PPCS_Check(int handle, st_PPCS_Session info) {
        Session session = lookup(handle);
        if (session == null) {
            return initString == null ? ERROR_PPCS_NOT_INITIALIZED : ERROR_PPCS_INVALID_SESSION_HANDLE;
        }
        if (session.closed) {
            return ERROR_PPCS_SESSION_CLOSED_REMOTE;
        }
        Socket socket = session.socket;
        info.myLocalIP = socket.getLocalAddress().getHostAddress();
        info.myLocalPort = socket.getLocalPort();
        // The WAN fields only copy the local ones here, whereas the library reports the public
        // address its servers saw.
        info.myWanIP = info.myLocalIP;
        info.myWanPort = info.myLocalPort;
        info.remoteIP = socket.getInetAddress().getHostAddress();
        info.remotePort = socket.getPort();
        info.mode = 0;
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static int PPCS_Write(int handle, byte channel, byte[] data, int size) {
        Session session = lookup(handle);
        if (session == null) {
            return initString == null ? ERROR_PPCS_NOT_INITIALIZED : ERROR_PPCS_INVALID_SESSION_HANDLE;
        }
        if (session.closed) {
            return ERROR_PPCS_SESSION_CLOSED_REMOTE;
        }
        try {
            session.write(channel, data, size);
            return size;
        } catch (IOException e) {
            session.close();
            return ERROR_PPCS_SESSION_CLOSED_REMOTE;
        }
    }

    /**
     * Waits until size[0] bytes are buffered on the channel (timeoutMs -1 waits for ever). On a
     * time out or a closed session, size[0] is set to the bytes actually read.
     */
    public static int PPCS_Read(int handle, byte channel, byte[] buffer, int[] size, int timeoutMs) {
        Session session = lookup(handle);
        if (session == null) {
            return initString == null ? ERROR_PPCS_NOT_INITIALIZED : ERROR_PPCS_INVALID_SESSION_HANDLE;
        }
        return session.read(channel, buffer, size, timeoutMs);
    }

    public static int PPCS_Check_Buffer(int handle, byte channel, int[] writeSize, int[] readSize) {
        Session session = lookup(handle);
        if (session == null) {
            return initString == null ? ERROR_PPCS_NOT_INITIALIZED : ERROR_PPCS_INVALID_SESSION_HANDLE;
        }
        if (session.closed) {
            return ERROR_PPCS_SESSION_CLOSED_REMOTE;
        }
        if (writeSize != null) {
            // This is always 0 here, because each write is flushed before it returns; the library
            // reports bytes still waiting to be sent.
            writeSize[0] = 0;
        }
        if (readSize != null) {
            readSize[0] = session.available(channel);
        }
        return ERROR_PPCS_SUCCESSFUL;
    }

    private static Session lookup(int handle) {
        return initString == null ? null : sessions.get(handle);
    }

    private static final class Session extends Thread {
        final Socket socket;
        private final OutputStream out;
        private final ByteArrayOutputStream[] channels = new ByteArrayOutputStream[8];
        volatile boolean closed;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
            for (int i = 0; i < channels.length; i++) {
                channels[i] = new ByteArrayOutputStream();
            }
            setDaemon(true);
            start();
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int channel = in.readUnsignedByte() & 7;
                    int length = Integer.reverseBytes(in.readInt());
                    byte[] data = new byte[length];
                    in.readFully(data);
                    synchronized (this) {
                        channels[channel].write(data, 0, length);
                        notifyAll();
                    }
                }
            } catch (IOException e) {
                close();
            }
        }

        void write(byte channel, byte[] data, int size) throws IOException {
            byte[] head = {channel, (byte) size, (byte) (size >> 8), (byte) (size >> 16), (byte) (size >> 24)};
            synchronized (out) {
                out.write(head);
                out.write(data, 0, size);
                out.flush();
            }
        }

        synchronized int available(byte channel) {
            return channels[channel & 7].size();
        }

        synchronized int read(byte channel, byte[] buffer, int[] size, int timeoutMs) {
            ByteArrayOutputStream queue = channels[channel & 7];
            long deadline = System.currentTimeMillis() + timeoutMs;
            while (queue.size() < size[0] && !closed) {
                long wait = timeoutMs < 0 ? 0 : deadline - System.currentTimeMillis();
                if (timeoutMs >= 0 && wait <= 0) {
                    break;
                }
                try {
                    wait(wait);
                } catch (InterruptedException e) {
                    break;
                }
            }
            int wanted = size[0];
            int n = Math.min(wanted, queue.size());
            byte[] all = queue.toByteArray();
            System.arraycopy(all, 0, buffer, 0, n);
            queue.reset();
            queue.write(all, n, all.length - n);
            size[0] = n;
            if (n == wanted) {
                return ERROR_PPCS_SUCCESSFUL;
            }
            return closed ? ERROR_PPCS_SESSION_CLOSED_REMOTE : ERROR_PPCS_TIME_OUT;
        }

        synchronized void close() {
            closed = true;
            notifyAll();
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
