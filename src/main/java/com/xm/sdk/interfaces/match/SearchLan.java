/*
 * Runs a LAN device search and decodes the search protocol's replies. startSearch records its
 * settings and calls Search, which opens a fresh static UDP socket and starts a send thread and a
 * receive thread, both handed this instance. The static isSearch flag is the shared stop signal,
 * and stopSearch only clears it. getAPResultInfo reads the 16-byte reply header, getInfo unpacks a
 * device-info packet into a DevSearchInfo, and getSN passes a serial reply to the delegate and
 * then stops the search.
 */
package com.xm.sdk.interfaces.match;

import com.xm.sdk.bean.AudioBuffer;
import com.xm.sdk.bean.DevSearchInfo;
import com.xm.sdk.interfaces.SearchLanListener;
import com.xm.sdk.log.XMLog;
import com.xm.sdk.util.SdkUtils;

import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;

public class SearchLan {

	/**
	 * UDP destination port; UdpSendThread uses it for SearchDID requests as well.
	 */
	public static final int DEST_PORT = 5001;

	/**
	 * Written as SearchLan.DATA_LEN so that the forward reference compiles; as a compile-time
	 * constant it already has the value 500 here.
	 */
	static byte[] sendBuff = new byte[SearchLan.DATA_LEN];
	static DatagramPacket sendPacket = new DatagramPacket(sendBuff, sendBuff.length);

	/**
	 * Static, so it is shared by every SearchLan instance: stopSearch on one instance also clears
	 * it for any other search.
	 */
	public static boolean isSearch;
	static DatagramSocket socket;
	Socket socket1 = null;

	String url;
	String sn="";
	long timeOut;

	ArrayList list = new ArrayList();
	String token ="";
	String ipAddr;

	SearchLanListener mDelegate;

	static DatagramSocket udpSocket = null;
	static DatagramPacket receivePacket = null;
	LanSendThread m_SendThread;
	UdpReceiveThread2 m_PacketThread;

	private static final int DATA_LEN = 500;

AudioBuffer apByteBuffer = new AudioBuffer();
	int code;

	public SearchLan(SearchLanListener delegate) {
		mDelegate = delegate;
	}

	public void startSearch() {
		// Both overloads set their fields before Search starts the threads, and Thread.start
		// guarantees the threads see those values.
		timeOut = 6000;
		isSearch = true;
		apByteBuffer.clear();
		Search();
	}

	/**
	 * This overload also replaces list with a new empty one and stores ipAddr and sn; the
	 * no-argument form keeps their previous values.
	 */
	public void startSearch(String ipAddr, String sn) {
		timeOut = 6000;
		isSearch = true;
		list = new ArrayList();
		this.ipAddr = ipAddr;
		this.sn = sn;
		apByteBuffer.clear();
		Search();
	}

	public void stopSearch() {
		isSearch = false;
	}

	/**
	 * new DatagramSocket() binds to any free local port. If that fails, no thread is started and
	 * isSearch is cleared.
	 */
	private void Search() {
		try {
			socket = new DatagramSocket();

			m_SendThread = new LanSendThread(this);
			m_SendThread.start();

			m_PacketThread = new UdpReceiveThread2(this);
			m_PacketThread.start();

		} catch (SocketException e1) {
			e1.printStackTrace();
			XMLog.log(5,"Search online device-->error:" + e1.getMessage());
			isSearch = false;
		}

	}

