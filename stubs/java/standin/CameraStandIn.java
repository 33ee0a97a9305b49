package standin;

import com.xm.sdk.struct.CameraProtocol;
import com.xm.sdk.util.SdkUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A plain stand-in for a camera (a device is not rebuilt here), run in-process on loopback.
 * P2P part: listens on an ephemeral port, registered for a DID through the system property
 * {@code ppcs.device.<DID>} that the PPCS_APIs stand-in connects to, and speaks its framing
 * {@code [channel:1][length:4][data]}. Every command on channel 0 is answered with
 * {"result":0} plus the request's own fields (login adds devtype); start video (2) and playback
 * (200) send frames on channel 1, start audio (8, or 4 for the 16-byte header devices) sends audio
 * on channel 2, a thumbnail request (118) sends one photo; talkback bytes on channel 2 are counted.
 * LAN part: UDP 5001 (search, sign request) and TCP 22270 (Wi-Fi provisioning) on 127.0.0.1.
 */
public class CameraStandIn {
    public static final int DEV_TYPE = 1;
    public static final int FRAME_SIZE = 3000;
    public static final int PACKET_SIZE = 1000;
    public static final int FRAMES = 3;

    private final String serial;
    private ServerSocket server;
    private DatagramSocket udp;
    private ServerSocket config;
    private volatile Link link;
    public final AtomicInteger talkbackBytes = new AtomicInteger();
    public volatile String lastConfigPacket;

    public CameraStandIn(String serial) {
        this.serial = serial;
    }

