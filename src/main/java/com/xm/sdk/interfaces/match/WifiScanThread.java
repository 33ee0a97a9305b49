package com.xm.sdk.interfaces.match;

import com.xm.sdk.log.XMLog;

final class WifiScanThread extends Thread {

	private ConfigDeviceSSID ssid;

	WifiScanThread(ConfigDeviceSSID s) {
		super();
		this.ssid = s;
	}

	@Override
	public final void run() {
		super.run();
		ApResponse apResponse = null;
		while (ssid.active) {
			if (ssid.wifiBuffer.size() < 16) {
				try {
					sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}
			if (apResponse == null && ssid.wifiBuffer.size() >= 16) {
				apResponse = ConfigDeviceSSID.parseHeader(ssid, ssid.wifiBuffer.read(16));
			}
			if (ConfigDeviceSSID.dispatchResponse(ssid, ssid.wifiBuffer,true,apResponse)) {
				ssid.active = false;
				break;
			} else {
				try {
					XMLog.log("read size->" + apResponse.getSize() + ",current size ->" + ssid.wifiBuffer.size());
					sleep(50);
				} catch (InterruptedException e) {
					ssid.active = false;
					e.printStackTrace();
				}
			}
		}
		XMLog.log(2,"wifi break");
	}
}
