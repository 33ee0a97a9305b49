/*
 * Builds the binary frames and JSON bodies sent to a camera, and parses the header at the front of
 * incoming stream packets. The binary builders write a fixed-offset header (a four-byte sign
 * value, a command, lengths and counters) ahead of a payload, and parseStreamHeader reads the same
 * 24-byte layout back into an AVStreamHeader. The static ddmppFlag, set through updateDdmppFlag,
 * switches buildExtPacket, buildExtHeader, buildChannelPacket and parseStreamHeader to a second
 * layout, so it must be set for the current device before those calls. The JSON builders start
 * from createBaseJson, which copies the static serial set through setCameraSn, add their own keys,
 * and return the text as bytes, usually null if a put throws JSONException.
 */
package com.xm.sdk.struct;

import com.xm.sdk.conversion.MD5Utils;
import com.xm.sdk.log.XMLog;
import com.xm.sdk.struct.stream.AVStreamHeader;
import com.xm.sdk.util.SdkUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Camera协议包打包类
 */
public class CameraProtocol {
	/**
	 * Written as camera_sn into every body that createBaseJson starts; static, so one value serves
	 * all callers in the process, and it stays null until setCameraSn runs.
	 */
	private static String cameraSn;
	/**
	 * Read only by buildVolumeByModelRequest to choose between two volume keys; null until
	 * setDeviceModel is called.
	 */
	private static String deviceModel;

	/**
	 * Chooses the alternate layout in the Ext builders, buildChannelPacket and parseStreamHeader;
	 * being static, the last updateDdmppFlag call decides the layout for every later build and
	 * parse.
	 */
	private static boolean ddmppFlag;

	/**
	 * True only for a non-null name starting with "DDMPP" in exactly that case: "DDMPP-A" sets
	 * true, while "ddmpp-a", "" or null reset it to false, so calling it for a new device also
	 * clears a previous setting.
	 */
	public static void updateDdmppFlag(String dev) {
		if (dev != null && dev.startsWith("DDMPP")) {
			ddmppFlag = true;
		} else {
			ddmppFlag = false;
		}
	}

	/**
	 * Lays out a 16-byte header then the payload: sign at 0–3, cmd at 4–5, zeros at 6–11, payload
	 * length at 12–15, payload from 16. A 10-byte payload yields 26 bytes with 10 written in the
	 * length slot; a null data throws at data.length.
	 */
	public static byte[] buildPacket(short cmd, byte[] data) {
		// The same sign value is written by buildExtPacket, buildHeader, buildExtHeader and
		// buildChannelPacket, and parseStreamHeader rejects input not starting with it or its
		// second accepted value.
		int sign = 1437226410;
		byte[] cmdByteArray = SdkUtils.shortToBytes(cmd);
		// Never filled, so it only keeps bytes 6–11 zero.
		byte[] snByteArray = new byte[6];
		int size = data.length;
		byte[] signByteArray = SdkUtils.intToBytes(sign);
		byte[] sizeByteArray = SdkUtils.intToBytes(size);
		// The fixed offsets leave room for four-byte ints and two-byte shorts from SdkUtils; a
		// longer array would overlap the next field or run past the end.
		byte[] packet = new byte[16 + size];
		System.arraycopy(signByteArray, 0, packet, 0, signByteArray.length);
		System.arraycopy(cmdByteArray, 0, packet, 4, cmdByteArray.length);
		System.arraycopy(snByteArray, 0, packet, 6, snByteArray.length);
		System.arraycopy(sizeByteArray, 0, packet, 12, sizeByteArray.length);
		System.arraycopy(data, 0, packet, 16, data.length);
		return packet;
	}