	/**
	 * Acts only on cmd 279. It decodes data as UTF-8 and trims it, which strips padding NULs
	 * because trim removes every char up to a space. It then reports the value to mDelegate and
	 * stops the search. Any other cmd is ignored, and the result is true in every case.
	 */
	final boolean getSN(int cmd, byte[] data) {

		if (cmd == 279) {
			String sn;

			try {
				sn = new String(data, "utf-8");
				sn = sn.trim();
				mDelegate.onSearchLan(sn);
				stopSearch();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}
		return true;
	}

	/**
	 * Reads four big-endian-by-SdkUtils ints at offsets 0, 4, 8 and 12. A magic mismatch returns
	 * null. Data shorter than 16 bytes makes arraycopy throw IndexOutOfBoundsException.
	 */
	final ApResponse getAPResultInfo(byte[] data) {
		ApResponse apResponse = new ApResponse();

		byte[] magicByte = new byte[4];
// 提取前4个字节作为幻数
		System.arraycopy(data, 0, magicByte, 0, magicByte.length);
		int magic = SdkUtils.bytesToInt(magicByte);
		if (magic != 0x11aa22bb) {
// not an expected protocol
			return null;
		}
		int index = 0;
		index += magicByte.length;
// 提取接下来的4个字节作为序号
		byte[] sequenceByte = new byte[4];
		System.arraycopy(data, index, sequenceByte, 0, sequenceByte.length);
		int sequence = SdkUtils.bytesToInt(sequenceByte);
		apResponse.setSequence(sequence);

		index += sequenceByte.length;
// 提取接下来的4个字节作为数据块大小
		byte[] sizeByte = new byte[4];
		System.arraycopy(data, index, sizeByte, 0, sizeByte.length);
		int size = SdkUtils.bytesToInt(sizeByte);
		apResponse.setSize(size);

		index += sizeByte.length;
// 提取接下来的4个字节保留字段（未使用）
		byte[] reservedByte = new byte[4];
		System.arraycopy(data, index, reservedByte, 0, reservedByte.length);

		return apResponse;
	}

	/**
	 * Fixed layout: magic 4, source 2, type 1, version 1, DID 32, so pos is 40 after the DID. An
	 * optional 32-byte serial follows, then IP 16, device type 16, version 16 and online flag 4.
	 * For example, a 92-byte packet reads the IP from 40 to 55 and the online int from 88. With
	 * the serial, every later field moves by 32 and 124 bytes are needed.
	 */
	public static DevSearchInfo getInfo(byte[] data) {

		DevSearchInfo bean = new DevSearchInfo();

		int pos = 0;

		byte[] magicByte = new byte[4];
		System.arraycopy(data, pos, magicByte, 0, magicByte.length);
		int magic = SdkUtils.bytesToInt(magicByte);
		if (magic != 0x55aa55aa) {

			XMLog.log(5,"get info error-->Parsing error," + byte2hex(data));
			return null;
		}

		pos += magicByte.length;

		byte[] sourceByte = new byte[2];
		System.arraycopy(data, pos, sourceByte, 0, sourceByte.length);
		short source = SdkUtils.bytesToShort(sourceByte);
		// A source value of zero or less rejects the packet with null.
		if (source <= 0) {
			XMLog.log(5,"get info size--> <=0");
			return null;
		}

		pos += sourceByte.length;

		byte[] typeByte = new byte[1];
		System.arraycopy(data, pos, typeByte, 0, typeByte.length);



		pos += typeByte.length;


		byte[] versionByte = new byte[1];
		System.arraycopy(data, pos, versionByte, 0, versionByte.length);
		pos += versionByte.length;

		byte[] didByte = new byte[32];
		System.arraycopy(data, pos, didByte, 0, didByte.length);
		String did = null;
		try {
			did = new String(didByte, "utf-8");
			did = did.trim();
			bean.mDID = did;

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			XMLog.log(e);
		}

		pos += didByte.length;
		String param = null;
		// The serial field is read only for packets longer than 110 bytes, which shifts the IP and
		// every later field by 32.
		if(data.length>110) {
			XMLog.log("data.length ---->" + data.length);
///多发送一个
			byte[] paramByte = new byte[32];
			System.arraycopy(data, pos, paramByte, 0, paramByte.length);
			try {
				param = new String(paramByte, "utf-8");
				param = param.trim();
				bean.sn = param;
				XMLog.log("bean.sn ---->" + bean.sn);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				XMLog.log(e);
			}
			pos += paramByte.length;
		}


		byte[] ipByte = new byte[16];
		System.arraycopy(data, pos, ipByte, 0, ipByte.length);
		// new String(byte[]) uses the platform default charset here, unlike the UTF-8 decoding
		// used for DID and serial.
		String ip = new String(ipByte).trim();
		bean.mIP = ip;
		pos += ipByte.length;



		byte[] devTypeByte = new byte[16];
		System.arraycopy(data, pos, devTypeByte, 0, devTypeByte.length);
		String devType = new String(devTypeByte).trim();

		bean.mDevType = devType;
		pos += devTypeByte.length;

		byte[] versionName = new byte[16];
		System.arraycopy(data, pos, versionName, 0, versionName.length);

		String v = new String(versionName).trim();
		bean.mVersion = v;

		pos += versionName.length;

		byte[] onLineByte = new byte[4];
		System.arraycopy(data, pos, onLineByte, 0, onLineByte.length);
		int onLine = SdkUtils.bytesToInt(onLineByte);

		bean.mOLine = onLine;

		return bean;
	}

	/**
	 * Renders each byte as two uppercase hex digits, padding single digits with 0. For example,
	 * {0x0A, (byte) 0xFF} gives 0AFF. A null array throws, and an empty array gives an empty
	 * string.
	 */
	public final static String byte2hex(byte[] b) {
		if (b == null) {
			throw new IllegalArgumentException("Argument b ( byte array ) is null! ");
		}
		String hs = "";
		String stmp = null;
		for (int n = 0; n < b.length; n++) {
			stmp = Integer.toHexString(b[n] & 0xff);
			if (stmp.length() == 1)
				hs = hs + "0" + stmp;
			else
				hs = hs + stmp;
		}
		return hs.toUpperCase();
	}
}
