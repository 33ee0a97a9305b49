package com.xm.sdk.interfaces.match;

import com.xm.sdk.log.XMLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

final class ConfigCatThread extends Thread {

	private ConfigDeviceSSID ssid;

	ConfigCatThread(ConfigDeviceSSID s) {
		super();
		this.ssid = s;
	}

	@Override
	public final void run() {
		Socket socket = null;
		try {
			ssid.running = true;
			XMLog.log("cat---->");
		socket = new Socket(ssid.key, 22270);
		OutputStream os =  socket.getOutputStream() ;
		byte[] temp = ConfigDeviceSSID.buildLoockRequest(ssid, ssid.ssid, ssid.password, ssid.channel);
		os.write(temp, 0, temp.length);
			os.flush();
			XMLog.log("发送---->Cat");
			InputStream is = socket.getInputStream();
			byte[] bytes = new byte[1024];
			while (is.read(bytes) != -1) {
				if (!ssid.running) {
					break;
				}

				if (ConfigDeviceSSID.handleLoockReply(ssid, bytes)) {

					break;
				}

			}
			XMLog.log("break---->Cat");
			is.close();
			os.close();
			socket.close();
		} catch (UnknownHostException e) {

			e.printStackTrace();
			ssid.running = false;
			ssid.listener.ConfigWIFIStatus(null,-5);
			XMLog.log(e);
		} catch (IOException e) {
			ssid.running = false;
			ssid.listener.ConfigWIFIStatus(null,-5);
			XMLog.log(e);
		} catch (Exception e) {
			ssid.listener.ConfigWIFIStatus(null,-5);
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
