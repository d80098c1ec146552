/*
 * Holds the country reply of the Tidal API: whether the service is available there, the country's
 * name and its code. TidalConnector caches one instance, appends its code to every request and
 * checks the flag before music may play.
 */
package com.melririx.tidal;

/**
 * What the service tells about the country the request comes from.
 */
public class TidalInfos {
	private boolean availableInCountry;
	private String country;
	private String countryCode;

	public boolean isAvailableInCountry() {
		return availableInCountry;
	}

	public void setAvailableInCountry(boolean availableInCountry) {
		this.availableInCountry = availableInCountry;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
}
