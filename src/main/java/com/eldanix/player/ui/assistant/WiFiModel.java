package com.eldanix.player.ui.assistant;

/**
 * A Wi-Fi network the speaker reported in its scan: name, encryption type ("NONE" for an open
 * network) and signal strength in dBm.
 */
public class WiFiModel {

	private String ssid;
	private String encryptionType;
	private long signalStrengthDb;

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getEncryptionType() {
		return encryptionType;
	}

	public void setEncryptionType(String encryptionType) {
		this.encryptionType = encryptionType;
	}

	public long getSignalStrengthDb() {
		return signalStrengthDb;
	}

	public void setSignalStrengthDb(long signalStrengthDb) {
		this.signalStrengthDb = signalStrengthDb;
	}
}
