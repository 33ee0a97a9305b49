/*
 * Builds one SearchDID request datagram and sends it every 200 ms to SearchLan.DEST_PORT while
 * searching stays set. Every variant starts with a 16-byte header of four ints: magic, command
 * 512, payload size and reserved 0. The serial number follows at offset 16. The target host comes
 * from system property xm.search.address and defaults to the limited broadcast address. Any
 * exception prints its trace and ends the thread without further sends.
 */
package com.xm.sdk.interfaces.match;

import com.xm.sdk.util.SdkUtils;

import java.net.InetAddress;

final class UdpSendThread extends Thread {
	private SearchDID searchDid;

	UdpSendThread(SearchDID s) {
		super();
		searchDid = s;
	}

	@Override
	public final void run() {
		try {
			byte[] sendBuff;
			byte[] snBytes;
			String sn;
			String did;
			int type;
			// Plain search, with no type and no DID filter. The size field is 16, and the datagram
			// is 16 bytes plus the serial's byte length.
			if ((searchDid.searchType <= 0) && (searchDid.filterDid == null)) {
				sn = (searchDid.serialNumber != null ? searchDid.serialNumber : "");
				// getBytes uses the platform default charset, so the byte count can exceed the
				// character count.
				snBytes = sn.getBytes();
				sendBuff = new byte[16 + snBytes.length];

				byte[] magic = SdkUtils.intToBytes(0x11aa22bb);
				byte[] cmd = SdkUtils.intToBytes(512);
				byte[] size = SdkUtils.intToBytes(16);
				byte[] reserve = SdkUtils.intToBytes(0);

				System.arraycopy(magic, 0, sendBuff, 0, magic.length);
				System.arraycopy(cmd, 0, sendBuff, 4, cmd.length);
				System.arraycopy(size, 0, sendBuff, 8, size.length);
				System.arraycopy(reserve, 0, sendBuff, 12, reserve.length);

				System.arraycopy(snBytes, 0, sendBuff, 16, snBytes.length);
			} else if (searchDid.filterDid != null) {
				type = searchDid.searchType;
				sn = (searchDid.serialNumber != null ? searchDid.serialNumber : "");
				snBytes = sn.getBytes();
				did = searchDid.filterDid;
				byte[] typeBytes = new byte[4];
				System.arraycopy(SdkUtils.intToBytes(type), 0, typeBytes, 0, typeBytes.length);
				byte[] didBytes = did.getBytes();

				short s = 84;
				sendBuff = new byte[16 + s];

				byte[] magic = SdkUtils.intToBytes(0x11aa22bb);
				byte[] cmd = SdkUtils.intToBytes(512);
				byte[] size = SdkUtils.intToBytes(s);
				byte[] reserve = SdkUtils.intToBytes(0);

				System.arraycopy(magic, 0, sendBuff, 0, magic.length);
				System.arraycopy(cmd, 0, sendBuff, 4, cmd.length);
				System.arraycopy(size, 0, sendBuff, 8, size.length);
				System.arraycopy(reserve, 0, sendBuff, 12, reserve.length);

				System.arraycopy(snBytes, 0, sendBuff, 16, snBytes.length);

				System.arraycopy(typeBytes, 0, sendBuff, 32, typeBytes.length);
				System.arraycopy(didBytes, 0, sendBuff, 36, didBytes.length);

			} else {
				type = searchDid.searchType;
				sn = (searchDid.serialNumber != null ? searchDid.serialNumber : "");
				snBytes = sn.getBytes();
				byte[] typeBytes = new byte[4];
				System.arraycopy(SdkUtils.intToBytes(type), 0, typeBytes, 0, typeBytes.length);

				short s = 20;
				sendBuff = new byte[16 + s];

				byte[] magic = SdkUtils.intToBytes(0x11aa22bb);
				byte[] cmd = SdkUtils.intToBytes(512);
				byte[] size = SdkUtils.intToBytes(s);
				byte[] reserve = SdkUtils.intToBytes(0);

				System.arraycopy(magic, 0, sendBuff, 0, magic.length);
				System.arraycopy(cmd, 0, sendBuff, 4, cmd.length);
				System.arraycopy(size, 0, sendBuff, 8, size.length);
				System.arraycopy(reserve, 0, sendBuff, 12, reserve.length);

				System.arraycopy(snBytes, 0, sendBuff, 16, snBytes.length);

				System.arraycopy(typeBytes, 0, sendBuff, 32, typeBytes.length);
			}
			SearchDID.sendPacket.setData(sendBuff);
			SearchDID.sendPacket.setLength(sendBuff.length);
			SearchDID.sendPacket.setPort(SearchLan.DEST_PORT);
			InetAddress address = InetAddress.getByName(System.getProperty("xm.search.address", "255.255.255.255"));
			SearchDID.sendPacket.setAddress(address);

			// One datagram goes out per 200 ms pass, timeout/200 in all. For example, a timeout of
			// 6000 gives 30 sends. A timeout below 200 ms, zero or negative falls back to 20
			// sends.
			long times = searchDid.timeout / 200L;
			if (times <= 0) {
				times = 20;
			}
			do {
				// Once searching is cleared, the loop returns before the next send.
				if (SearchDID.searching) {
					SearchDID.socket.send(SearchDID.sendPacket);
					sleep(200L);
					if (--times > 0)
						continue;
				}
				return;
			} while (true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
