/*
 * Receive loop for a SearchDID search. Each pass sleeps 200 ms, waits up to 1 s for a datagram on
 * the shared static socket, and sorts it by its first four bytes. Device-info packets go through
 * getInfo and addDevice, and onSearchNewDevice fires only when addDevice returns true. The other
 * known magic is written to infoBuffer, its header is parsed and the payload goes to handleReply.
 * Once timeout ms have passed, the socket is closed and onSearchTimeOut called; the next pass
 * breaks.
 */
package com.xm.sdk.interfaces.match;

import com.xm.sdk.bean.DevSearchInfo;
import com.xm.sdk.log.XMLog;
import com.xm.sdk.util.SdkUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.SocketException;
import java.util.Arrays;

final class UdpReceiveThread extends Thread {
	private SearchDID searchDid;

	UdpReceiveThread(SearchDID s) {
		super();
		searchDid = s;
	}

	@Override
	public final void run() {
		byte[] inBuff = new byte[500];
		SearchDID.receivePacket = new DatagramPacket(inBuff, inBuff.length);
		long startTime = System.currentTimeMillis();
		do {
			if (!SearchDID.searching)
				break;
			// A receive that times out must not leave the last reply to be handled again.
			Arrays.fill(inBuff, (byte) 0);
			try {
				try {
					sleep(200L);
					try {
						SearchDID.socket.setSoTimeout(1000);
					} catch (SocketException e1) {
					}
					// A receive timeout or I/O error is swallowed, so the rest of the pass runs on
					// the zeroed buffer, whose magic matches neither branch below.
					SearchDID.socket.receive(SearchDID.receivePacket);
				} catch (IOException e) {
				}
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			byte[] data = new byte[SearchDID.receivePacket.getLength()];
			System.arraycopy(inBuff, 0, data, 0, data.length);

			byte[] magicBytes = new byte[4];
			System.arraycopy(inBuff, 0, magicBytes, 0, magicBytes.length);
			int magic = SdkUtils.bytesToInt(magicBytes);
			if (magic == 0x55aa55aa) {
				DevSearchInfo devSearchInfo = SearchDID.getInfo(data);
				if (searchDid.addDevice(devSearchInfo)) {
					searchDid.listener.onSearchNewDevice(devSearchInfo);
				}
			} else if (magic == 0x11aa22bb) {
				searchDid.infoBuffer.write(data);
				ApResponse apResponse = SearchDID.parseReplyHeader(searchDid, searchDid.infoBuffer.read(16));
				if (apResponse != null) {
					// The payload is read only when size is positive and fits in this datagram
					// after its 16-byte header. For example, a 40-byte datagram accepts sizes 1 to
					// 24.
					if (apResponse.getSize() > 0 && apResponse.getSize() <= data.length - 16) {
						searchDid.handleReply(apResponse.getSequence(), searchDid.infoBuffer.read(apResponse.getSize()));
					}
				}
			}

			long now = System.currentTimeMillis();
			// Clearing searching here makes the check at the top of the next pass break the loop.
			if (now - startTime > searchDid.timeout) {
				SearchDID.searching = false;
				SearchDID.socket.close();
				searchDid.listener.onSearchTimeOut();
				XMLog.log(2,"udpPacket Thread-->over");
			}
		} while (true);
	}
}
