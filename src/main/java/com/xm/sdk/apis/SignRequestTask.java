/*
 * Sends one UDP datagram, built by CameraProtocol.buildSignRequest from the device's DID, to port
 * SearchLan.DEST_PORT. It returns without reading any reply.
 */
package com.xm.sdk.apis;

import com.xm.sdk.bean.ParamConnectDev;
import com.xm.sdk.bean.ParamConnectP2P;
import com.xm.sdk.interfaces.match.SearchLan;
import com.xm.sdk.log.XMLog;
import com.xm.sdk.struct.CameraProtocol;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * 连接前在局域网内发送一次签名请求(UDP 5001)，不等待应答
 */
final class SignRequestTask implements Runnable {
    private ParamConnectDev dev;

    SignRequestTask(CameraSession session, ParamConnectP2P connectP2P, ParamConnectDev dev) {
        this.dev = dev;
    }

    @Override
    public void run() {
        byte[] data = CameraProtocol.buildSignRequest(dev.getDid());
        try (DatagramSocket socket = new DatagramSocket()) {
            // The target comes from the system property xm.search.address and defaults to the
            // limited broadcast address 255.255.255.255.
            InetAddress address = InetAddress.getByName(System.getProperty("xm.search.address", "255.255.255.255"));
            socket.send(new DatagramPacket(data, data.length, address, SearchLan.DEST_PORT));
        } catch (Exception e) {
            XMLog.log(e);
        }
    }
}