	/**
	 * With ddmppFlag set this delegates to buildPacket. Otherwise it writes a 24-byte header: sign
	 * 0–3, version 0x10 at 4, 0xE0 at 5, zeros at 6–7, 1 at 8–9 and at 10–11, payload length at
	 * 12–13, cmd at 14–15, zeros at 16–23, payload from 24. parseStreamHeader reads its packet
	 * count, current packet, size and command from these same positions.
	 */
	public static byte[] buildExtPacket(short cmd, byte[] data) {
		if (ddmppFlag) {
			return buildPacket(cmd, data);
		}
		int sign = 1437226410;
		byte version = 0x10;
		byte sign0 = (byte) 0xE0;
		short sRandNum = 1;
		short sFrameNum = 1;
		// The length keeps only two bytes: a 40000-byte payload reads back as negative if taken as
		// signed, and 70000 bytes is stored as 4464 while the buffer still carries all 70000.
		short dataLen = (short) data.length;
		// The command lands in the slot at 14–15, not at 4–5 where buildPacket puts it, so the two
		// layouts cannot be read with one parser.
		short reserve3 = cmd;
		byte[] signByteArray = SdkUtils.intToBytes(sign);
		byte[] versionByte = { version };
		byte[] sign0ByteArray = { sign0 };
		byte[] sRandNumByteArray = SdkUtils.shortToBytes(sRandNum);
		byte[] sFrameNumByteArray = SdkUtils.shortToBytes(sFrameNum);
		byte[] dataLenByteArray = SdkUtils.shortToBytes(dataLen);
		byte[] reserve3ByteArray = SdkUtils.shortToBytes(reserve3);
		// Bytes 6–7 and 16–23 are never written and stay zero.
		byte[] packet = new byte[24 + data.length];
		System.arraycopy(signByteArray, 0, packet, 0, signByteArray.length);
		System.arraycopy(versionByte, 0, packet, 4, versionByte.length);
		System.arraycopy(sign0ByteArray, 0, packet, 5, 1);
		System.arraycopy(sRandNumByteArray, 0, packet, 8, sRandNumByteArray.length);
		System.arraycopy(sFrameNumByteArray, 0, packet, 10, sFrameNumByteArray.length);
		System.arraycopy(dataLenByteArray, 0, packet, 12, dataLenByteArray.length);
		System.arraycopy(reserve3ByteArray, 0, packet, 14, reserve3ByteArray.length);
		System.arraycopy(data, 0, packet, 24, data.length);
		return packet;
	}

	/**
	 * Same 16-byte layout as buildPacket with no payload; the slot at 12–15 gets a zero int, so a
	 * receiver sees an empty body.
	 */
	public static byte[] buildHeader(short cmd) {
		int sign = 1437226410;
		int sequenceNumber = 0;
		byte[] signByteArray = SdkUtils.intToBytes(sign);
		byte[] cmdByteArray = SdkUtils.shortToBytes(cmd);
		byte[] snByteArray = new byte[6];
		byte[] sequenceNumberByteArray = SdkUtils.intToBytes(sequenceNumber);
		byte[] packet = new byte[16];
		System.arraycopy(signByteArray, 0, packet, 0, signByteArray.length);
		System.arraycopy(cmdByteArray, 0, packet, 4, cmdByteArray.length);
		System.arraycopy(snByteArray, 0, packet, 6, snByteArray.length);
		System.arraycopy(sequenceNumberByteArray, 0, packet, 12, sequenceNumberByteArray.length);
		return packet;
	}

	/**
	 * Header-only form of buildExtPacket: the same 24 bytes with length 0 at 12–13 and cmd at
	 * 14–15, or buildHeader's 16 bytes when ddmppFlag is set.
	 */
	public static byte[] buildExtHeader(short cmd) {
		if (ddmppFlag) {
			return buildHeader(cmd);
		}
		int sign = 1437226410;
		byte version = 0x10;
		byte sign0 = (byte) 0xE0;
		short sRandNum = 1;
		short sFrameNum = 1;
		short dataLen = 0;
		short reserve3 = cmd;
		byte[] signByteArray = SdkUtils.intToBytes(sign);
		byte[] versionByte = { version };
		byte[] sign0ByteArray = { sign0 };
		byte[] sRandNumByteArray = SdkUtils.shortToBytes(sRandNum);
		byte[] sFrameNumByteArray = SdkUtils.shortToBytes(sFrameNum);
		byte[] dataLenByteArray = SdkUtils.shortToBytes(dataLen);
		byte[] reserve3ByteArray = SdkUtils.shortToBytes(reserve3);
		byte[] packet = new byte[24];
		System.arraycopy(signByteArray, 0, packet, 0, signByteArray.length);
		System.arraycopy(versionByte, 0, packet, 4, versionByte.length);
		System.arraycopy(sign0ByteArray, 0, packet, 5, 1);
		System.arraycopy(sRandNumByteArray, 0, packet, 8, sRandNumByteArray.length);
		System.arraycopy(sFrameNumByteArray, 0, packet, 10, sFrameNumByteArray.length);
		System.arraycopy(dataLenByteArray, 0, packet, 12, dataLenByteArray.length);
		System.arraycopy(reserve3ByteArray, 0, packet, 14, reserve3ByteArray.length);
		return packet;
	}

