/*
 * Provisions a device's Wi-Fi through its access point and fetches the device's scan of nearby
 * networks. Each public start method stores the SSID, password, channel and any key or extra data
 * in package-private fields, clears a buffer and starts worker threads built with this instance.
 * The static helpers give those workers the packet formats: a 16-byte header of magic, command,
 * payload length and a reserved word, then fixed-width fields. Parsed replies pass through
 * dispatchResponse to parseResponse, which reports config status to the ConfigWIFIListener and
 * scan results to the SdkMarker. StopConfigUsingAP only clears the running and active flags.
 */
package com.xm.sdk.interfaces.match;

import android.text.TextUtils;

import com.xm.sdk.bean.AudioBuffer;
import com.xm.sdk.bean.DevAPInfo;
import com.xm.sdk.interfaces.ConfigWIFIListener;
import com.xm.sdk.interfaces.SdkMarker;
import com.xm.sdk.log.XMLog;
import com.xm.sdk.util.SdkUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConfigDeviceSSID {
    /**
     * Upper limit on scanned access points; parseResponse clamps the count the device reports to
     * this value.
     */
    private int deviceCount;
    private ConfigApThread connectThread;
    private ApSearchThread sendThread;
    private WifiScanThread deviceInfoThread;
    private ConfigCatThread loockThread;
    AudioBuffer wifiBuffer = new AudioBuffer();
    int channel;
    /**
     * Set true by startConfig and startConfigWithKey and set false by StopConfigUsingAP; the
     * worker threads hold this instance and can read it.
     */
    boolean running;

    String ssid;
    String password;
    ConfigWIFIListener listener;
    String configUrl;
    private WifiListThread wifiListThread;
    /**
     * Set true by receiveWifiList and false by StopConfigUsingAP, so one stop call clears both
     * this flag and running.
     */
    boolean active;
    private SdkMarker wifiListListener;
    AudioBuffer infoBuffer = new AudioBuffer();
    /**
     * Nothing in this class sets it; parseResponse clears it when a 261 payload arrives outside a
     * Wi-Fi list request.
     */
    boolean pendingParse;
    /**
     * True only after StartConfigUsingAP_YANTECH; every other start method and sendConfigURL reset
     * it, so the latest call decides its value.
     */
    boolean yantech;
    String key;
    /**
     * Kept between calls, so the four-argument StartConfigUsingAP sends whatever an earlier
     * five-argument call stored.
     */
    String extraParam;
    /**
     * Only set by StartConfigUsingAP_Loock; buildLoockRequest copies it into a 64-byte slot, so it
     * must be at most 64 bytes.
     */
    byte[] extraData;

    public ConfigDeviceSSID(ConfigWIFIListener listener) {
        this.listener = listener;
    }

    /**
     * 开始配网
     */
    public void StartConfigUsingAP(String ssid, String password, int channel) {
        yantech = false;
        startConfig(ssid, password, channel);

    }

    /**
     * 开始配网，使用当前保存的附加参数
     */
    public void StartConfigUsingAP(String ssid, String password, int channel, String key) {
        yantech = false;
        startConfigWithKey(ssid, password, channel, key, extraParam);
    }


    /**
     * 开始配网；key为空时不带key和附加参数
     */
    public void StartConfigUsingAP(String ssid, String password, int channel, String key, String extraParam) {
        yantech = false;
        if (key != null && !key.equals("")) {
            startConfigWithKey(ssid, password, channel, key, extraParam);
        } else {
            startConfig(ssid, password, channel);
        }
    }

    /**
     * @param deviceCount 最大返回的AP数目
     *                    <p>
     *                    开始扫描路由器wifilist
     */
    public void receiveWifiList(String searchKey, int deviceCount) {
        this.searchKey = searchKey;
        this.deviceCount = deviceCount;
        active = true;
        // Each call starts a new pair of threads; the fields keep only the newest references.
        wifiListThread = new WifiListThread(this);
        wifiListThread.start();
        wifiBuffer.clear();
        deviceInfoThread = new WifiScanThread(this);
        deviceInfoThread.start();
    }

    /**
     * 设置扫描的监听
     */
    public void setWiFiListListener(SdkMarker listener) {
        this.wifiListListener = listener;
    }

    /**
     * 开始配网；key为空时不带key
     */
    public void StartConfigUsingAP_YANTECH(String ssid, String password, int channel, String key) {
        yantech = true;
        if (key != null && !key.equals("")) {
            startConfigWithKey(ssid, password, channel, key, null);
        } else {
            startConfig(ssid, password, channel);
        }
    }

    public void sendConfigURL(String configUrl) {
        yantech = false;
        this.configUrl = configUrl;
        // The thread is not kept in a field; it gets configUrl through this instance.
        ConfigLocalThread localThread = new ConfigLocalThread(this);
        localThread.start();
    }


    /**
     * 开始配网
     */
    public void StartConfigUsingAP_ForNovo(String ssid, String password, int channel) {
        yantech = false;
        startConfig(ssid, password, channel);
    }

    /**
     * @param extraData 额外数据
     */
    public void StartConfigUsingAP_Loock(String ssid, String password, int channel, String key, byte[] extraData) {
        yantech = false;
        // Unlike startConfig, this neither sets running nor clears infoBuffer, and it starts a
        // single ConfigCatThread.
        this.ssid = ssid;
        this.password = password;
        this.channel = channel;
        this.key = key;
        this.extraData = extraData;
        XMLog.log("StartConfigUsingAP_Loock-->");
        loockThread = new ConfigCatThread(this);
        loockThread.start();
    }

    /**
     * 停止配网
     */
    public void StopConfigUsingAP() {
        // Only flips the flags; no thread is interrupted or joined, so workers stop only if they
        // read these fields.
        running = false;
        active = false;
    }

    /**
     * 目前不做任何处理
     */
    public void setConnectTimeOut(int timeTime) {
    }

    /**
     * 开始配网
     */
    private void startConfig(String ssid, String password, int channel) {
        this.ssid = ssid;
        this.password = password;
        this.channel = channel;
        running = true;
        // Emptying infoBuffer keeps bytes left from an earlier attempt out of this attempt's
        // parsing.
        infoBuffer.clear();
        connectThread = new ConfigApThread(this);
        connectThread.start();
        sendThread = new ApSearchThread(this);
        sendThread.start();
    }

    /**
     * 开始配网
     */
    private void startConfigWithKey(String ssid, String password, int channel, String key, String extraParam) {
        this.ssid = ssid;
        this.password = password;
        this.channel = channel;
        this.key = key;
        this.extraParam = extraParam;
        running = true;
        infoBuffer.clear();
        connectThread = new ConfigApThread(this);
        connectThread.start();
        sendThread = new ApSearchThread(this);
        sendThread.start();
    }


    /**
     * Search text for the Wi-Fi list request; buildWifiListRequest copies its bytes into a
     * 128-byte field.
     */
    String searchKey;

    private boolean handleDeviceInfo(byte[] data, ApResponse response) {
        byte[] UUIDBUFFER = new byte[32];
        byte[] SNBUFFER = new byte[32];
        // size is the smaller of the declared payload size and the bytes actually read, or 0 when
        // the read returned null, so no copy runs past data.
        int size = data == null ? 0 : Math.min(response.getSize(), data.length);
        // Only an exact 64-byte payload yields an SN; any other size of 32 or more, such as 80,
        // fills the UUID from the first 32 bytes only, and below 32 both buffers stay zero-filled.
        if (size == 64) {// 前32字节为UUID，后32字节为SN
            System.arraycopy(data, 32, SNBUFFER, 0, 32);
            System.arraycopy(data, 0, UUIDBUFFER, 0, 32);
        }else if(size>=32){
            System.arraycopy(data, 0, UUIDBUFFER, 0, Math.min(size, UUIDBUFFER.length));
        }
        try {
            // trim also strips the NUL padding, because String.trim removes every character up to
            // U+0020.
            String UUID = new String(UUIDBUFFER, "utf-8").trim();
            String SN = new String(SNBUFFER, "utf-8").trim();
            XMLog.log(2, "get UUID-->" + UUID);
            XMLog.log(2, "get SN-->" + SN);
            DevAPInfo info = new DevAPInfo();
            info.setDid(UUID);
            if(SN!=null&&!SN.isEmpty())
                info.setSn(SN);
            // Status 0 is reported for every device-info payload, even when the UUID decodes
            // empty.
            listener.ConfigWIFIStatus(info, 0);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Returns false for a null buffer, for a 261 reply whose payload has not fully arrived, and
     * for a 261 reply outside a list request; every other path returns true.
     */
    private boolean parseResponse(AudioBuffer buffer, boolean forWifiList, ApResponse response) {
        if (buffer == null)
            return false;
        // A header that failed the magic check arrives as null; the -6 error goes to the config
        // listener or the list listener depending on forWifiList.
        if (response == null) {
            XMLog.log(5, "get info error-->Parsing error");
            if (!forWifiList) {
                listener.ConfigWIFIStatus(null, -6);
            } else
                notifyStatus(null, -6);
            return true;
        }
        // Sequence 260 means success and is reported as status 1 to the config listener whatever
        // forWifiList is.
        if (response.getSequence() == 260) {
            listener.ConfigWIFIStatus(null, 1);
            return true;
        } else if (response.getSequence() == 261) {
            // 数据还不够时稍等后再读
            if (buffer.size() < response.getSize()) {
                try {
                    // Nothing has been read yet, so the same header can be handled again once more
                    // bytes arrive; the 50 ms sleep spaces out those attempts.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return false;
            }
            byte[] data = buffer.read(response.getSize());
            if (!forWifiList) {
                pendingParse = false;
                return false;
            }
            if (data == null)
                return true;
            byte[] temp = new byte[4];
            int deviceCount = 0;
            // The first four payload bytes hold the access point count; with fewer than 4 bytes
            // the count stays 0.
            if (response.getSize() >= 4) {
                System.arraycopy(data, 0, temp, 0, temp.length);
                deviceCount = SdkUtils.bytesToInt(temp);
            }

            if (this.deviceCount <= deviceCount)
                deviceCount = this.deviceCount;
            ArrayList<WiFiInfo> APList = null;
            // Payloads under 24 bytes give a null list, which is still notified with status 1.
            if (response.getSize() >= 24) {
                APList = new ArrayList<WiFiInfo>();
                // Clamps to the entries actually present: a 220-byte payload holds (220-4)/72 = 3
                // entries, so a reported count of 5 becomes 3.
                int available = (data.length - 4) / 72;
                if (deviceCount > available)
                    deviceCount = available;
                // 每条72字节：信道4、信号4、SSID 32、加密方式32
                for (int i = 0; i < deviceCount; i++) {
                    WiFiInfo info = new WiFiInfo();
                    temp = new byte[4];
                    System.arraycopy(data, 4 + i * 72, temp, 0, temp.length);
                    info.setChannel(SdkUtils.bytesToInt(temp));
                    temp = new byte[4];
                    System.arraycopy(data, 4 + i * 72 + 4, temp, 0, temp.length);
                    info.setSiganl(SdkUtils.bytesToInt(temp));
                    temp = new byte[32];
                    System.arraycopy(data, 4 + i * 72 + 8, temp, 0, temp.length);
                    // The text stops at the first NUL, while the raw 32-byte array is stored
                    // alongside it.
                    info.setSsid(normalizeString(new String(temp)));
                    info.setRawSSID(temp);
                    temp = new byte[32];
                    System.arraycopy(data, 4 + i * 72 + 40, temp, 0, temp.length);
                    info.setSecurity(normalizeString(new String(temp)));//去掉\0
                    info.setRawSecurity(temp);
                    APList.add(info);
                }
            }
            notifyStatus(APList, 1);
        } else {
            // Every sequence other than 260 and 261 is handled as a device-info reply.
            handleDeviceInfo(buffer.read(response.getSize()), response);
            return true;
        }
        return true;
    }

    private void notifyStatus(ArrayList<WiFiInfo> wiFiInfo, int status) {

        if (wifiListListener != null) {
            wifiListListener.onWiFiList(wiFiInfo, status);
        }
    }

    /**
     * The pattern matches from index 0 up to the first NUL, so "AP\0\0" becomes "AP"; a string
     * starting with NUL matches empty and returns null. The UTF-8 bytes of the match are decoded
     * again with the platform default charset.
     */
    private static String normalizeString(String in) {
        try {
            Matcher m = Pattern.compile("([^\0]*)").matcher(in);
            String out = in;
            if (m.find(0)) {
                out = new String(m.group(1).getBytes("utf-8"));
            }
            return TextUtils.isEmpty(out) ? null : out;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    static void notifyWifiListError(ConfigDeviceSSID config, List list, int status) {
        // The list listener receives null with status -5 whatever list and status are passed.
        config.notifyStatus(null, -5);
    }

    /**
     * Reads the 16-byte header, so data must hold at least 16 bytes; a magic mismatch returns
     * null, which parseResponse reports as -6. The reserved word is read but not stored.
     */
    static ApResponse parseHeader(ConfigDeviceSSID config, byte[] data) {
        ApResponse response = new ApResponse();
        byte[] magic = new byte[4];
        System.arraycopy(data, 0, magic, 0, magic.length);
        if (SdkUtils.bytesToInt(magic) != 0x11AA22BB) {
            return null;
        }
        byte[] cmd = new byte[4];
        System.arraycopy(data, 4, cmd, 0, cmd.length);
        response.setSequence(SdkUtils.bytesToInt(cmd));
        byte[] length = new byte[4];
        System.arraycopy(data, 8, length, 0, length.length);
        response.setSize(SdkUtils.bytesToInt(length));
        byte[] reserved = new byte[4];
        System.arraycopy(data, 12, reserved, 0, reserved.length);
        return response;
    }

    static boolean dispatchResponse(ConfigDeviceSSID config, AudioBuffer buffer, boolean forWifiList, ApResponse response) {
        return config.parseResponse(buffer, forWifiList, response);
    }

    /**
     * Builds a 16-byte header with command 258 plus a 128-byte body; the key's default-charset
     * bytes start at offset 16 and the rest stays zero. A key over 128 bytes makes arraycopy
     * throw.
     */
    static byte[] buildWifiListRequest(ConfigDeviceSSID config, String searchKey) {
        byte[] keyBytes = searchKey.getBytes();
        byte[] packet = new byte[144];
        byte[] magic = SdkUtils.intToBytes(0x11AA22BB);
        byte[] cmd = SdkUtils.intToBytes(258);
        byte[] length = SdkUtils.intToBytes(128);
        byte[] reserved = SdkUtils.intToBytes(0);
        System.arraycopy(magic, 0, packet, 0, magic.length);
        System.arraycopy(cmd, 0, packet, 4, cmd.length);
        System.arraycopy(length, 0, packet, 8, length.length);
        System.arraycopy(reserved, 0, packet, 12, reserved.length);
        System.arraycopy(keyBytes, 0, packet, 16, keyBytes.length);
        return packet;
    }

    /**
     * Only the magic decides the result; the length is just logged and the command is not checked.
     */
    static boolean checkWifiListReply(ConfigDeviceSSID config, byte[] data) {
        byte[] temp = new byte[4];
        System.arraycopy(data, 0, temp, 0, temp.length);
        int magic = SdkUtils.bytesToInt(temp);
        if (magic != 0x11AA22BB) {
            XMLog.log(5, "get info error-->Parsing error" + magic);
            return false;
        }
        byte[] cmd = new byte[4];
        System.arraycopy(data, 4, cmd, 0, cmd.length);
        byte[] length = new byte[4];
        System.arraycopy(data, 8, length, 0, length.length);
        int size = SdkUtils.bytesToInt(length);
        XMLog.log(2, " length=" + size);
        byte[] reserved = new byte[4];
        System.arraycopy(data, 12, reserved, 0, reserved.length);
        return true;
    }

    /**
     * Builds 180 bytes with magic 0x55AA55AA, command 1 and length 164 (180 minus the header):
     * channel at 16, SSID in 32 bytes at 20, password in 64 bytes at 52 and extra data in 64 bytes
     * at 116. Longer fields make arraycopy throw.
     */
    static byte[] buildLoockRequest(ConfigDeviceSSID config, String ssid, String password, int channel) {
        byte[] ssidBytes = ssid.getBytes();
        byte[] passwordBytes = password.getBytes();
        byte[] packet = new byte[180];
        byte[] magic = SdkUtils.intToBytes(0x55AA55AA);
        byte[] cmd = SdkUtils.intToBytes(1);
        byte[] length = SdkUtils.intToBytes(164);
        byte[] reserved = SdkUtils.intToBytes(0);
        byte[] channelBytes = SdkUtils.intToBytes(channel);
        byte[] emptyExtra = new byte[64];
        System.arraycopy(magic, 0, packet, 0, magic.length);
        System.arraycopy(cmd, 0, packet, 4, cmd.length);
        System.arraycopy(length, 0, packet, 8, length.length);
        System.arraycopy(reserved, 0, packet, 12, reserved.length);
        System.arraycopy(channelBytes, 0, packet, 16, channelBytes.length);
        System.arraycopy(ssidBytes, 0, packet, 20, ssidBytes.length);
        System.arraycopy(passwordBytes, 0, packet, 52, passwordBytes.length);
        if (config.extraData == null) {
            System.arraycopy(emptyExtra, 0, packet, 116, emptyExtra.length);
        } else {
            System.arraycopy(config.extraData, 0, packet, 116, config.extraData.length);
        }
        return packet;
    }

    /**
     * A magic mismatch reports -6 and returns false; command 260 reports success; otherwise the
     * word at offset 12, the header's reserved slot, is a result code where 0 gives status 1 and
     * anything else gives -4.
     */
    static boolean handleLoockReply(ConfigDeviceSSID config, byte[] data) {
        byte[] temp = new byte[4];
        System.arraycopy(data, 0, temp, 0, temp.length);
        int magic = SdkUtils.bytesToInt(temp);
        if (magic != 0x55AA55AA) {
            XMLog.log(5, "get info error-->Parsing error" + magic);
            config.listener.ConfigWIFIStatus(null, -6);
            return false;
        }
        byte[] cmdBytes = new byte[4];
        System.arraycopy(data, 4, cmdBytes, 0, cmdBytes.length);
        int cmd = SdkUtils.bytesToInt(cmdBytes);
        if (cmd == 260) {
            config.listener.ConfigWIFIStatus(null, 1);
        } else {
            byte[] length = new byte[4];
            System.arraycopy(data, 8, length, 0, length.length);
            byte[] resultBytes = new byte[4];
            System.arraycopy(data, 12, resultBytes, 0, resultBytes.length);
            int result = SdkUtils.bytesToInt(resultBytes);
            if (result == 0) {
                config.listener.ConfigWIFIStatus(null, 1);
            } else {
                config.listener.ConfigWIFIStatus(null, -4);
            }
        }
        return true;
    }

    /**
     * Builds 148 bytes: a header with command 256 and length 132 (148 minus 16), SSID in 64 bytes
     * at 16, password in 64 bytes at 80 and the channel at 144.
     */
    static byte[] buildConfigRequest(ConfigDeviceSSID config, String ssid, String password, int channel) {
        byte[] ssidBytes = ssid.getBytes();
        byte[] passwordBytes = password.getBytes();
        byte[] channelBytes = SdkUtils.intToBytes(channel);
        byte[] packet = new byte[148];
        byte[] magic = SdkUtils.intToBytes(0x11AA22BB);
        byte[] cmd = SdkUtils.intToBytes(256);
        byte[] length = SdkUtils.intToBytes(132);
        byte[] reserved = SdkUtils.intToBytes(0);
        System.arraycopy(magic, 0, packet, 0, magic.length);
        System.arraycopy(cmd, 0, packet, 4, cmd.length);
        System.arraycopy(length, 0, packet, 8, length.length);
        System.arraycopy(reserved, 0, packet, 12, reserved.length);
        System.arraycopy(ssidBytes, 0, packet, 16, ssidBytes.length);
        System.arraycopy(passwordBytes, 0, packet, 80, passwordBytes.length);
        System.arraycopy(channelBytes, 0, packet, 144, channelBytes.length);
        return packet;
    }

    /**
     * A null key is sent as empty. Layout: SSID in 32 bytes at 16, password in 32 at 48, channel
     * at 80, a zero word at 84 and the key in the last 16 bytes from 88. The length field is 72
     * (32+32+4+4) plus the key length, so key "abcd" gives 76; a key over 16 bytes makes arraycopy
     * throw.
     */
    static byte[] buildConfigRequestWithKey(ConfigDeviceSSID config, String ssid, String password, int channel, String key) {
        if (key == null) {
            key = "";
        }
        byte[] ssidBytes = ssid.getBytes();
        byte[] passwordBytes = password.getBytes();
        byte[] channelBytes = SdkUtils.intToBytes(channel);
        byte[] zeroBytes = SdkUtils.intToBytes(0);
        byte[] keyBytes = key.getBytes();
        byte[] packet = new byte[104];
        byte[] magic = SdkUtils.intToBytes(0x11AA22BB);
        byte[] cmd = SdkUtils.intToBytes(256);
        byte[] length = SdkUtils.intToBytes(72 + keyBytes.length);
        byte[] reserved = SdkUtils.intToBytes(0);
        System.arraycopy(magic, 0, packet, 0, magic.length);
        System.arraycopy(cmd, 0, packet, 4, cmd.length);
        System.arraycopy(length, 0, packet, 8, length.length);
        System.arraycopy(reserved, 0, packet, 12, reserved.length);
        System.arraycopy(ssidBytes, 0, packet, 16, ssidBytes.length);
        System.arraycopy(passwordBytes, 0, packet, 48, passwordBytes.length);
        System.arraycopy(channelBytes, 0, packet, 80, channelBytes.length);
        System.arraycopy(zeroBytes, 0, packet, 84, zeroBytes.length);
        System.arraycopy(keyBytes, 0, packet, 88, keyBytes.length);
        return packet;
    }
}
