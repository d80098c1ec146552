/*
 * Holds a recorded show's name and logo as parse fills them from a reply's key-value pairs; every
 * other key goes to setOtherValues, so ItemCount still reaches the base item.
 */
package com.android.vtuner.data;

/**
 * A recorded show; the lists show it only with unsupported stations.
 */
public class ShowOnDemand extends BaseModel {

	private static final String NAME_TAG = "ShowOnDemandName";
	private static final String LOGO_TAG = "Logo";

	private String name;
	private String logo;

	@Override
	public void parse(String key, String value) {
		if (NAME_TAG.equals(key)) {
			name = value;
		} else if (LOGO_TAG.equals(key)) {
			logo = value;
		} else {
			setOtherValues(key, value);
		}
	}

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}
}