	/**
	 * 视频流头转成结构体
	 * 
	 * @param b
	 *            视频数据的字节数组
	 * @return AVStreamHeader
	 */
	public static AVStreamHeader parseStreamHeader(byte[] b) {
		// Alternate layout: sign at 0–3 must match or null is returned; byte 4 is skipped, then
		// byte 5 frame model, 6 frame type, 7 frame rate, 8–9 and 10–11 the resolution pair, 12–13
		// packet count, 14–15 current packet, 16–19 timestamp, 20–21 payload size. Input needs at
		// least 22 bytes, and single bytes are stored unmasked, so 0xFF becomes -1.
		if (ddmppFlag) {
			AVStreamHeader header = new AVStreamHeader();
			int offset = 0;
			int sum = 4;
			byte[] bSign = new byte[sum];
			System.arraycopy(b, offset, bSign, 0, bSign.length);
			int sign = SdkUtils.bytesToInt(bSign);
			if (sign != 1437226410) {
				return null;
			}
			offset += sum;

			sum = 1;
			byte[] bNum = new byte[sum];
			// Copies from offset+1, which is byte 5, then moves offset by two so the frame type is
			// read from byte 6.
			System.arraycopy(b, offset + 1, bNum, 0, bNum.length);
			header.m_VideoFrameModel = bNum[0];
			offset += 2;

			sum = 1;
			bNum = new byte[sum];
			System.arraycopy(b, offset, bNum, 0, bNum.length);
			header.m_FrameType = bNum[0];
			offset += sum;

			sum = 1;
			bNum = new byte[sum];
			System.arraycopy(b, offset, bNum, 0, bNum.length);
			header.m_AVFrameRate = bNum[0];
			offset += sum;

			sum = 2;
			bNum = new byte[sum];
			System.arraycopy(b, offset, bNum, 0, bNum.length);
			header.m_VideoResolution[0] = SdkUtils.bytesToShort(bNum);
			offset += 2;

			sum = 2;
			bNum = new byte[sum];
			System.arraycopy(b, offset, bNum, 0, bNum.length);
			header.m_VideoResolution[1] = SdkUtils.bytesToShort(bNum);
			offset += 2;

			sum = 2;
			bNum = new byte[sum];
			System.arraycopy(b, offset, bNum, 0, bNum.length);
			header.m_PacketCnt = SdkUtils.bytesToShort(bNum);
			offset += 2;

			sum = 2;
			bNum = new byte[sum];
			System.arraycopy(b, offset, bNum, 0, bNum.length);
			header.m_CurPacketNum = SdkUtils.bytesToShort(bNum);
			offset += 2;

			sum = 4;
			bNum = new byte[sum];
			System.arraycopy(b, offset, bNum, 0, bNum.length);
			header.m_TimeStamp = SdkUtils.bytesToInt(bNum);
			offset += 4;

			sum = 2;
			bNum = new byte[sum];
			System.arraycopy(b, offset, bNum, 0, bNum.length);
			header.m_PacketDataSize = SdkUtils.bytesToShort(bNum);

			return header;
		}
		// Default layout, the 24-byte header built by buildExtPacket and buildChannelPacket.
		// Several fields read the same bytes in different ways, for example bytes 14–15 as a whole
		// command and as bit fields, so input needs at least 24 bytes.
		int offset = 0;
		AVStreamHeader header = new AVStreamHeader();
		int sum = 4;
		byte[] bSign = new byte[sum];
		System.arraycopy(b, offset, bSign, 0, bSign.length);
		header.m_Sign = SdkUtils.bytesToInt(bSign);
		// Two sign values pass this check; any other makes the method dump the whole buffer as hex
		// to the log and return null, so callers must handle a null header.
		if (header.m_Sign == 1437226410 || header.m_Sign == 1438340539) {
			offset += sum;
		} else {
			if (b == null) {
				throw new IllegalArgumentException("Argument b ( byte array ) is null! ");
			}
			String str = "";
			String tmp = null;
			// Each byte becomes two hex digits, zero-padded and later upper-cased: bytes 5 and -1
			// give "05FF".
			for (int i = 0; i < b.length; i++) {
				tmp = Integer.toHexString(b[i] & 0xFF);
				if (tmp.length() == 1) {
					str += "0" + tmp;
				} else {
					str += tmp;
				}
			}
			str = str.toUpperCase();
			XMLog.log(str);
			XMLog.log(5, "get info error-->Parsing error");
			return null;

		}
		sum = 1;
		byte[] bNum = new byte[sum];
		System.arraycopy(b, offset, bNum, 0, bNum.length);
		// The frame header starts at byte 4; its value goes through SdkUtils.getHighNibble before
		// being stored.
		header.m_EnType = SdkUtils.getHighNibble(bNum[0]);
		offset += sum;

		sum = 1;
		bNum = new byte[sum];
		System.arraycopy(b, offset, bNum, 0, bNum.length);
		// Masked to 0–255, so 0x81 is stored as 129 rather than -127; the check for model 1 below
		// depends on this.
		header.m_VideoFrameModel = bNum[0] & 0xff;
		offset += sum;

		sum = 2;
		bNum = new byte[sum];
		System.arraycopy(b, offset, bNum, 0, bNum.length);
		// Bytes 6–7 masked to 0–65535; offset only reaches 8 here, and bytes 8–15 are read further
		// down by absolute index.
		header.m_FrameNum = SdkUtils.bytesToShort(bNum) & 0xffff;
		offset += sum;

		sum = 1;
		bNum = new byte[sum];
		// Reads absolute byte 15 and keeps its low five bits, so the rate spans 0–31: 0xB9 gives
		// 0x19, which is 25. Adding 8 then moves offset from 8 to 16 for the timestamp.
		System.arraycopy(b, 15, bNum, 0, bNum.length);
		header.m_AVFrameRate = bNum[0] & 0xff & 0x1f;
		offset += 8;

		sum = 8;
		bNum = new byte[sum];
		System.arraycopy(b, offset, bNum, 0, bNum.length);
		// Bytes 16–23, which the builders in this class leave zero.
		header.m_TimeStamp = SdkUtils.bytesToLong(bNum);

		// Only frame model 1 splits byte 14: the getHighNibble result becomes m_FrameType and the
		// low four bits go to setResolution, so 0x23 passes 3. For other models these fields keep
		// whatever AVStreamHeader sets by default.
		if (header.m_VideoFrameModel == 1) {
			sum = 1;
			bNum = new byte[sum];
			System.arraycopy(b, 14, bNum, 0, bNum.length);
			header.m_FrameType = SdkUtils.getHighNibble(bNum[0]);
			header.setResolution(bNum[0] & 0xf);
		}

		byte[] bNum2 = new byte[1];
		System.arraycopy(b, 15, bNum2, 0, bNum2.length);
		// Bit 7 of byte 15, taken through getHighBit, comes from the same byte that supplied the
		// five frame-rate bits.
		header.m_VideoType = SdkUtils.getHighBit(bNum2[0], 7);

		sum = 2;
		bNum = new byte[sum];
		System.arraycopy(b, 14, bNum, 0, bNum.length);
		// Bytes 14–15 again, this time as one short; it matches the command slot that
		// buildExtPacket writes.
		header.m_Cmd = SdkUtils.bytesToShort(bNum);

		sum = 2;
		bNum = new byte[sum];
		System.arraycopy(b, 8, bNum, 0, bNum.length);
		// Bytes 8–9 and 10–11 are the slots buildExtPacket fills with 1 and 1. They are not
		// masked, so values above 32767 come back negative, unlike m_PacketDataSize.
		header.m_PacketCnt = SdkUtils.bytesToShort(bNum);

		sum = 2;
		bNum = new byte[sum];
		System.arraycopy(b, 10, bNum, 0, bNum.length);
		header.m_CurPacketNum = SdkUtils.bytesToShort(bNum);

		sum = 2;
		bNum = new byte[sum];
		System.arraycopy(b, 12, bNum, 0, bNum.length);
		// Masked, so 0xFFFF gives 65535 rather than -1.
		header.m_PacketDataSize = SdkUtils.bytesToShort(bNum) & 0xffff;

		return header;
	}

