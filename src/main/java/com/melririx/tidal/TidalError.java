package com.melririx.tidal;

/**
 * An error the service answered with instead of the requested data.
 */
public class TidalError {
	private final String message;
	private final String type;
	private final String code;

	public TidalError(String message, String type, String code) {
		this.message = message;
		this.type = type;
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public String getType() {
		return type;
	}

	public String getCode() {
		return code;
	}

	@Override
	public String toString() {
		return type + " " + code + ": " + message;
	}
}
