/*
 * Sets running and connects to config.key on port 22270, then sends the request built by
 * buildLoockRequest. Each read of up to 1024 bytes goes to handleLoockReply until it returns true,
 * the stream ends or running is cleared. Connect and I/O failures clear running and report status
 * -5 to the listener.
 */
package com.xm.sdk.interfaces.match;

import com.xm.sdk.log.XMLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

final class ConfigCatThread extends Thread {

	private ConfigDeviceSSID config;

	ConfigCatThread(ConfigDeviceSSID s) {
		super();
		this.config = s;
	}

	@Override
	public final void run() {
		Socket socket = null;
		try {
			config.running = true;
			XMLog.log("cat---->");
		socket = new Socket(config.key, 22270);
		OutputStream os =  socket.getOutputStream() ;
		byte[] temp = ConfigDeviceSSID.buildLoockRequest(config, config.ssid, config.password, config.channel);
		os.write(temp, 0, temp.length);
			os.flush();
			XMLog.log("发送---->Cat");
			InputStream is = socket.getInputStream();
			byte[] bytes = new byte[1024];
			while (is.read(bytes) != -1) {
				if (!config.running) {
					break;
				}

				if (ConfigDeviceSSID.handleLoockReply(config, bytes)) {

					break;
				}

			}
			XMLog.log("break---->Cat");
			is.close();
			os.close();
			socket.close();
		} catch (UnknownHostException e) {

			e.printStackTrace();
			config.running = false;
			config.listener.ConfigWIFIStatus(null,-5);
			XMLog.log(e);
		} catch (IOException e) {
			config.running = false;
			config.listener.ConfigWIFIStatus(null,-5);
			XMLog.log(e);
		} catch (Exception e) {
			config.listener.ConfigWIFIStatus(null,-5);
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