    /**
     * Starts the P2P part and points {@code ppcs.device.<did>} at it.
     */
    public void start(String did) throws IOException {
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        System.setProperty("ppcs.device." + did, "127.0.0.1:" + server.getLocalPort());
        daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Link l = new Link(server.accept());
                    link = l;
                    daemon(l::serve);
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    /**
     * Starts the LAN part: UDP 5001 and TCP 22270 on 127.0.0.1.
     */
    public void startLan() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        udp = new DatagramSocket(5001, loopback);
        config = new ServerSocket(22270, 5, loopback);
        daemon(this::serveUdp);
        daemon(() -> {
            while (!config.isClosed()) {
                try {
                    Socket s = config.accept();
                    daemon(() -> serveConfig(s));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    public void stop() {
        for (java.io.Closeable c : new java.io.Closeable[]{server, udp, config}) {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (IOException e) {
                // already closed
            }
        }
        if (link != null) {
            link.close();
        }
    }

    /**
     * Sends a device push (sign 0x55BB55BB) on channel 0 of the current session.
     */
    public void push(int cmd, JSONObject body) throws IOException {
        send(0, reply(0x55BB55BB, cmd, body.toString().getBytes(), false));
    }

    /**
     * Sends raw bytes on a channel of the current session.
     */
    public void send(int channel, byte[] data) throws IOException {
        link.send(channel, data);
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "CameraStandIn");
        t.setDaemon(true);
        t.start();
    }

    /**
     * A reply or push: the 24-byte stream header with the command at 14, or the 16-byte header
     * (command at 4, size at 12) of the special devices.
     */
    static byte[] reply(int sign, int cmd, byte[] body, boolean shortHeader) {
        if (shortHeader) {
            byte[] p = CameraProtocol.buildPacket((short) cmd, body);
            System.arraycopy(SdkUtils.intToBytes(sign), 0, p, 0, 4);
            return p;
        }
        byte[] p = streamHeader(sign, 0, 1, 1, body.length, 0, body);
        System.arraycopy(SdkUtils.shortToBytes((short) cmd), 0, p, 14, 2);
        return p;
    }

    /**
     * One packet with the 24-byte header that CameraProtocol.parseStreamHeader reads.
     */
    public static byte[] streamHeader(int sign, int model, int count, int current, int size, long timestamp, byte[] body) {
        byte[] p = new byte[24 + body.length];
        System.arraycopy(SdkUtils.intToBytes(sign), 0, p, 0, 4);
        p[4] = 0x10;
        p[5] = (byte) model;
        System.arraycopy(SdkUtils.shortToBytes((short) count), 0, p, 8, 2);
        System.arraycopy(SdkUtils.shortToBytes((short) current), 0, p, 10, 2);
        System.arraycopy(SdkUtils.shortToBytes((short) size), 0, p, 12, 2);
        for (int i = 0; i < 8; i++) {
            p[16 + i] = (byte) (timestamp >> (8 * i));
        }
        System.arraycopy(body, 0, p, 24, body.length);
        return p;
    }

    private final class Link {
        private final Socket socket;
        private final OutputStream out;

        Link(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void serve() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int channel = in.readUnsignedByte();
                    byte[] data = new byte[Integer.reverseBytes(in.readInt())];
                    in.readFully(data);
                    if (channel == 2) {
                        talkbackBytes.addAndGet(data.length);
                    } else if (channel == 0) {
                        command(data);
                    }
                }
            } catch (Exception e) {
                close();
            }
        }

        private void command(byte[] data) throws Exception {
            // 24-byte requests carry 0x10 0xE0 at 4; the 16-byte ones hold the command there.
            boolean shortHeader = !(data[4] == 0x10 && data[5] == (byte) 0xE0);
            int headerSize = shortHeader ? 16 : 24;
            int cmd = SdkUtils.bytesToShort(Arrays.copyOfRange(data, shortHeader ? 4 : 14, shortHeader ? 6 : 16)) & 0xffff;
            String request = new String(data, headerSize, data.length - headerSize);
            JSONObject body = request.isEmpty() ? new JSONObject() : new JSONObject(request);
            body.put("result", 0);
            if (cmd == 1) {
                body.put("devtype", DEV_TYPE);
            }
            send(0, reply(0x55AA55AA, cmd, body.toString().getBytes(), shortHeader));
            if (cmd == 2 || cmd == 200) {
                sendVideo(cmd == 200);
            } else if (cmd == 8 || (cmd == 4 && shortHeader)) {
                sendAudio(shortHeader);
            } else if (cmd == 118) {
                sendPhoto();
            }
        }

        private void sendVideo(boolean playback) throws IOException {
            int count = FRAME_SIZE / PACKET_SIZE;
            for (int frame = 1; frame <= FRAMES; frame++) {
                byte[] payload = new byte[FRAME_SIZE];
                Arrays.fill(payload, (byte) frame);
                for (int i = 0; i < count; i++) {
                    byte[] p = streamHeader(0x55AA55AA, 1, count, i + 1, PACKET_SIZE, frame,
                            Arrays.copyOfRange(payload, i * PACKET_SIZE, (i + 1) * PACKET_SIZE));
                    p[6] = (byte) frame;
                    p[14] = (byte) ((frame == 1 ? 1 : 2) << 4 | 2);
                    p[15] = (byte) (0x80 | 15);
                    send(1, p);
                }
            }
            if (playback) {
                byte[] end = streamHeader(0x55AA55AA, 1, 1, 1, 0, FRAMES + 1, new byte[0]);
                end[14] = 4 << 4;
                send(1, end);
            }
        }

        private void sendAudio(boolean shortHeader) throws IOException {
            for (int i = 1; i <= FRAMES; i++) {
                byte[] samples = new byte[320];
                Arrays.fill(samples, (byte) i);
                send(2, shortHeader ? CameraProtocol.buildFramePacket(samples)
                        : streamHeader(0x55AA55AA, 2, 1, 1, samples.length, i, samples));
            }
        }

        private void sendPhoto() throws IOException {
            byte[] jpeg = new byte[500];
            Arrays.fill(jpeg, (byte) 0x7f);
            byte[] body = new byte[40 + jpeg.length];
            System.arraycopy(SdkUtils.intToBytes(0x55AA55AA), 0, body, 0, 4);
            System.arraycopy(SdkUtils.intToBytes(118), 0, body, 4, 4);
            System.arraycopy(SdkUtils.intToBytes(jpeg.length), 0, body, 8, 4);
            System.arraycopy(SdkUtils.intToBytes(0), 0, body, 12, 4);
            System.arraycopy(SdkUtils.intToBytes(1), 0, body, 16, 4);
            System.arraycopy("thumb.jpg".getBytes(), 0, body, 20, 9);
            System.arraycopy("20260801120".getBytes(), 0, body, 29, 11);
            System.arraycopy(jpeg, 0, body, 40, jpeg.length);
            send(1, streamHeader(0x55AA55AA, 7, 1, 1, body.length, 0, body));
        }

        synchronized void send(int channel, byte[] data) throws IOException {
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.write(channel);
            frame.write(SdkUtils.intToBytes(data.length));
            frame.write(data);
            out.write(frame.toByteArray());
            out.flush();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private void serveUdp() {
        byte[] buffer = new byte[1500];
        while (!udp.isClosed()) {
            try {
                DatagramPacket in = new DatagramPacket(buffer, buffer.length);
                udp.receive(in);
                int magic = SdkUtils.bytesToInt(buffer);
                int cmd = SdkUtils.bytesToInt(Arrays.copyOfRange(buffer, 4, 8));
                byte[] answer;
                if (magic == 0x11AA22BB && cmd == 278) {
                    answer = configPacket(0x11AA22BB, 279, serial.getBytes());
                } else if (magic == 0x11AA22BB && cmd == 512) {
                    answer = deviceInfo();
                } else {
                    continue;
                }
                udp.send(new DatagramPacket(answer, answer.length, in.getSocketAddress()));
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * The 0x55AA55AA search answer: size, priority, success, DID, serial, IP, type, version, online count.
     */
    private byte[] deviceInfo() {
        byte[] p = new byte[124];
        System.arraycopy(SdkUtils.intToBytes(0x55AA55AA), 0, p, 0, 4);
        System.arraycopy(SdkUtils.shortToBytes((short) 118), 0, p, 4, 2);
        p[7] = 1;
        put(p, 8, serial, 32);
        put(p, 40, serial, 32);
        put(p, 72, "127.0.0.1", 16);
        put(p, 88, String.valueOf(DEV_TYPE), 16);
        put(p, 104, "1.0.0", 16);
        System.arraycopy(SdkUtils.intToBytes(1), 0, p, 120, 4);
        return p;
    }

    private static void put(byte[] p, int offset, String value, int max) {
        byte[] b = value.getBytes();
        System.arraycopy(b, 0, p, offset, Math.min(b.length, max));
    }

    static byte[] configPacket(int magic, int cmd, byte[] body) {
        byte[] p = new byte[16 + body.length];
        System.arraycopy(SdkUtils.intToBytes(magic), 0, p, 0, 4);
        System.arraycopy(SdkUtils.intToBytes(cmd), 0, p, 4, 4);
        System.arraycopy(SdkUtils.intToBytes(body.length), 0, p, 8, 4);
        System.arraycopy(body, 0, p, 16, body.length);
        return p;
    }

    private void serveConfig(Socket s) {
        try (Socket socket = s) {
            socket.setSoTimeout(300);
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            byte[] request = new byte[1024];
            int n;
            try {
                n = in.read(request);
            } catch (SocketTimeoutException e) {
                // The list goes out in two pieces, the first of one byte, as TCP may deliver it.
                byte[] list = configPacket(0x11AA22BB, 261, wifiList());
                out.write(list, 0, 1);
                out.flush();
                Thread.sleep(200);
                out.write(list, 1, list.length - 1);
                out.flush();
                Thread.sleep(1000);
                return;
            }
            if (n < 16) {
                return;
            }
            lastConfigPacket = new String(request, 0, n);
            int magic = SdkUtils.bytesToInt(request);
            int cmd = SdkUtils.bytesToInt(Arrays.copyOfRange(request, 4, 8));
            if (magic == 0x55AA55AA && cmd == 1) {
                out.write(configPacket(0x55AA55AA, 260, new byte[0]));
            } else if (cmd == 256) {
                byte[] ids = new byte[64];
                put(ids, 0, "UUID-" + serial, 32);
                put(ids, 32, serial, 32);
                out.write(configPacket(0x11AA22BB, 257, ids));
                out.flush();
                out.write(configPacket(0x11AA22BB, 260, new byte[0]));
            } else if (cmd == 258) {
                out.write(configPacket(0x11AA22BB, 259, new byte[0]));
            }
            out.flush();
            Thread.sleep(1000);
        } catch (Exception e) {
            // connection ended
        }
    }

    /**
     * Two networks of 72 bytes each: channel, signal, SSID (32), security (32).
     */
    private static byte[] wifiList() {
        byte[] p = new byte[4 + 2 * 72];
        System.arraycopy(SdkUtils.intToBytes(2), 0, p, 0, 4);
        String[][] networks = {{"HomeNet", "WPA2"}, {"Office", "WPA"}};
        for (int i = 0; i < 2; i++) {
            int base = 4 + i * 72;
            System.arraycopy(SdkUtils.intToBytes(i + 1), 0, p, base, 4);
            System.arraycopy(SdkUtils.intToBytes(-40 - 10 * i), 0, p, base + 4, 4);
            put(p, base + 8, networks[i][0], 32);
            put(p, base + 40, networks[i][1], 32);
        }
        return p;
    }
}