	/**
	 * Writes a 12-byte header with no sign: a fixed command short at 0–1, payload length at 2–3,
	 * zeros at 4–7, 1 at byte 8, zeros at 9–11, payload from 12. A 5-byte payload gives 17 bytes,
	 * and the length slot truncates as in buildExtPacket.
	 */
	public static byte[] buildFramePacket(byte[] data) {
		byte[] packet = new byte[12 + data.length];
		int len = data.length;

		byte[] cmdBytes = SdkUtils.shortToBytes((short) 23205);
		byte[] data_lenBytes = SdkUtils.shortToBytes((short) len);
		byte[] reserve1Bytes = new byte[4];
		byte[] reserve2Bytes = new byte[1];
		reserve2Bytes[0] = 1;
		byte[] reserve3 = new byte[3];

		int offset = 0;
		System.arraycopy(cmdBytes, 0, packet, offset, cmdBytes.length);
		offset += cmdBytes.length;
		System.arraycopy(data_lenBytes, 0, packet, offset, data_lenBytes.length);
		offset += data_lenBytes.length;
		System.arraycopy(reserve1Bytes, 0, packet, offset, reserve1Bytes.length);
		offset += reserve1Bytes.length;
		System.arraycopy(reserve2Bytes, 0, packet, offset, reserve2Bytes.length);
		offset += reserve2Bytes.length;
		System.arraycopy(reserve3, 0, packet, offset, reserve3.length);
		offset += reserve3.length;
		System.arraycopy(data, 0, packet, offset, data.length);

		return packet;
	}

