/*
 * Plain holder for one scanned Wi-Fi network: SSID and security both as text and as raw bytes,
 * plus channel and signal. The byte arrays are stored and returned as given, without copying, so
 * the caller and this object share them.
 */
package com.xm.sdk.interfaces.match;

public class WiFiInfo {
	private byte[] rawSecurity;
	private String security;
	private String ssid;
	private byte[] rawSsid;
	private int channel;
	private int signal;

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public byte[] getRawSSID() {
		return rawSsid;
	}

	public void setRawSSID(byte[] ssidByte) {
		this.rawSsid = ssidByte;
	}

	public String getSecurity() {
		return security;
	}

	public void setSecurity(String security) {
		this.security = security;
	}

	public byte[] getRawSecurity() {
		return rawSecurity;
	}

	public void setRawSecurity(byte[] rawSecurity) {
		this.rawSecurity = rawSecurity;
	}

	public int getSiganl() {
		return signal;
	}

	public void setSiganl(int signal) {
		this.signal = signal;
	}
}
