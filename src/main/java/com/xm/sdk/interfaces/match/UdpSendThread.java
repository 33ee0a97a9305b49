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
			byte[] result;
			String sn;
			String did;
			int type;
			if ((searchDid.searchType <= 0) && (searchDid.filterDid == null)) {
				sn = (searchDid.serialNumber != null ? searchDid.serialNumber : "");
				result = sn.getBytes();
				sendBuff = new byte[16 + result.length];

				byte[] magic = SdkUtils.intToBytes(0x11aa22bb);
				byte[] source = SdkUtils.intToBytes(512);
				byte[] size = SdkUtils.intToBytes(16);
				byte[] reserve = SdkUtils.intToBytes(0);

				System.arraycopy(magic, 0, sendBuff, 0, magic.length);
				System.arraycopy(source, 0, sendBuff, 4, source.length);
				System.arraycopy(size, 0, sendBuff, 8, size.length);
				System.arraycopy(reserve, 0, sendBuff, 12, reserve.length);

				System.arraycopy(result, 0, sendBuff, 16, result.length);
			} else if (searchDid.filterDid != null) {
				type = searchDid.searchType;
				sn = (searchDid.serialNumber != null ? searchDid.serialNumber : "");
				result = sn.getBytes();
				did = searchDid.filterDid;
				byte[] initiate = new byte[4];
				System.arraycopy(SdkUtils.intToBytes(type), 0, initiate, 0, initiate.length);
				byte[] nbr = did.getBytes();

				short s = 84;
				sendBuff = new byte[16 + s];

				byte[] magic = SdkUtils.intToBytes(0x11aa22bb);
				byte[] source = SdkUtils.intToBytes(512);
				byte[] size = SdkUtils.intToBytes(s);
				byte[] reserve = SdkUtils.intToBytes(0);

				System.arraycopy(magic, 0, sendBuff, 0, magic.length);
				System.arraycopy(source, 0, sendBuff, 4, source.length);
				System.arraycopy(size, 0, sendBuff, 8, size.length);
				System.arraycopy(reserve, 0, sendBuff, 12, reserve.length);

				System.arraycopy(result, 0, sendBuff, 16, result.length);

				System.arraycopy(initiate, 0, sendBuff, 32, initiate.length);
				System.arraycopy(nbr, 0, sendBuff, 36, nbr.length);

			} else {
				type = searchDid.searchType;
				sn = (searchDid.serialNumber != null ? searchDid.serialNumber : "");
				result = sn.getBytes();
				byte[] initiate = new byte[4];
				System.arraycopy(SdkUtils.intToBytes(type), 0, initiate, 0, initiate.length);

				short s = 20;
				sendBuff = new byte[16 + s];

				byte[] magic = SdkUtils.intToBytes(0x11aa22bb);
				byte[] source = SdkUtils.intToBytes(512);
				byte[] size = SdkUtils.intToBytes(s);
				byte[] reserve = SdkUtils.intToBytes(0);

				System.arraycopy(magic, 0, sendBuff, 0, magic.length);
				System.arraycopy(source, 0, sendBuff, 4, source.length);
				System.arraycopy(size, 0, sendBuff, 8, size.length);
				System.arraycopy(reserve, 0, sendBuff, 12, reserve.length);

				System.arraycopy(result, 0, sendBuff, 16, result.length);

				System.arraycopy(initiate, 0, sendBuff, 32, initiate.length);
			}
			SearchDID.receivePacket.setData(sendBuff);
			SearchDID.receivePacket.setLength(sendBuff.length);
			SearchDID.receivePacket.setPort(SearchLan.DEST_PORT);
			InetAddress localInetAddress = InetAddress.getByName(System.getProperty("xm.search.address", "255.255.255.255"));
			SearchDID.receivePacket.setAddress(localInetAddress);

			long times = searchDid.timeout / 200L;
			if (times <= 0) {
				times = 20;
			}
			do {
				if (SearchDID.searching) {
					SearchDID.socket.send(SearchDID.receivePacket);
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
