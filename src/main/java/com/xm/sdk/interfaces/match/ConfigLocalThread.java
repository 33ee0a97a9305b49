/*
 * Sets running and connects on port 22270 to the host named by system property xm.config.address,
 * or to the built-in default when the property is unset. It sends the request built from configUrl
 * by buildWifiListRequest and passes each read to checkWifiListReply until that returns true, the
 * stream ends or running is cleared. Failures here only clear running and log; unlike the other
 * config threads, no status is sent to a listener.
 */
package com.xm.sdk.interfaces.match;

import com.xm.sdk.log.XMLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

final class ConfigLocalThread extends Thread {

	private ConfigDeviceSSID config;

	ConfigLocalThread(ConfigDeviceSSID s) {
		super();
		this.config = s;
	}

	@Override
	public final void run() {
		Socket socket = null;
		try {
			config.running = true;
socket = new Socket(System.getProperty("xm.config.address", "192.168.99.1"), 22270);
			OutputStream os = socket.getOutputStream();
				byte[] temp = ConfigDeviceSSID.buildWifiListRequest(config, config.configUrl);
			os.write(temp, 0, temp.length);
			XMLog.log(2,"ConfigThread-->write" );
			os.flush();
			InputStream is = socket.getInputStream();

			byte[] bytes = new byte[1024];

			while ((is.read(bytes) != -1)) {
				if (!config.running) {
					XMLog.log(2,"ConfigThread-->isBreak");
					break;
				}

				// Each call receives the whole 1024-byte buffer, not just the bytes read this
				// time; true ends the loop.
				boolean flag = ConfigDeviceSSID.checkWifiListReply(config, bytes);
				if (flag) {
					XMLog.log(2,"ConfigThread-->break");
					break;
				}
			}
			XMLog.log(2,"ConfigThread-->close");
is.close();
os.close();
socket.close();
		} catch (UnknownHostException e) {
e.printStackTrace();
			config.running = false;
			XMLog.log(2,"Config Network-->UnknownHost");
		} catch (IOException e) {
			config.running = false;
			XMLog.log(e);
		} catch (Exception e) {
			config.running = false;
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