	/**
	 * With ddmppFlag set this returns buildFramePacket, and channel and cmd are not written.
	 * Otherwise the 24-byte header matches buildExtPacket's except that channel sits at byte 5,
	 * cmd at 6–7, and bytes 14–23 stay zero.
	 */
	public static byte[] buildChannelPacket(byte[] data, int channel, int cmd) {
		if (ddmppFlag) {
			return buildFramePacket(data);
		}
		int sign = 1437226410;
		byte version = 0x10;
		// The cast keeps the low eight bits, so channel 300 is sent as 44 and 200 is sent as 0xC8.
		byte channelByte = (byte) channel;
		short sRandNum = 1;
		short sFrameNum = 1;
		short dataLen = (short) data.length;
		byte[] signByteArray = SdkUtils.intToBytes(sign);
		byte[] versionByte = { version };
		byte[] channelByteArray = { channelByte };
		byte[] cmdByteArray = SdkUtils.shortToBytes((short) cmd);

		byte[] sRandNumByteArray = SdkUtils.shortToBytes(sRandNum);
		byte[] sFrameNumByteArray = SdkUtils.shortToBytes(sFrameNum);
		byte[] dataLenByteArray = SdkUtils.shortToBytes(dataLen);
		byte[] packet = new byte[24 + data.length];
		System.arraycopy(signByteArray, 0, packet, 0, signByteArray.length);

		System.arraycopy(versionByte, 0, packet, 4, 1);
		System.arraycopy(channelByteArray, 0, packet, 5, 1);
		System.arraycopy(cmdByteArray, 0, packet, 6, cmdByteArray.length);
		System.arraycopy(sRandNumByteArray, 0, packet, 8, sRandNumByteArray.length);
		System.arraycopy(sFrameNumByteArray, 0, packet, 10, sFrameNumByteArray.length);
		System.arraycopy(dataLenByteArray, 0, packet, 12, dataLenByteArray.length);
		System.arraycopy(data, 0, packet, 24, data.length);
		return packet;
	}

