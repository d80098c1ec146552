package com.melririx.spotify;

/**
 * An error the service answered with instead of the requested data.
 */
public class SpotifyError {
	private final String message;
	private final String type;
	private final String code;

	public SpotifyError(String message, String type, String code) {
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
