package com.xm.sdk.interfaces.match;

import com.xm.sdk.log.XMLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

final class ConfigApThread extends Thread {

	private ConfigDeviceSSID ssid;

	ConfigApThread(ConfigDeviceSSID s) {
		super();
		this.ssid = s;
	}

	@Override
	public final void run() {
		Socket socket = null;
		try {


socket = new Socket(ssid.key, 22270);
OutputStream os =  socket.getOutputStream() ; byte[] temp;
if(ssid.yantech) {
			temp = ConfigDeviceSSID.buildConfigRequest(ssid, ssid.ssid, ssid.password, ssid.channel);
		}else {
			temp = ConfigDeviceSSID.buildConfigRequestWithKey(ssid, ssid.ssid, ssid.password, ssid.channel,ssid.extraParam);
		}
os.write(temp, 0, temp.length);
			XMLog.log(2,"Config AP Thread-->write" );
os.flush();

			InputStream is = socket.getInputStream();

			byte[] bytes = new byte[4096];
			int len;
			while ((len = is.read(bytes)) != -1) {
				if (!ssid.running) {
					XMLog.log(2,"Config AP Thread-->isBreak");
					break;
				}
				ssid.infoBuffer.append(bytes, len);
				sleep(100);
			}
			XMLog.log(2,"ConfigThread-->close");
is.close();
os.close();
socket.close();
		} catch (UnknownHostException e) {
e.printStackTrace();
			ssid.running = false;
			ssid.listener.ConfigWIFIStatus(null,-5);
			XMLog.log(2,"Config Network-->UnknownHost");
		} catch (IOException e) {
			ssid.running = false;
			XMLog.log(e);
			ssid.listener.ConfigWIFIStatus(null,-5);
		} catch (Exception e) {
			XMLog.log(e);
			ssid.running = false;
			ssid.listener.ConfigWIFIStatus(null,-5);

		} finally {
			try {
				if (socket != null)
					socket.close();
			} catch (IOException e) {
			}
		}
	}
}
