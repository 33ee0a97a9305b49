/*
 * Finds devices on the local network over UDP. Each startSearch overload resets the found list,
 * sets the timeout and the static searching flag, then opens a new static DatagramSocket and
 * starts a send thread and a receive thread bound to this instance. handleReply turns a reply body
 * into a DevSearchInfo and passes each DID seen for the first time to the SearchDIDListener;
 * getInfo and parseReplyHeader decode the two reply layouts, told apart by their magic. searching,
 * socket and both packets are static, so every instance shares them and stopSearch clears the flag
 * for all.
 */
package com.xm.sdk.interfaces.match;

import com.xm.sdk.bean.AudioBuffer;
import com.xm.sdk.bean.DevSearchInfo;
import com.xm.sdk.interfaces.SearchDIDListener;
import com.xm.sdk.log.XMLog;
import com.xm.sdk.util.SdkUtils;

import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.ArrayList;

/**
 * 扫描局域网内在线设备工具类
 * <p>
 * 调用步骤: 1. startSearch() //开始搜索设备 2. 在
 * {@link SearchDIDListener#onSearchNewDevice(DevSearchInfo)} 中获取搜索到的设备信息。 3.
 * stopSearch() //停止搜索设备
 */
public class SearchDID {

    /**
     * sendPacket wraps this array, so whatever is written into sendBuffer is what sendPacket
     * carries.
     */
    private static byte[] sendBuffer = new byte[500];
    /**
     * Holds DevSearchInfo entries for duplicate checks; each start replaces it with a new list.
     */
    private ArrayList foundDevices = new ArrayList();
    SearchDIDListener listener;
    private UdpSendThread sendThread;
    private UdpReceiveThread receiveThread;
    /**
     * In milliseconds; every overload except startSearch(long) sets 6000.
     */
    long timeout;
    AudioBuffer infoBuffer = new AudioBuffer();
    String serialNumber = "";
    static DatagramPacket sendPacket = new DatagramPacket(sendBuffer,
            sendBuffer.length);
    static DatagramSocket socket;
    static DatagramPacket receivePacket = null;
    int searchType;
    String filterDid;
    /**
     * Public and static, so outside code or any instance can read or clear it.
     */
    public static boolean searching = false;

    /**
     * 初始化参数
     *
     * @param searchDIDListener 监听
     */
    public SearchDID(SearchDIDListener searchDIDListener) {
        listener = searchDIDListener;
    }

    /**
     * 开始搜索在线设备
     */
    public void startSearch() {
        // Keeps serialNumber, searchType and filterDid from earlier calls.
        timeout = 6000;
        SearchDID.searching = true;
        foundDevices = new ArrayList();
        infoBuffer.clear();
        startThreads();
    }

    /**
     * 开始搜索在线设备
     *
     * @param serialNumber 序列号
     */
    public void startSearch(String serialNumber) {
        timeout = 6000;// 默认超时时间为6S
        SearchDID.searching = true;
        foundDevices = new ArrayList();
        this.serialNumber = serialNumber;
        infoBuffer.clear();
        startThreads();
    }

    /**
     * @param serialNumber 序列号
     *                     <p>
     *                     开始搜索在线设备
     */
    public void startSearch(String serialNumber, int type) {
        timeout = 6000;// 默认超时时间为6S
        SearchDID.searching = true;
        foundDevices = new ArrayList();
        this.serialNumber = serialNumber;
        infoBuffer.clear();
        this.searchType = type;
        this.filterDid = null;
        startThreads();
    }

    /**
     * 开始搜索在线设备
     */
    public void startSearch(String serialNumber, int type, String filterDid) {
        timeout = 6000;// 默认超时时间为6S
        SearchDID.searching = true;
        foundDevices = new ArrayList();
        this.serialNumber = serialNumber;
        infoBuffer.clear();
        this.searchType = type;
        this.filterDid = filterDid;
        startThreads();
    }

    /**
     * 停止搜索在线设备
     */
    public void stopSearch() {
        SearchDID.searching = false;
    }

    /**
     * On SocketException no thread starts and searching is set back to false, so the flag shows
     * that the search did not start.
     */
    private void startThreads() {
        try {
            socket = new DatagramSocket();
            sendThread = new UdpSendThread(this);
            sendThread.start();
            receiveThread = new UdpReceiveThread(this);
            receiveThread.start();
        } catch (SocketException e) {
            e.printStackTrace();
            XMLog.log(5, "Search online device-->error:" + e.getMessage());
            SearchDID.searching = false;
        }
    }

    /**
     * 搜索在线设备
     *
     * @param timeout 单位：毫秒
     */
    public void startSearch(long timeout) {
        // Unlike the other overloads, it leaves infoBuffer and serialNumber unchanged.
        this.timeout = timeout;
        SearchDID.searching = true;
        foundDevices = new ArrayList();
        startThreads();
    }


