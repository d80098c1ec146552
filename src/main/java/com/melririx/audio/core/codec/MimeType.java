/*
 * Enumerates the audio formats the codec layer distinguishes, each flagged with whether ExoPlayer
 * should handle it, and maps MIME strings onto them.
 */
package com.melririx.audio.core.codec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum MimeType {

	UNKNOWN(false), 
	HLS(true), 
	MP3(true), 
	AAC(true), 
	OGG(false),
	FLAC(false);

	private static final Logger LOGGER = LoggerFactory.getLogger(MimeType.class);
	private boolean useExo;

	MimeType(boolean useExoPlayer) {
		this.useExo = useExoPlayer;
	}

	/**
	 * @return whether we should try to handle this mime type with ExoPlayer or
	 *         not.
	 */
	public boolean isUseExo() {
		return useExo;
	}

	public static MimeType fromString(String mimeType) {
		// Matching is case-insensitive and covers only three strings, two of them AAC; null or any
		// other value yields UNKNOWN.
		MimeType res = MimeType.UNKNOWN;

		if ("audio/mpeg".equalsIgnoreCase(mimeType)) {
			res = MimeType.MP3;
		} else if ("audio/mp4a-latm".equalsIgnoreCase(mimeType)) {
			res = MimeType.AAC;
		} else if ("audio/aac".equalsIgnoreCase(mimeType)) {
			res = MimeType.AAC;
		}

		LOGGER.debug("Mimetype resolved:" + mimeType + "->" + res);
		return res;
	}
}