	/**
	 * Builds a handshake frame whose body is {"sign": MD5 of deviceId plus a fixed suffix}, behind
	 * a 16-byte header of four ints: a sign value different from the other builders, command 278,
	 * body length, and zero.
	 */
	public static byte[] buildSignRequest(String deviceId) {
		// Null is treated as an empty id, so the hash then covers only the suffix.
		if (null == deviceId) {
			deviceId = "";
		}
		JSONObject json = new JSONObject();
		String sign = MD5Utils.getMD5Value(deviceId + "xMLanReq%");
		try {
			json.put("sign", sign);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// getBytes() encodes with the platform default charset, and the length field counts the
		// encoded bytes, so multibyte text is measured in bytes.
		byte[] jsonBytes = json.toString().getBytes();
		int dataLength = jsonBytes.length;
		byte[] packet = new byte[16 + dataLength];

		int dataOffset = 0;
		byte[] signBytes = SdkUtils.intToBytes(296362683);
		byte[] commandBytes = SdkUtils.intToBytes(278);
		byte[] sizeBytes = SdkUtils.intToBytes(dataLength);
		byte[] reservBytes = SdkUtils.intToBytes(0);

		System.arraycopy(signBytes, 0, packet, dataOffset, signBytes.length);
		dataOffset += signBytes.length;

		System.arraycopy(commandBytes, 0, packet, dataOffset, commandBytes.length);
		dataOffset += commandBytes.length;

		System.arraycopy(sizeBytes, 0, packet, dataOffset, sizeBytes.length);
		dataOffset += sizeBytes.length;

		System.arraycopy(reservBytes, 0, packet, dataOffset, reservBytes.length);
		dataOffset += reservBytes.length;

		System.arraycopy(jsonBytes, 0, packet, dataOffset, jsonBytes.length);

		return packet;
	}

	/**
	 * Read later by buildVolumeByModelRequest, so it has to be set before that builder is used;
	 * each call replaces the model for every caller.
	 */
	public static void setDeviceModel(String deviceModel) {
		CameraProtocol.deviceModel = deviceModel;
	}

	/**
	 * Replaces the serial that createBaseJson copies into all later bodies; bodies built before
	 * this call keep the old value.
	 */
	public static void setCameraSn(String cameraSn) {
		CameraProtocol.cameraSn = cameraSn;
	}

	/**
	 * sample { "camera_sn" :""}
	 */
	public static JSONObject createBaseJson() {
		// Each call makes a fresh object, so a builder can add keys without affecting others. If
		// cameraSn is still null, org.json's put with a null value removes the key and the body
		// starts as {}.
		JSONObject json = new JSONObject();
		try {
			json.put("camera_sn", cameraSn);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * build the base body
	 * 
	 * @param cameraSn
	 *            camera serial number put into the body
	 */
	public static JSONObject createCameraSnJson(String cameraSn) {
		// Like createBaseJson but with the given serial instead of the stored one;
		// buildSnCtrlRequest uses it, and a null serial again leaves camera_sn out.
		JSONObject json = new JSONObject();
		try {
			json.put("camera_sn", cameraSn);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Pattern shared by the builders below: base body plus request keys, returned as
	 * default-charset bytes, or the stack trace is printed and null returned when a put throws, so
	 * callers need a null check.
	 */
	public static byte[] buildDomainRequest(String domain) {
		try {
			JSONObject json = createBaseJson();
			json.put("domain", domain);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The date string is sent exactly as given; nothing here checks its format.
	 */
	public static byte[] buildRecordDateRequest(int channel, String date, int type) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("date", date);
			json.put("type", type);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildResRequest(int channel, int res) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("res", res);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildFileRequest(int channel, String dirName, String fileName) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("dirname", dirName);
			json.put("filename", fileName);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildDirFileRequest(String dirName, String fileName) {
		try {
			JSONObject json = createBaseJson();
			json.put("dirname", dirName);
			json.put("filename", fileName);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Files keep the list's iteration order, and an empty list gives "files":[]. A null list
	 * throws NullPointerException, which the JSONException catch does not handle.
	 */
	public static byte[] buildFileListRequest(String dirName, List<String> fileList) {

		try {
			JSONArray jsonArray = new JSONArray();

			JSONObject json = createBaseJson();
			json.put("dirname", dirName);

			for (String name : fileList) {
				jsonArray.put(name);
			}

			json.put("files", jsonArray);

			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildFileTypeRequest(int channel, String dirName, String fileName, int type) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("dirname", dirName);
			json.put("filename", fileName);
			json.put("type", type);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildTokenCtrlRequest(int token, int ctrlCmd, int channel) {
		try {
			JSONObject json = createBaseJson();
			json.put("token", token);
			json.put("ctrlcmd", ctrlCmd);
			json.put("channel", channel);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildLanguageRequest(int language) {
		try {
			JSONObject json = createBaseJson();
			json.put("language", language);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * All four strings go into the body as given; no hashing is done here.
	 */
	public static byte[] buildChangePassRequest(String username, String random, String auth, String newpass) {
		try {
			JSONObject json = createBaseJson();
			json.put("username", username);
			json.put("random", random);
			json.put("auth", auth);
			json.put("newpass", newpass);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildRecordCountRequest(int alltimerecord, int alarmrecord, int manualrecord) {
		try {
			JSONObject json = createBaseJson();
			json.put("alltimerecord", alltimerecord);
			json.put("alarmrecord", alarmrecord);
			json.put("manualrecord", manualrecord);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The camera argument overwrites the camera_sn that createBaseJson copied in, so this body
	 * carries the passed serial. axis_size is read from the array, so it matches the axis entries;
	 * a null axis throws NullPointerException, which is not caught.
	 */
	public static byte[] buildMotionAxisRequest(int channel, String camera, int enable, int sensitivity, JSONArray axis) {

		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("camera_sn", camera);
			json.put("sensitivity", sensitivity);
			json.put("enable", enable);
			int size = axis.length();
			json.put("axis_size", size);
			json.put("axis", axis);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * All nine integers are copied under their own keys without range or order checks, so the
	 * start and end corners reach the device as passed.
	 */
	public static byte[] buildMotionRegionRequest(int channel, int width, int hight, int startx, int starty, int endx, int endy, int sensitivity, int enable) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("width", width);
			json.put("hight", hight);
			json.put("startx", startx);
			json.put("starty", starty);
			json.put("endx", endx);
			json.put("endy", endy);
			json.put("sensitivity", sensitivity);
			json.put("enable", enable);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildChannelResRequest(int channel, int res) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("res", res);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildBitrateRequest(int channel, int bitrate) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("bitrate", bitrate);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildMirrorRequest(int channel, int mirrorMode) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("mirror_mode", mirrorMode);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildIrModeRequest(int channel, int irmode) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("irmode", irmode);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildIrScheduleRequest(int channel, int irmode, int starttime, int endtime) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("irmode", irmode);
			json.put("starttime", starttime);
			json.put("endtime", endtime);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildCtrlRequest(int channel, int ctrl) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("ctrl", ctrl);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildSensitivityRequest(int channel, int sensitivity) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("sensitivity", sensitivity);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildStatusSensitivityRequest(int channel, int status, int sensitivity) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("sensitivity", sensitivity);
			json.put("status", status);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The caller's array is placed as the arminglist value next to channel and type.
	 */
	public static byte[] buildArmingListRequest(int channel, int type, JSONArray arminglist) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("type", type);
			json.put("arminglist", arminglist);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * auto_connect is written as 1 in every request; ssid, passwd, authType and channel are taken
	 * from the arguments.
	 */
	public static byte[] buildWifiRequest(String ssid, String passwd, int authType, int channel) {
		try {
			JSONObject json = createBaseJson();
			json.put("ssid", ssid);
			json.put("passwd", passwd);
			json.put("authType", authType);
			json.put("channel", channel);
			json.put("auto_connect", 1);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildVolumeRequest(int channel, int volume) {
		try {
			JSONObject json = createBaseJson();
			json.put("volume", volume);
			json.put("channel", channel);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildChannelQuery(int channel) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildChannelOnlyRequest(int channel) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildToneRequest(int channel, int toneid) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("toneid", toneid);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildChannelStatusRequest(int channel) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildToneSetRequest(int channel, int toneid) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("toneid", toneid);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildChannelInfoRequest(int channel) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildBrightnessRequest(int brightness) {
		JSONObject json = createBaseJson();
		try {
			json.put("screenBrightness", brightness);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * sec is a long, so put stores it as a JSON number without cutting it to int; zone and
	 * istwelve follow as given.
	 */
	public static byte[] buildTimeSyncRequest(long sec, int usec, int zone, int istwelve) {
		JSONObject json = createBaseJson();
		try {
			json.put("sec", sec);
			json.put("usec", 500);
			json.put("zone", zone);
			json.put("istwelve", istwelve);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same shape as the time-sync body, but it adds the countries string and time_format instead
	 * of istwelve.
	 */
	public static byte[] buildTimeZoneRequest(long sec, int zone, String countries, int time_format) {
		JSONObject json = createBaseJson();
		try {
			json.put("sec", sec);
			json.put("countries", countries);
			json.put("zone", zone);
			json.put("time_format", time_format);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildChannelEnableRequest(int channel, int enable) {
		JSONObject json = createBaseJson();
		try {
			json.put("channel", channel);
			json.put("enable", enable);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The qulity argument is stored under the key "quality", and intervalTime is stored as a long.
	 */
	public static byte[] buildPhotoRequest(int channel, int photonum, int qulity, long intervalTime, int width, int height) {
		JSONObject json = createBaseJson();
		try {
			json.put("channel", channel);
			json.put("photonum", photonum);
			json.put("quality", qulity);
			json.put("intervalTime", intervalTime);
			json.put("width", width);
			json.put("height", height);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildCtrlCmdRequest(int channel, int ctrlCmd) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("ctrlcmd", ctrlCmd);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Unlike most builders, a failed put falls back to buildEmptyRequest, so this never returns
	 * null.
	 */
	public static byte[] buildUrlRequest(String url, int type, int channel) {
		try {
			JSONObject json = createBaseJson();
			json.put("url", url);
			json.put("type", type);
			json.put("channel", channel);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildEmptyRequest();
	}

	public static byte[] buildTypeRequest(int type, int channel) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("type", type);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildModeRequest(int mode, int channel) {
		try {
			JSONObject json = createBaseJson();
			json.put("mode", mode);
			json.put("channel", channel);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildModeChannelRequest(int mode, int channel) {
		try {
			JSONObject json = createBaseJson();
			json.put("mode", mode);
			json.put("channel", channel);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildStatusRequest(int status) {
		try {
			JSONObject json = createBaseJson();
			json.put("status", status);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildChannelPing(int channel) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends a single-entry VideoRecordList for the channel with stream level 0, IsAllTheTime 0 and
	 * seven ArmTime items from Sun to Sat covering 000000 to 235959, plus VideoRecClose 0.
	 */
	public static byte[] buildVideoRecordListRequest(int channel) {
		try {
			JSONObject json = createBaseJson();
			JSONObject json_list = new JSONObject();

			JSONArray arr = new JSONArray();
			JSONArray timearr = new JSONArray();
			json_list.put("ChannelOpen", channel);
			json_list.put("StreamLvl", 0);
			json_list.put("IsAllTheTime", 0);
			timearr.put(createWeekArmItem("Sun", 1, "000000", "235959"));
			timearr.put(createWeekArmItem("Mon", 1, "000000", "235959"));
			timearr.put(createWeekArmItem("Tue", 1, "000000", "235959"));
			timearr.put(createWeekArmItem("Wed", 1, "000000", "235959"));
			timearr.put(createWeekArmItem("Thu", 1, "000000", "235959"));
			timearr.put(createWeekArmItem("Fri", 1, "000000", "235959"));
			timearr.put(createWeekArmItem("Sat", 1, "000000", "235959"));
			json_list.put("ArmTime", timearr);
			arr.put(json_list);

			json.put("VideoRecordList", arr);
			json.put("VideoRecClose", 0);

			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Each day item is built on createBaseJson, so it also carries camera_sn when a serial is set.
	 * IsEnable is written as 1, and the start and end times are stored as the given strings.
	 */
	private static JSONObject createWeekArmItem(String weekname, int Enable, String StartTime, String EndTime) {
		JSONObject json = createBaseJson();
		try {
			json.put("weekday", weekname);
			json.put("IsEnable", 1);
			json.put("StartTime", StartTime);
			json.put("EndTime", EndTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;

	}

	/**
	 * The return sits outside the try, so a failed put returns the keys added so far instead of
	 * null; buildCtrlModeRequest below works the same way.
	 */
	public static byte[] buildAreaRequest(int channel, int area, int horizontal, int vertical, int zoom, int step) {
		JSONObject json = createBaseJson();
		try {
			json.put("channel", channel);
			json.put("area", area);
			json.put("horizontal", horizontal);
			json.put("vertical", vertical);
			json.put("zoom", zoom);
			json.put("step", step);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString().getBytes();
	}

	public static byte[] buildCtrlModeRequest(int channel, int area) {
		JSONObject json = createBaseJson();
		try {
			json.put("channel", channel);
			json.put("area", area);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString().getBytes();
	}

	/**
	 * Same keys as buildCtrlCmdRequest, but with the command given as the first argument.
	 */
	public static byte[] buildPtzCmdRequest(int ctrlCmd, int channel) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("ctrlcmd", ctrlCmd);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The flag goes into JSON as true or false, unlike the 0/1 integers the other builders send.
	 */
	public static byte[] buildScanRequest(int channel, boolean scan) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("scan", scan);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildCtrlAltRequest(int channel, int ctrl) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("ctrl", ctrl);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildChannelMotionRequest(int channel) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildCtrlValueRequest(int channel, int ctrlValue) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("ctrl", ctrlValue);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Starts from the passed serial rather than the stored one, so it can target a camera other
	 * than the one set through setCameraSn.
	 */
	public static byte[] buildSnCtrlRequest(String cameraSn, int ctrlValue) {
		try {
			JSONObject json = createCameraSnJson(cameraSn);
			json.put("ctrl", ctrlValue);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Carries only camera_sn and ctrl, with no channel key.
	 */
	public static byte[] buildCtrlOnlyRequest(int ctrlValue) {
		try {
			JSONObject json = createBaseJson();
			json.put("ctrl", ctrlValue);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildAlarmTimeRequest(int channel, int alarmtime) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("alarmtime", alarmtime);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildRecAiRequest(int channel, int recaiflag) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("recaiflag", recaiflag);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildCircFlagRequest(int channel, int circflag) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("circflag", circflag);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildSadThresholdRequest(int channel, int sadthr) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("sadthr", sadthr);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildRecordTimeRequest(int channel, int recordtime) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("recordtime", recordtime);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The four image values are sent unchecked under the keys contrval, hueval, lumaval and
	 * satuval.
	 */
	public static byte[] buildImageParamRequest(int channel, int contrval, int hueval, int lumaval, int satuval) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("contrval", contrval);
			json.put("hueval", hueval);
			json.put("lumaval", lumaval);
			json.put("satuval", satuval);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildRecModeRequest(int channel, int recmode) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("recmode", recmode);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildRecModeTimeRequest(int channel, int recmode, int starttime, int endtime) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("recmode", recmode);
			json.put("starttime", starttime);
			json.put("endtime", endtime);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildModeTimeRequest(int channel, int mode, int starttime, int endtime) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("mode", mode);
			json.put("starttime", starttime);
			json.put("endtime", endtime);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildOsdLogoRequest(int channel, int osd_logo) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("osd_logo", osd_logo);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildModeTimeValueRequest(int channel, int mode, int time) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("mode", mode);
			json.put("time", time);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildCtrlAltRequestAlias(int channel, int ctrl) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("ctrl", ctrl);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildAlarmCtrlRequest(int channel, int ctrl, int alarmno) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("ctrl", ctrl);
			json.put("alarmno", alarmno);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same as buildAlarmCtrlRequest with play_time added.
	 */
	public static byte[] buildAlarmPlayRequest(int channel, int ctrl, int alarmno, int playTime) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("ctrl", ctrl);
			json.put("alarmno", alarmno);
			json.put("play_time", playTime);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The key depends on the stored model: a model starting with the prefix checked here gets
	 * "vol", and any other model, null included, gets "volume". Value 5 on such a model sends
	 * "vol":5.
	 */
	public static byte[] buildVolumeByModelRequest(int channel, int vol) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			if (null != deviceModel && deviceModel.startsWith("YANTECH-")) {
				json.put("vol", vol);
			} else {
				json.put("volume", vol);
			}
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildTypeCtrlRequest(int channel, int type, int ctrl) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("type", type);
			json.put("ctrl", ctrl);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildTypeOnlyRequest(int channel, int type) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			json.put("type", type);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The token and offsettime keys are put before channel, all as given.
	 */
	public static byte[] buildOffsetTimeRequest(int channel, int token, int offsettime) {
		try {
			JSONObject json = createBaseJson();
			json.put("token", token);
			json.put("offsettime", offsettime);
			json.put("channel", channel);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildChannelRecordRequest(int channel) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildChannelLookup(int channel) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildChannelNoRequest(int channel) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] buildChannelOpenRequest(int channel) {
		try {
			JSONObject json = createBaseJson();
			json.put("channel", channel);
			return json.toString().getBytes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * No try is needed because createBaseJson handles its own exception, so this returns at least
	 * the bytes of "{}"; buildUrlRequest uses it as its fallback.
	 */
	public static byte[] buildEmptyRequest() {
		JSONObject json = createBaseJson();
		return json.toString().getBytes();
	}
}