    /**
     * buff must hold at least 32 bytes: the first 32, decoded as UTF-8 and trimmed, serve as both
     * sn and mDID. For cmd 513 with more than 32 bytes, bytes 32 to 35 give the type. Always
     * returns true.
     */
    final boolean handleReply(int cmd, byte[] buff) {

        byte[] temp = new byte[32];
        System.arraycopy(buff, 0, temp, 0, temp.length);
        XMLog.log("cmd type --->" + cmd);
        try {
            String SN = new String(temp, "utf-8");
            SN = SN.trim();
            XMLog.log(2, "get SN-->" + SN);
            DevSearchInfo info = new DevSearchInfo();
            info.sn = SN;
            info.mDID = SN;
            if (buff.length > 32) {
                if (cmd == 513) {
                    temp = new byte[4];
                    System.arraycopy(buff, 32, temp, 0, temp.length);

                    int type = SdkUtils.bytesToInt(temp);
                    XMLog.log("类型----》" + type);
                    info.setType(type);
                }
            }
            // The listener hears about a DID only on its first sighting in this search.
            if (addDevice(info))
                listener.onSearchNewDevice(info);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 添加新发现的设备，已存在的不重复添加
     *
     * @param info 扫描到的设备信息
     * @return true/false
     */
    final boolean addDevice(DevSearchInfo info) {
        // A linear scan comparing DIDs; a null info or a DID already in the list returns false and
        // is not added.
        if (info == null)
            return false;

        for (int i = 0; i < foundDevices.size(); i++) {
            if (((DevSearchInfo) foundDevices.get(i)).getDID().equals(
                    info.getDID())) {
                XMLog.log(2, "exist id-->" + info.getDID());
                return false;
            }
        }
        // 添加
        foundDevices.add(info);
        return true;
    }

    /**
     * Writes each byte as two uppercase hex digits, e.g. {0x0A, (byte) 0xFF} gives "0AFF"; masking
     * with 0xFF keeps negative bytes from turning into eight digits.
     */
    public static final String byte2hex(byte[] b) {
        if (b == null) {
            throw new java.lang.IllegalArgumentException(
                    "Argument b ( byte array ) is null! ");
        }
        String ret = "", hex = null;
        for (int i = 0; i < b.length; i++) {
            hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                ret += "0" + hex;
            } else {
                ret += hex;
            }
        }
        return ret.toUpperCase();
    }


    /**
     * Layout: magic 0x55AA55AA, a two-byte size that must be positive, priority and success bytes
     * (read but not stored), a 32-byte DID at offset 8, then IP, type and version in 16 bytes each
     * and a four-byte online count. Returns null on a wrong magic or size.
     */
    public static DevSearchInfo getInfo(byte[] buf) {

        DevSearchInfo bean = new DevSearchInfo();
        byte[] temp = new byte[4];
        System.arraycopy(buf, 0, temp, 0, temp.length);
        int magic = SdkUtils.bytesToInt(temp);

        if (magic != 0x55AA55AA) {
            XMLog.log(5, "get info error-->Parsing error," + byte2hex(buf));
            return null;
        }
        int nDataIdx = 0;
        nDataIdx += temp.length;
        byte[] length = new byte[2];
        System.arraycopy(buf, nDataIdx, length, 0, length.length);
        short size = SdkUtils.bytesToShort(length);
        if (size <= 0) {
            XMLog.log(5, "get info size--> <=0");
            return null;
        }
        nDataIdx += length.length;
        byte[] resv_priority = new byte[1];
        System.arraycopy(buf, nDataIdx, resv_priority, 0,
                resv_priority.length);
        nDataIdx += resv_priority.length;
        byte[] success = new byte[1];
        System.arraycopy(buf, nDataIdx, success, 0, success.length);
        nDataIdx += success.length;
        byte[] szDeviceID = new byte[32];
        System.arraycopy(buf, nDataIdx, szDeviceID, 0,
                szDeviceID.length);
        try {
            bean.mDID = new String(szDeviceID, "utf-8");
            bean.mDID = bean.mDID.trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            XMLog.log(e);
        }
        nDataIdx += szDeviceID.length;
        // Buffers longer than 110 bytes carry a 32-byte SN after the DID, shifting the later
        // fields by 32; the count then sits at 120 to 124 instead of 88 to 92.
        if (buf.length > 110) {
            XMLog.log("data.length ---->" + buf.length);
            byte[] SN = new byte[32];
            System.arraycopy(buf, nDataIdx, SN, 0,
                    SN.length);
            try {
                bean.sn = new String(SN, "utf-8");
                bean.sn = bean.sn.trim();
                XMLog.log("bean.sn ---->" + bean.sn);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                XMLog.log(e);
            }
            nDataIdx += SN.length;
        }

        byte[] szDeviceIP = new byte[16];
        System.arraycopy(buf, nDataIdx, szDeviceIP, 0,
                szDeviceIP.length);
        // IP, type and version are decoded with the platform default charset and trimmed of
        // padding.
        bean.mIP = new String(szDeviceIP).trim();
        nDataIdx += szDeviceIP.length;
        byte[] szDeviceType = new byte[16];
        System.arraycopy(buf, nDataIdx, szDeviceType, 0,
                szDeviceType.length);
        bean.mDevType = new String(szDeviceType).trim();
        nDataIdx += szDeviceType.length;
        byte[] szSoftwareVersion = new byte[16];
        System.arraycopy(buf, nDataIdx, szSoftwareVersion, 0,
                szSoftwareVersion.length);
        bean.mVersion = new String(szSoftwareVersion).trim();
        nDataIdx += szSoftwareVersion.length;
        byte[] nOnLineCount = new byte[4];
        System.arraycopy(buf, nDataIdx, nOnLineCount, 0,
                nOnLineCount.length);
        bean.mOLine = SdkUtils.bytesToInt(nOnLineCount);
        return bean;
    }

    /**
     * Same 16-byte header check as ConfigDeviceSSID.parseHeader; the search argument is not read.
     */
    static ApResponse parseReplyHeader(SearchDID search, byte[] data) {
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

}
