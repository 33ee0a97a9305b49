/*
 * Consumes config.wifiBuffer as WifiListThread fills it, waiting in 50 ms steps until 16 bytes are
 * buffered. It then retries dispatchResponse with the wifi flag set every 50 ms until that returns
 * true, which clears active and ends both loops.
 */
package com.xm.sdk.interfaces.match;

import com.xm.sdk.log.XMLog;

final class WifiScanThread extends Thread {

	private ConfigDeviceSSID config;

	WifiScanThread(ConfigDeviceSSID s) {
		super();
		this.config = s;
	}

	@Override
	public final void run() {
		super.run();
		ApResponse apResponse = null;
		while (config.active) {
			if (config.wifiBuffer.size() < 16) {
				try {
					sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}
			// A header is parsed only while apResponse is null, so a null from parseHeader makes
			// the next pass consume another 16 bytes.
			if (apResponse == null && config.wifiBuffer.size() >= 16) {
				apResponse = ConfigDeviceSSID.parseHeader(config, config.wifiBuffer.read(16));
			}
			if (ConfigDeviceSSID.dispatchResponse(config, config.wifiBuffer,true,apResponse)) {
				config.active = false;
				break;
			} else {
				try {
					XMLog.log("read size->" + apResponse.getSize() + ",current size ->" + config.wifiBuffer.size());
					sleep(50);
				} catch (InterruptedException e) {
					config.active = false;
					e.printStackTrace();
				}
			}
		}
		XMLog.log(2,"wifi break");
	}
}
