package com.xm.sdk.interfaces.match;

import com.xm.sdk.log.XMLog;

final class ApSearchThread extends Thread {

	private ConfigDeviceSSID ssid;

	ApSearchThread(ConfigDeviceSSID s) {
		super();
		this.ssid = s;
	}

	@Override
	public final void run() {
		super.run();
		ApResponse apResponse = null;
		ssid.pendingParse = false;
		while (ssid.running) {
			if (ssid.infoBuffer.size() < 16) {
				try {
					sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}
			if (!ssid.pendingParse) {
			apResponse = ConfigDeviceSSID.parseHeader(ssid, ssid.infoBuffer.read(16));
			ssid.pendingParse = true;
			}
			boolean order = ConfigDeviceSSID.dispatchResponse(ssid, ssid.infoBuffer,false,apResponse);
			if (order) {
				ssid.running = false;
				break;
			} else {
				try {
					XMLog.log("read size->" + apResponse.getSize() + ",current size ->" + ssid.infoBuffer.size());
					sleep(20);
				} catch (InterruptedException e) {
					ssid.running = false;
					e.printStackTrace();
				}
			}
		}
		XMLog.log("->break ap");
	}
}
