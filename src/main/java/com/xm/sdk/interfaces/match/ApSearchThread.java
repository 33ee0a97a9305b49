/*
 * Consumes config.infoBuffer as a socket thread fills it, polling every 100 ms until 16 bytes are
 * buffered. One header is parsed while pendingParse is false, then dispatchResponse is retried
 * every 20 ms until it returns true. That clears running, which ends this loop and makes the
 * socket thread stop after its next read.
 */
package com.xm.sdk.interfaces.match;

import com.xm.sdk.log.XMLog;

final class ApSearchThread extends Thread {

	private ConfigDeviceSSID config;

	ApSearchThread(ConfigDeviceSSID s) {
		super();
		this.config = s;
	}

	@Override
	public final void run() {
		super.run();
		ApResponse apResponse = null;
		config.pendingParse = false;
		while (config.running) {
			if (config.infoBuffer.size() < 16) {
				try {
					sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}
			if (!config.pendingParse) {
			apResponse = ConfigDeviceSSID.parseHeader(config, config.infoBuffer.read(16));
			config.pendingParse = true;
			}
			boolean done = ConfigDeviceSSID.dispatchResponse(config, config.infoBuffer,false,apResponse);
			if (done) {
				config.running = false;
				break;
			} else {
				try {
					XMLog.log("read size->" + apResponse.getSize() + ",current size ->" + config.infoBuffer.size());
					sleep(20);
				} catch (InterruptedException e) {
					config.running = false;
					e.printStackTrace();
				}
			}
		}
		XMLog.log("->break ap");
	}
}
