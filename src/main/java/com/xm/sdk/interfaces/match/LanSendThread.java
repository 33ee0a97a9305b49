/*
 * Sends a sign request built from the searcher's sn to its ipAddr on DEST_PORT every 500 ms, using
 * the socket and packet held as statics on SearchLan, until isSearch is cleared or the send count
 * runs out.
 */
package com.xm.sdk.interfaces.match;

import com.xm.sdk.struct.CameraProtocol;

import java.net.InetAddress;

final class LanSendThread extends Thread {
    private SearchLan searchLan;

    LanSendThread(SearchLan searchLan) {
        super();
        this.searchLan=searchLan;
    }

    @Override
    public final void run() {

        try {
            byte[] data = CameraProtocol.buildSignRequest(searchLan.sn);
            SearchLan.sendPacket.setData(data);
            SearchLan.sendPacket.setLength(data.length);
            SearchLan.sendPacket.setPort(SearchLan.DEST_PORT);
            InetAddress address = InetAddress.getByName(searchLan.ipAddr);
            SearchLan.sendPacket.setAddress(address);
            // One send for each 500 ms of timeOut, so a timeOut of 3000 gives 6 sends; a timeOut
            // below 500 gives 0, which falls back to 20 sends.
            int sendCount = (int) (searchLan.timeOut / 500);
            if (sendCount <= 0) {
                sendCount = 20;
            }
            do{
                if (!SearchLan.isSearch) {
                    break;
                }
                SearchLan.socket.send(SearchLan.sendPacket);
                Thread.sleep(500);
                sendCount--;
                if(sendCount <=0) {
                    break;
                }
            }while (true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
