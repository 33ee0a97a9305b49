/*
 * Connects to config.searchKey on port 22270 and, without sending anything, appends each chunk it
 * reads to config.wifiBuffer, pausing 100 ms between reads, for WifiScanThread to parse. It stops
 * when a read returns 0 or less, or when active is cleared. Any failure clears active and reports
 * -5 through notifyWifiListError.
 */
package com.xm.sdk.interfaces.match;

import com.xm.sdk.log.XMLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.UnknownHostException;

final class WifiListThread extends Thread {

	private ConfigDeviceSSID config;
	/**
	 * Kept in a field so the finally block can close it on every exit path.
	 */
	private Socket socket;

	WifiListThread(ConfigDeviceSSID s) {
		super();
		this.config = s;
	}

	@Override
	public final void run() {

		try {
			socket = new Socket(config.searchKey, 22270);


			XMLog.log(2,"ConfigThread-->write  getWiFiListData" );

			InputStream is = socket.getInputStream();

			byte[] bytes = new byte[4096];
			int len = 0;
			while ((len = is.read(bytes)) > 0) {
				// Checked only after a read returns, so the chunk read when active is found
				// cleared is dropped.
				if (!config.active) {
					XMLog.log(2,"Config WiFi-->isBreak");
					break;
				}
				config.wifiBuffer.append(bytes, len);
				sleep(100);
			}
			XMLog.log(2,"Config WiFi-->close");
is.close();
socket.close();
		} catch (UnknownHostException e) {
e.printStackTrace();
			config.active = false;
			ConfigDeviceSSID.notifyWifiListError(config, null, -5);
			XMLog.log(2,"Config Network-->UnknownHost");
		} catch (IOException e) {
			config.active = false;
			ConfigDeviceSSID.notifyWifiListError(config, null, -5);
			XMLog.log(e);
		} catch (Exception e) {
			config.active = false;
			ConfigDeviceSSID.notifyWifiListError(config, null, -5);
			XMLog.log(e);
		} finally {
			try {
				if (socket != null)
					socket.close();
			} catch (IOException e) {
			}
		}
	}
}
