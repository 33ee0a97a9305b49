/*
 * Connects by TCP to config.key on port 22270, sends one configuration request, then appends each
 * chunk it reads to config.infoBuffer for ApSearchThread to parse. The yantech flag picks between
 * the two request builders; only the second also carries extraParam. Reading ends at end of stream
 * or when running is cleared. Any connect or I/O failure clears running and reports status -5 to
 * the listener with a null first argument.
 */
package com.xm.sdk.interfaces.match;

import com.xm.sdk.log.XMLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

final class ConfigApThread extends Thread {

	private ConfigDeviceSSID config;

	ConfigApThread(ConfigDeviceSSID s) {
		super();
		this.config = s;
	}

	@Override
	public final void run() {
		Socket socket = null;
		try {


socket = new Socket(config.key, 22270);
OutputStream os =  socket.getOutputStream() ; byte[] temp;
if(config.yantech) {
			temp = ConfigDeviceSSID.buildConfigRequest(config, config.ssid, config.password, config.channel);
		}else {
			temp = ConfigDeviceSSID.buildConfigRequestWithKey(config, config.ssid, config.password, config.channel,config.extraParam);
		}
os.write(temp, 0, temp.length);
			XMLog.log(2,"Config AP Thread-->write" );
os.flush();

			InputStream is = socket.getInputStream();

			byte[] bytes = new byte[4096];
			int len;
			while ((len = is.read(bytes)) != -1) {
				// The flag is checked only after a read returns, so clearing it takes effect once
				// the device sends more data or closes, and the chunk read at that point is
				// dropped.
				if (!config.running) {
					XMLog.log(2,"Config AP Thread-->isBreak");
					break;
				}
				config.infoBuffer.append(bytes, len);
				sleep(100);
			}
			XMLog.log(2,"ConfigThread-->close");
is.close();
os.close();
socket.close();
		} catch (UnknownHostException e) {
e.printStackTrace();
			config.running = false;
			config.listener.ConfigWIFIStatus(null,-5);
			XMLog.log(2,"Config Network-->UnknownHost");
		} catch (IOException e) {
			config.running = false;
			XMLog.log(e);
			config.listener.ConfigWIFIStatus(null,-5);
		} catch (Exception e) {
			XMLog.log(e);
			config.running = false;
			config.listener.ConfigWIFIStatus(null,-5);

		} finally {
			try {
				if (socket != null)
					socket.close();
			} catch (IOException e) {
			}
		}
	}
}
