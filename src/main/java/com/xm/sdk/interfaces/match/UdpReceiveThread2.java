/*
 * Polls the shared SearchLan socket for replies while SearchLan.isSearch stays true, and passes
 * each reply that starts with the AP magic on to the searcher. The bytes are written into
 * apByteBuffer, a 16-byte header is read back and parsed into an ApResponse, and the body whose
 * size it declares goes to getSN. The loop ends when isSearch is cleared, either elsewhere or here
 * once timeOut ms have passed since start. It then closes the socket and calls onSearchTimeOut on
 * the delegate, if one is set, whatever the reason for ending.
 */
package com.xm.sdk.interfaces.match;

import com.xm.sdk.log.XMLog;
import com.xm.sdk.util.SdkUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.SocketException;
import java.util.Arrays;

/*UDP回应线程*/
final class UdpReceiveThread2 extends Thread {
    private SearchLan searchLan;

    UdpReceiveThread2(SearchLan searchLan) {
        super();
        this.searchLan=searchLan;
    }

    @Override
    public final void run() {
        long startSearchLanTime = System.currentTimeMillis();
        byte[] receiveData = new byte[500];
        // receivePacket is stored on SearchLan and wraps receiveData, so each receive writes
        // straight into this 500-byte array.
        SearchLan.receivePacket = new DatagramPacket(receiveData, receiveData.length);
        long currentTime=0;

        while (SearchLan.isSearch) {
            // A receive that times out must not leave the last reply to be parsed again.
            Arrays.fill(receiveData, (byte) 0);
            try {
                Thread.sleep(200);
                try {
                    // Receive blocks for at most 1 s, so with the 200 ms sleep isSearch and the
                    // deadline are checked again about every 1.2 s.
                    SearchLan.socket.setSoTimeout(1000);
                } catch (SocketException e1) {
                }
                try {
                    SearchLan.socket.receive(SearchLan.receivePacket);
                } catch (IOException localIOException) {
                    // a receive timeout just leads to the next poll
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // After a timeout the packet length is that of the previous datagram, over zeroed bytes.
            byte[] buffer = new byte[SearchLan.receivePacket.getLength()];
            System.arraycopy(receiveData, 0, buffer, 0, buffer.length);
            byte[] data = new byte[4];
            System.arraycopy(receiveData, 0, data, 0, data.length);
            int magic=SdkUtils.bytesToInt(data);
            // magic value at the start of an AP response packet
            if (magic == 296362683 && buffer.length >= 16) {
                searchLan.apByteBuffer.write(buffer);
                ApResponse response = searchLan.getAPResultInfo(searchLan.apByteBuffer.read(16));
                // The declared body size must be positive and fit within what follows the header;
                // a 40-byte datagram allows a size of at most 24.
                if ((response != null) && (response.getSize() > 0)
                        && (response.getSize() <= buffer.length - 16))
                    searchLan.getSN(response.getSequence(), searchLan.apByteBuffer.read(response
                            .getSize()));
            }
            currentTime=System.currentTimeMillis();
            if ((currentTime - startSearchLanTime) > searchLan.timeOut) {
                // Clearing the shared flag also stops the send loop in LanSendThread.
                SearchLan.isSearch = false;
                XMLog.log(2,"udpPacket Thread-->over");
            }
        }
        if (SearchLan.socket != null) {
            SearchLan.socket.close();
        }
        if (searchLan.mDelegate != null) {
            searchLan.mDelegate.onSearchTimeOut();
        }
    }
}
